/*
 * Loads a list of videos from a fixed JSON address and shows it in a RecyclerView through
 * MainAllAdapter. onCreate builds the empty list and then queues a Volley request through
 * VolleyRequet. The request returns asynchronously: the success listener logs the array and passes
 * it to setalldata, which fills videoList and hands it to the adapter, and the failure listener
 * shows a toast. videoList lives as long as the activity and is the same list object the adapter
 * then displays.
 */
package com.teltelin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Love extends AppCompatActivity implements View.OnClickListener{

    /**
     * Prefix for the response log tag, so it follows the runtime class name.
     */
    String logTag = this.getClass().getSimpleName();


    private RecyclerView recyclerView;
    private MainAllAdapter adapter;

    /**
     * After setalldata this exact list object is held by the adapter as both its shown and full
     * list.
     */
    private ArrayList<Pureobject> videoList = new ArrayList<>();

    /**
     * Used both as the request address and as the second argument to addToRequestQueue.
     */
    String dataUrl = "https://statusvideo.example/app/video/love/data.json";

    /**
     * Without connectivity only a toast is shown and nothing is queued. Nothing retries later, so
     * the list stays empty until the activity is created again.
     */
    public void VolleyRequet() {
        if (UtilsGlobal.isNetworkAvailable(this)) {
            Response.Listener<JSONArray> listener = new JsonResponseListener();
            Response.ErrorListener errorListener = new ErrorResponseListener();

            // Request a JSONArray response from the provided URL.
            JsonArrayRequest request = new JsonArrayRequest(dataUrl, listener, errorListener);

            VolleySingleton.getInstance(this).addToRequestQueue(request,dataUrl);
        } else {
            Toast.makeText(this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }






    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_video);

        setTitle("Love");

        // The adapter is attached while empty, which shows no rows because getItemCount returns 0
        // for a null list. The layout manager is attached only in setalldata.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new MainAllAdapter(this);
        recyclerView.setAdapter(adapter);

        // Runs on every onCreate, so a recreated activity fetches the list again.
        VolleyRequet();
    }


    /**
     * Appends to videoList without clearing it, so a second response adds duplicates. An entry
     * missing "title" or "url" is skipped, and the others are given to the adapter.
     */
    public void setalldata(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject entry = response.getJSONObject(i);

                Pureobject pureobject = new Pureobject();

                pureobject.setProductname(entry.getString("title"));
                pureobject.setStoredata(entry.getString("url"));

                videoList.add(pureobject);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        // Passes the list by reference. Any later additions to videoList go into the adapter's
        // data without a notify call.
        adapter.setProductList(videoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(Love.this));
        recyclerView.setAdapter(adapter);
    }

    final class JsonResponseListener implements Response.Listener<JSONArray> {
        @Override
        public final void onResponse(JSONArray response) {

            // Logs the whole array at error level under logTag plus "response".
            Log.e(logTag + "response", response.toString());
            setalldata(response);
        }
    }

    final class ErrorResponseListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            // Every Volley failure gives this same message, and the current list is left as it is.
            Toast.makeText(Love.this, "Could not load the videos", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
