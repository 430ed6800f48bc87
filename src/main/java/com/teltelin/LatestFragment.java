/*
 * Fetches a JSON array of the latest videos with Volley and shows it in a vertical RecyclerView.
 * onCreateView installs an empty MainAllAdapter and calls VolleyRequet. On success,
 * ResponseListener passes the array to setalldata, which rebuilds the static videoList and hands
 * it to the adapter. On failure, VolleyErrorListener logs the error and shows a toast.
 */
package com.teltelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private RecyclerView recyclerView;
    private MainAllAdapter adapter;
    /**
     * dataUrl serves both as the request address and as the tag the request is queued under.
     */
    String tag = getClass().getSimpleName(),
            dataUrl = "http://statusvideo.example/app/photoclgedt/video/latestvideo/data.json";
    /**
     * Static, so all instances share one list; setalldata clears it before refilling, and
     * onDestroy clears it again.
     */
    public static ArrayList<Pureobject> videoList = new ArrayList<Pureobject>();
    ImageLoader imageLoader;

    public void VolleyRequet() {

        // Without a connected network, nothing is queued and only a toast is shown, leaving the
        // adapter empty.
        if (isNetworkAvailable(getActivity())) {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(LatestFragment.this.dataUrl,
                    new ResponseListener(),
                    new VolleyErrorListener());
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest, dataUrl);
        } else {
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_LONG).show();
        }

    }

    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        assert connectivityManager != null;

        // True only when an active network exists and reports itself connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.all_video, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new MainAllAdapter(getActivity());
        this.recyclerView.setAdapter(adapter);
        this.imageLoader = ImageLoader.getInstance();

        VolleyRequet();

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Volley delivers responses on the main thread, so the adapter can be updated here directly.
     * Each element needs string fields title and url; one missing either throws JSONException and
     * is skipped. For example, [{"title":"A","url":"u"},{"title":"B"}] yields one item.
     */
    public void setalldata(JSONArray response) {
        videoList.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject childObject = response.getJSONObject(i);
                Pureobject productDetail = new Pureobject();
                productDetail.setProductname(childObject.getString("title"));
                productDetail.setStoredata(childObject.getString("url"));


                videoList.add(productDetail);

            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        adapter.setProductList(videoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    final class VolleyErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError volleyError) {

            VolleyLog.d(tag, "Error: " + volleyError.getMessage());
            // rootView is assigned in onCreateView before the request is queued, so its context is
            // available when this callback runs.
            Toast.makeText(rootView.getContext(), "Could not load the videos", Toast.LENGTH_LONG).show();

        }
    }


    public void onDestroy() {
        super.onDestroy();
        // Empties the shared static list and notifies the adapter of the change.
        videoList.clear();
        adapter.notifyDataSetChanged();
    }

    final class ResponseListener implements Response.Listener<JSONArray> {
        @Override
        public final void onResponse(JSONArray response) {

            Log.e(tag + "response", response.toString());


            LatestFragment.this.setalldata(response);


        }
    }

}
