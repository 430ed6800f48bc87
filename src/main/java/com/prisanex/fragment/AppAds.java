/*
 * Shows a grid of promoted apps read from an XML feed and opens a tapped app's store page.
 * onCreateView wires the grid and starts AdLoadTask only when a network is connected. The task's
 * background step runs getAdData, which downloads and parses the feed into three parallel static
 * arrays on AppConstantSever. Its UI-thread step then calls showAd to attach a GridAdAdapter. The
 * adapter and the click listener both read those arrays by grid position, so the arrays must stay
 * the same length and index-aligned. getAdData reports success or failure to messageHandler, which
 * only logs.
 */
package com.prisanex.fragment;

import android.annotation.SuppressLint;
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
import android.util.Log;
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppAds extends Fragment {
    GridView adGridView;

    /**
     * getAdData sends what 0 after a completed read and what 1 after a failed one; both cases only
     * write a log line, and any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("Read Schedule List:-", "Read Schedule List Succeeed...");
                    return;
                case 1:
                    Log.e("Read Schedule List:-", "Read Schedule List Failed...");
                    return;
                default:
                    return;
            }
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_ads, container, false);

        adGridView = (GridView) root.findViewById(R.id.adsgrid);
        adGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes sliderimageUrls, and that entry becomes the id query value
                // of the store details URL; with a three-entry feed, tapping the second cell uses
                // sliderimageUrls[1].
                AppAds.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConstantSever.sliderimageUrls[position])));
            }
        });
        // getActiveNetworkInfo gives null when no network is active, which the null check covers;
        // without a connected network no task starts, so the grid gets no adapter and stays empty.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new AdLoadTask().execute();
        }

        return root;
    }

    /**
     * Runs getAdData off the UI thread, then showAd on it once the download and parse finish; the
     * task carries no result value because the data travels through the static arrays.
     */
    final class AdLoadTask extends AsyncTask<Void, Void, Void> {

        private AdLoadTask() {
        }


        protected final void onPreExecute() {
            super.onPreExecute();
        }

        protected final Void doInBackground(Void... params) {
            AppAds.this.getAdData();
            return null;
        }

        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any exception from showAd is caught and dropped, so a failure there leaves the grid
            // unchanged instead of ending the app.
            try {
                AppAds.this.showAd();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sizes the grid from sliderimageUrls and fills each cell from the matching slots of the other
     * two arrays, which relies on all three having been filled together by getAdData.
     */
    public static class GridAdAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;


        public GridAdAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // Falls back to 0 when reading the length throws, for example while the array is still
            // null.
            try {
                return AppConstantSever.sliderimageUrls.length;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Both item and id are just the position; the adapter holds no item objects of its own.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.raw_gift, null);
                holder = new ViewHolder();
                holder.app_img = (ImageView) convertView.findViewById(R.id.appicon);
                holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
                convertView.setTag(holder);
                holder.app_name.setSelected(true);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image comes from slidermarketlink and the label from sliderimagename at this
            // position, while a click on the same cell uses sliderimageUrls.
            Picasso.with(this.context)
                    .load(AppConstantSever.slidermarketlink[position])
                    .into(holder.app_img);
            holder.app_name.setText(AppConstantSever.sliderimagename[position]);
            return convertView;
        }

        public static class ViewHolder {
            public ImageView app_img;
            public TextView app_name;
        }
    }

    /**
     * Runs on AdLoadTask's background thread. It fetches AD_MAIN, takes every imagelink element,
     * and fills the three static arrays in document order from each element's url, link and name
     * children.
     */
    public void getAdData() {
        HttpURLConnection connection = null;
        try {

            connection = (HttpURLConnection) new URL(AppConstantSever.AD_MAIN).openConnection();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The feed comes from the network, so external entities are not resolved
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the platform parser does not support these features
            }
            NodeList nodeList = factory.newDocumentBuilder()
                    .parse(new BufferedInputStream(connection.getInputStream()))
                    .getDocumentElement().getElementsByTagName("imagelink");
            // All three arrays are replaced by new ones sized to the element count before filling.
            // A feed with no imagelink elements therefore leaves them empty, and the grid shows no
            // cells.
            AppConstantSever.sliderimageUrls = new String[nodeList.getLength()];
            AppConstantSever.slidermarketlink = new String[nodeList.getLength()];
            AppConstantSever.sliderimagename = new String[nodeList.getLength()];

            if (nodeList != null && nodeList.getLength() > 0) {

                for (int i = 0; i < nodeList.getLength(); i++) {

                    // Slot i of every array comes from the same imagelink element, which keeps the
                    // arrays aligned for the adapter and the click listener.
                    Element e = (Element) nodeList.item(i);
                    AppConstantSever.sliderimageUrls[i] = getElementText(e, "url");
                    AppConstantSever.slidermarketlink[i] = getElementText(e, "link");
                    AppConstantSever.sliderimagename[i] = getElementText(e, "name");

                }
            }
        } catch (Exception e) {
            // Any failure in connecting, parsing or reading an entry sends message 1 and returns
            // before the success message; AdLoadTask still calls showAd afterwards.
            this.messageHandler.sendMessage(this.messageHandler.obtainMessage(1));
            System.out.println("Exception : " + e.getMessage());
            return;
        } finally {
            // Closes the feed's stream and connection, whether the read worked or not.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when nothing threw, after the finally block has already disconnected.
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(0));
    }

    /**
     * Runs from onPostExecute on the UI thread; each call attaches a fresh adapter, which reads
     * the arrays as they stand at that moment.
     */
    public void showAd() {
        GridAdAdapter adapter = new GridAdAdapter(getActivity());
        adGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns the trimmed text of the first descendant named key, so <name> Photo </name> gives
     * "Photo". If no such element exists or it has no child node, firstDocChild stays null and the
     * call throws; getAdData's catch turns that into a failed read.
     */
    private static String getElementText(Element parent, String key) {
        NodeList nodeList = parent.getElementsByTagName(key);
        Node firstDocChild = null;
        if (nodeList != null && nodeList.getLength() > 0) {
            firstDocChild = nodeList.item(0).getFirstChild();
        }
        return firstDocChild.getNodeValue().toString().trim();
    }
}
