/*
 * Fetches a JSON array of video entries from dataUrl and lists them in a RecyclerView under the
 * title "Kannad". onCreate sets the layout and an empty adapter, then calls VolleyRequet, which
 * shows a toast if the network check fails and otherwise queues a request. SuccessHandler logs the
 * array and passes it to setalldata, while ErrorHandler only shows a toast. setalldata uses the
 * adapter built in onCreate, so the adapter must be created before the request is queued.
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

public class VideoKannad extends AppCompatActivity {

    private MainAllAdapter adapter;
    private RecyclerView recyclerView;
    String logTag = getClass().getSimpleName();
    private ArrayList<Pureobject> productList = new ArrayList<Pureobject>();
    String dataUrl = "http://statusvideo.example/photoclgedt/lng/kannad/data.json";

    public void VolleyRequet() {
        if (!UtilsGlobal.isNetworkAvailable(this)) {
            Toast.makeText(this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        } else {
            // A response body that is not a JSON array fails parsing inside Volley and goes to
            // ErrorHandler, not SuccessHandler.
            JsonArrayRequest request = new JsonArrayRequest(dataUrl, new SuccessHandler(), new ErrorHandler());
            VolleySingleton.getInstance(this).addToRequestQueue(request, dataUrl);
        }

    }

    final class SuccessHandler implements Response.Listener<JSONArray> {
        @Override
        public final void onResponse(JSONArray response) {
            // The tag is the simple class name plus "response", for example "VideoKannadresponse",
            // and the whole array is logged at error level.
            Log.e(logTag + "response", response.toString());
            setalldata(response);
        }
    }

    final class ErrorHandler implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            Toast.makeText(VideoKannad.this, "Could not load the videos", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_video);
        setTitle("Kannad");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new MainAllAdapter(this);
        recyclerView.setAdapter(adapter);
        VolleyRequet();

    }


    /**
     * Each element needs "title" and "url" values. Rows are appended to productList, which is
     * never cleared. An element that fails to parse is skipped, and the other rows are shown.
     */
    public void setalldata(JSONArray response) {


        // For example, with three elements where the middle one has no "url", indexes 0 and 2 are
        // added and productList grows by two. An empty array adds nothing but still reaches the
        // adapter call below.
        for (int i = 0; i < response.length(); i++) {


            JSONObject entry = null;
            try {
                entry = response.getJSONObject(i);
                Pureobject pureobject = new Pureobject();
                pureobject.setProductname(entry.getString("title"));
                pureobject.setStoredata(entry.getString("url"));
                productList.add(pureobject);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }

        adapter.setProductList(productList);


        // Until this runs no layout manager is set, so the RecyclerView shows no rows. Each
        // response sets a new one and attaches the same adapter again.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }


}
