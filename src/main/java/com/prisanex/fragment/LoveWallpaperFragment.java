/*
 * Shows a grid of online love wallpapers and opens OnlineLoveFullImages for the tapped cell.
 * onCreateView warns with a dialog when no network is connected but still builds the grid. It also
 * initialises the shared ImageLoader, prepares display options and attaches an
 * ImageAdapterForOnlineLoveImages. Only the tapped position is passed on to the full-image screen.
 */
package com.prisanex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.braridex.photoeditorcollagemakerpro.R;
import com.prisanex.OnlineLoveFullImages;
import com.prisanex.myanimation.jazzylistview.JazzyGridView;
import com.prisanex.pageradapter.ImageAdapterForOnlineLoveImages;

public class LoveWallpaperFragment extends Fragment {
	JazzyGridView gridView;
	View rootView;
	private ImageLoader imageLoader;
	public DisplayImageOptions options;
	private int transitionEffect = 9;

	
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container,
            Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.gridlayout,container,false);
		Context context = getActivity();
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		// The warning is shown when there is no active network or it is not connected; the grid is
		// set up regardless.
		if (netInfo == null || !netInfo.isConnected()) {
			Dialogfornet();

		}
		
		// init runs on the process-wide ImageLoader with a default configuration on each
		// onCreateView.
		imageLoader = ImageLoader.getInstance();

		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));
		
		// Images are set for loading, an empty URI and a failed load, with memory and disk caching
		// and EXIF orientation. RGB_565 stores two bytes per pixel, trading colour depth and
		// transparency for memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.place_holder)
		.showImageForEmptyUri(R.drawable.hand)
		.showImageOnFail(R.drawable.big_problem)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		 
		
		
		gridView = (JazzyGridView) rootView.findViewById(R.id.grid_view);
		gridView.setAdapter(new ImageAdapterForOnlineLoveImages(getActivity()));
		
		if (savedInstanceState != null) {
			// On recreation the transition effect comes from the saved bundle, defaulting to 9;
			// otherwise the grid keeps its starting effect.
			this.transitionEffect = savedInstanceState.getInt("transition_effect", 9);
			this.gridView.setTransitionEffect(this.transitionEffect);
		}
		this.gridView.setOnItemClickListener(new LoveItemClickListener());

		return rootView;

		
	}
	
	 /**
	  * Shows a one-button warning whose OK listener has an empty body, so OK only dismisses it.
	  */
	 public void Dialogfornet() {
	    	android.app.AlertDialog.Builder confirm = new android.app.AlertDialog.Builder(
	    			getActivity());
	    	confirm.setMessage("Please Check Your Internet Connection and try again");
	    	confirm.setPositiveButton("Ok", new LoveDialogOkListener());
	    	final android.app.AlertDialog alert = confirm.create();
	    	alert.show();
	    }

	final class LoveDialogOkListener implements
	DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
	}
	}

	final class LoveItemClickListener implements
	AdapterView.OnItemClickListener {

	public final void onItemClick(AdapterView<?> adapterView,
	View view, int position, long id) {
	Intent intent = new Intent(getActivity().getApplicationContext(),
			OnlineLoveFullImages.class);
	// Sends the zero-based grid position as the int extra "id"; tapping the third wallpaper sends
	// 2.
	intent.putExtra("id", position);
	startActivity(intent);
	}
	}
}
