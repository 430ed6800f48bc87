/*
 * Lists sad-category videos loaded from a JSON array. onCreate attaches an empty MainAllAdapter to
 * the RecyclerView and calls VolleyRequet, which queues the request on the shared VolleySingleton
 * queue only when the network is available. On success, SadResponseListener hands the array to
 * setalldata, which maps each element's "title" and "url" onto a Pureobject and gives the
 * accumulated list to the adapter. On failure, SadErrorListener shows a toast.
 */
package com.teltelin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSad extends AppCompatActivity {
    /**
     * Built from the runtime class, so the log tag matches whichever class is running.
     */
    String tag = this.getClass().getSimpleName();
    private RecyclerView recyclerView;
    private MainAllAdapter adapter;
    private ArrayList<Pureobject> productList = new ArrayList<>();
    /**
     * Passed as the request URL and also used as its tag in the queue.
     */
    String dataUrl = "http://statusdata.example/app/photoclgedt/video/sad/data.json";

    /**
     * Offline means a toast and no request, so nothing arrives until VolleyRequet is called again.
     */
    public void VolleyRequet()
    {
        if (UtilsGlobal.isNetworkAvailable(this)) {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(dataUrl, new SadResponseListener(), new SadErrorListener());
            VolleySingleton.getInstance(this).addToRequestQueue(jsonArrayRequest, dataUrl);
        } else {
            Toast.makeText(this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

            setContentView(R.layout.all_video);
        setTitle("Sad");
            this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
            // Attached before any data exists, and setalldata supplies the list once the response
            // arrives.
            adapter = new MainAllAdapter(this);
            recyclerView.setAdapter(adapter);
            VolleyRequet();

    }
    /**
     * productList is never cleared, so repeated responses append. On a JSONException, items
     * already parsed are given to the adapter. Example: elements A, B(bad), C give a list holding
     * A.
     */
    public void setalldata(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject entry = response.getJSONObject(i);
                Pureobject item = new Pureobject();

                item.setProductname(entry.getString("title"));
                item.setStoredata(entry.getString("url"));
                productList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setProductList(productList);
        // Each call replaces the layout manager and sets the same adapter again.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
    final class SadErrorListener implements Response.ErrorListener {
        SadErrorListener() {
        }

        /**
         * The list stays empty and a toast tells that it could not be loaded.
         */
        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(VideoSad.this, "Could not load the videos", Toast.LENGTH_SHORT).show();
        }
    }
    final class SadResponseListener implements Response.Listener<JSONArray> {
        @Override
        public final void onResponse(JSONArray response) {
            // The full response is written to the error log before parsing.
            Log.e(tag + "response", response.toString());

            setalldata(response);
        }


        SadResponseListener() {
        }
    }
}
