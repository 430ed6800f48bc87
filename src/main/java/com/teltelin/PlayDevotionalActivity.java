/*
 * Shows the "Devotional" list by fetching a JSON array and binding it to a RecyclerView. onCreate
 * sets an empty MainAllAdapter first and then calls VolleyRequet, which sends the request only
 * when UtilsGlobal.isNetworkAvailable is true and otherwise just shows a toast. A successful
 * response goes through ResponseListener to setalldata, which fills productList with Pureobject
 * items and passes it to the adapter, while ErrorListener shows a failure toast.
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

public class PlayDevotionalActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    private MainAllAdapter adapter;
    /**
     * Resolved from the runtime class at construction, giving the log tag
     * "PlayDevotionalActivityresponse" in onResponse.
     */
    String tag = getClass().getSimpleName();

    /**
     * Kept across calls: each setalldata call appends, so 3 entries received twice would give 6
     * items.
     */
    private ArrayList<Pureobject> productList = new ArrayList<Pureobject>();

    String dataUrl = "http://statusvideo.example/jskapp/photoclgedt/video/devotional/data.json";

    public void VolleyRequet(){

        if (UtilsGlobal.isNetworkAvailable(this)) {

            // The inner listeners are non-static, so they reach this activity for the toast
            // context and for setalldata.
            JsonArrayRequest request = new JsonArrayRequest(dataUrl, new ResponseListener(), new ErrorListener());

            VolleySingleton.getInstance(PlayDevotionalActivity.this).addToRequestQueue(request, dataUrl);

        } else {
            Toast.makeText(PlayDevotionalActivity.this, "Please check the internet connectivity",
                    Toast.LENGTH_SHORT).show();
        }

    }


    final class ErrorListener implements Response.ErrorListener {

        ErrorListener() {
        }

        public final void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(PlayDevotionalActivity.this, "Could not load the videos", Toast.LENGTH_SHORT).show();
        }
    }

    final class ResponseListener implements Response.Listener<JSONArray> {

        ResponseListener() {
        }

        public final void onResponse(JSONArray response) {

            Log.e(tag + "response", response.toString());
            setalldata(response);

        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_video);

        setTitle("Devotional");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new MainAllAdapter(this);
        // Only an empty adapter at this point. Nothing is laid out until setalldata adds a
        // LayoutManager.
        recyclerView.setAdapter(adapter);

        VolleyRequet();

    }

    public void setalldata(JSONArray response) {
        // getJSONObject throws if an element is not an object, and getString throws if "title" or
        // "url" is missing. Either exception ends the whole loop, so only items before that
        // element are listed. An empty array simply yields an empty list.
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject product = response.getJSONObject(i);
                String productName = product.getString("title");
                String url = product.getString("url");

                Pureobject item = new Pureobject();
                item.setProductname(productName);
                item.setStoredata(url);

                productList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setProductList(productList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

}
