/*
 * Shows a grid of promoted apps read from an XML feed at AppConstantSever.TabAds. onCreateView
 * wires the grid and starts AdDataFetch only when a network is connected. Its background step
 * getAdData fills three parallel static arrays on AppConstantSever, one slot per imagelink
 * element. Its main-thread step showAd then attaches a GridAdAdapter that reads those arrays by
 * position. The arrays are the only state the fetch and the adapter share.
 */
package com.teltelin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.AppConstantSever;
import com.braridex.photoeditorcollagemakerpro.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdsFragment extends Fragment {

    GridView adsGrid;
    // receives the result of getAdData (0 = done, 1 = failed); no action is taken
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gifts, container, false);

        adsGrid = (GridView) view.findViewById(R.id.adsgrid);

        adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the Play Store details address by appending the homeimageUrls entry at
                // the tapped position as the id parameter, then opens it with ACTION_VIEW. The
                // grid position equals the array index because the adapter numbers its items the
                // same way.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=".concat(String.valueOf(AppConstantSever.homeimageUrls[position]))));
                startActivity(intent);
            }
        });

        // With no active connected network the task never starts, so the grid keeps no adapter and
        // stays empty.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (connected) {
            new AdDataFetch().execute(new Void[0]);
        }

        return view;
    }

    public static class GridAdAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public GridAdAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reading length of a still-null array throws NullPointerException. The catch turns that
         * into a count of 0, so the grid is empty before any data arrives.
         */
        public int getCount() {
            try {
                return AppConstantSever.homeimageUrls.length;
            } catch (Exception e) {
                return 0;
            }
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new cell is inflated, and its ViewHolder stored as the tag, only when no recycled view
         * is passed in. Otherwise the holder comes back from the tag, which skips the findViewById
         * lookups.
         */
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.homeads, null);
                viewHolder = new ViewHolder();
                viewHolder.app_img = (ImageView) view.findViewById(R.id.appicon);
                viewHolder.app_name = (TextView) view.findViewById(R.id.app_name);
                view.setTag(viewHolder);
                viewHolder.app_name.setSelected(true);
            } else {
                viewHolder = (GridAdAdapter.ViewHolder) view.getTag();
            }


//Load Image from homemarketlink []


            Picasso.with(context).load(AppConstantSever.homemarketlink[position]).into(viewHolder.app_img);

            // The name comes from homeimagename at the same index as the image. This relies on
            // getAdData sizing all three arrays together.
            viewHolder.app_name.setText(AppConstantSever.homeimagename[position]);

            return view;
        }

        public static class ViewHolder {
            public ImageView app_img;
            public TextView app_name;
        }
    }


    // loads the ad list in the background, then shows it
    public class AdDataFetch extends AsyncTask<Void, Void, Void> {
        AdDataFetch() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {

            getAdData();

            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, where touching adsGrid is allowed.
         * Any exception from showAd is dropped, for example a null getActivity after the fragment
         * has detached.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                showAd();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Runs on the calling thread and does blocking network I/O. For each imagelink element i it
     * stores the url, link and name child texts at index i, so two imagelink elements give three
     * arrays of length 2.
     */
    public void getAdData() {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(AppConstantSever.TabAds).openConnection();
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setExpandEntityReferences(false);
            Element documentElement = builderFactory.newDocumentBuilder().parse(new BufferedInputStream(httpURLConnection.getInputStream())).getDocumentElement();
            NodeList elementsByTagName = documentElement.getElementsByTagName("imagelink");
            // The arrays are replaced before any entry is parsed. A document with zero imagelink
            // elements therefore leaves three empty arrays and an empty grid.
            AppConstantSever.homeimageUrls = new String[elementsByTagName.getLength()];
            AppConstantSever.homemarketlink = new String[elementsByTagName.getLength()];
            AppConstantSever.homeimagename = new String[elementsByTagName.getLength()];

            if (elementsByTagName != null && elementsByTagName.getLength() > 0) {
                for (int i = 0; i < elementsByTagName.getLength(); i++) {
                    Element element = (Element) elementsByTagName.item(i);

                    AppConstantSever.homeimageUrls[i] = getTagValue(element, "url");
                    AppConstantSever.homemarketlink[i] = getTagValue(element, "link");
                    AppConstantSever.homeimagename[i] = getTagValue(element, "name");

                }
            }
        } catch (Exception e) {
            // On any failure, including a missing child tag in getTagValue, message 1 is sent and
            // the loop stops with the later slots left null. The send after the finally block
            // still runs, so message 0 follows.
            handler.sendMessage(handler.obtainMessage(1));
            System.out.println("Exception : " + e.getMessage());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        handler.sendMessage(handler.obtainMessage(0));
    }


    public void showAd() {
        GridAdAdapter adAdapter = new GridAdAdapter(getActivity());
        adsGrid.setAdapter(adAdapter);
        adAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the trimmed text of the first child of the first descendant named tagName, e.g.
     * <name> Photo App </name> gives "Photo App". With no such descendant, firstMatch stays null
     * and the dereference throws into getAdData's catch.
     */
    private static String getTagValue(Element element, String tagName) {
        NodeList elementsByTagName = element.getElementsByTagName(tagName);
        Element firstMatch = null;
        if (elementsByTagName != null && elementsByTagName.getLength() > 0) {
            firstMatch = (Element) elementsByTagName.item(0);
        }
        return firstMatch.getFirstChild().getNodeValue().trim();
    }

}
