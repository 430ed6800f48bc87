/*
 * An activity built on PhotoActivity that routes taps on its tool buttons to collage, shape, face,
 * mosaic, mirror, video, wallpaper and quote screens. onCreate initializes ads and notifications,
 * builds image display options and requests the blink-ads JSON. AdsDataCallback stores the result
 * in AppConstantSever and calls blinkAds, which picks the next ad in rotation, loads its icon
 * through AdImageLoadingListener and loops a zoom animation on the ad layout. A tap on the ad
 * opens its package through RequestUtils. Back shows an exit dialog once no fragment is stacked.
 */
package com.braridex.photoeditorcollagemakerpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.solnelin.HomeActivity;
import com.dranenex.apputil.Const;
import com.dranenex.mirroractivity.mirror.ImageSelectionActivity;
import com.garvatra.activities.GalleryView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;
import com.braridex.collagelib.Utility;
import com.braridex.exitdailog.ExitAppDialog;
import com.braridex.photoactivity.PhotoActivity;
import com.braridex.photoeditorcollagemakerpro.rest.ApiClient;
import com.braridex.photoeditorcollagemakerpro.rest.ApiInterface;
import com.teltelin.VideoMainActivity;
import com.prisanex.MainActivityWallpaper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

public class SelectBeautyImage extends PhotoActivity implements View.OnClickListener {
    /**
     * Assigned only in blinkAds, so it stays null until the ads request has completed or failed.
     */
    RelativeLayout adLayout;
    /**
     * The ad chosen by the latest blinkAds call; onClick reads it to decide which package to open.
     */
    private AdsData.AdsSubData currentAd;
    ExitAppDialog exitAppDialog;
    ImageView adImage;
    private Dialog dialog;
    /**
     * Built in onCreate before the ads request is enqueued, so the ads callback finds it set.
     */
    private DisplayImageOptions imageOptions;
    public static Bitmap bitmap = null;
    public static int width = 0;
    public static int height = 0;

    boolean active = false;
    /**
     * Reference to this activity, passed where the ads callback and RequestUtils need an Activity
     * or Context.
     */
    public Activity localActivity = this;

    /**
     * Logs a Base64 SHA digest of each signing certificate of the named package under the
     * "KeyHash:" tag. Lookup and digest failures are swallowed, so nothing is logged in those
     * cases.
     */
    public void hashkey() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.braridex.photoeditorcollagemakerpro", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * These overrides supply PhotoActivity hooks with this screen's layout, toolbar and gallery
     * container ids, and turn showcase support on unconditionally.
     */
    @Override
    public boolean isShowCaseActive() {
        return true;
    }

    @Override
    public int galleryFragmentContainerId() {
        return R.id.beauty_gallery_fragment_container;
    }

    @Override
    public int getToolbarId() {
        return R.id.my_awesome_toolbar;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.main;
    }

    /**
     * Picks the next ad from the shared list, starts loading its icon and starts a repeating zoom
     * cycle on the ad layout. The views are looked up again on each call.
     */
    public void blinkAds() {
        final Animation animZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation animZoom = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        adLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);
        if (AppConstantSever.adsData != null) {
            // blinkAdsCount is a shared round-robin index: each call takes the ad at that index,
            // advances the index and wraps it to 0 at the list size. With 3 ads, successive calls
            // show indices 0, 1, 2, 0.
            currentAd = AppConstantSever.adsData.getBlinkAdsDetails().get(AppConstantSever.blinkAdsCount);
            AppConstantSever.blinkAdsCount++;
            if (AppConstantSever.blinkAdsCount == AppConstantSever.adsData.getBlinkAdsDetails().size()) {
                AppConstantSever.blinkAdsCount = 0;
            }
            if (currentAd == null) {
                adLayout.setVisibility(View.GONE);
            } else {
                // Only a non-empty icon path triggers a load, and the path is appended to the
                // fixed ad host.
                if (!currentAd.getAppIcon().isEmpty()) {
                    String imgUrl = "http://www.photoapps.example/" + currentAd.getAppIcon();
                    try {
                        // Loading is asynchronous, and AdImageLoadingListener later sets the icon
                        // or hides the layout. An OutOfMemoryError or an exception while starting
                        // the load hides the ad.
                        ImageLoader.getInstance().loadImage(imgUrl, imageOptions, new AdImageLoadingListener(this));
                    } catch (OutOfMemoryError | Exception e) {
                        adLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
        // The two listeners below each start the other animation when one ends, so zoom-in and
        // zoom-out alternate indefinitely.
        adLayout.startAnimation(animZoom);
        animZoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adLayout.startAnimation(animZoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adLayout.startAnimation(animZoom);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ads SDK is initialized with the app ID kept in AppConstantSever.
        MobileAds.initialize(getApplicationContext(), AppConstantSever.Admob_App_ID);

        // Runtime permission requests exist only from API 23; request code 2 identifies the reply
        // to this request.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
        // Notifications that arrive while the app is in focus are shown as system notifications.
        // The device is unsubscribed when notifications are disabled.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        // The logo is shown while loading, for an empty URI and on failure; loaded images are
        // cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo).showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        exitAppDialog = new ExitAppDialog(this);
        final Gson gson = new Gson();
        // ApiClient keeps the first Retrofit instance it builds, so this base URL takes effect
        // only on the first call in the process.
        Retrofit retrofit = ApiClient.getClient("http://www.photoapps.example/");
        ApiInterface apiService = retrofit.create(ApiInterface.class);

        // In Retrofit, a full URL passed through @Url replaces the base URL; the raw body is
        // parsed later by AdsDataCallback.
        Call<ResponseBody> call = apiService.getUrlData("http://www.photoapps.example//ads/blink_ads_data.json");
        // On Android, Retrofit runs the call off the main thread and delivers the callback on the
        // main thread. blinkAds needs this because it touches views.
        call.enqueue(new AdsDataCallback(this, gson));
    }

    @Override
    public void onBackPressed() {
        // A stacked fragment is popped first; only with an empty back stack does back show the
        // exit dialog instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            exitAppDialog.show();
        }
    }

    @Override
    public void startShaderActivity() {
        // The size limit from Utility is sent along with the selected path; request code 45 tags
        // the result of this launch.
        int imageMaxSize = Utility.maxSizeForDimension(context, 1, 950);
        Intent intent = new Intent(getApplicationContext(), SelectBeautyImage.class);
        intent.putExtra("selectedImagePath", this.imageLoader.selectedImagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", imageMaxSize);
        Utility.logFreeMemory(this.context);
        this.startActivityForResult(intent, 45);
    }


    @Override
    public void myClickHandler(View view) {
        // Dispatch for the tool buttons: each listed id starts one feature screen, and other ids
        // are ignored.
        switch (view.getId()) {
            case R.id.beauty_collage:
                openCollage(false, false, false);
                break;
            case R.id.beauty_shape:
                openCollage(true, false, true);
                break;
            case R.id.funny_face:
                // Lets the user pick any image through a chooser; the result comes back under
                // REQUEST_FUNNY_FACE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
                        REQUEST_FUNNY_FACE);
                break;
            case R.id.mosaic_photo:
                startActivity(new Intent(getApplicationContext(), GalleryView.class));
                break;
            case R.id.rateapp:
                // Opens this app's own package through RequestUtils, the same call that ad taps
                // make with the ad's package.
                RequestUtils.selectRateUs(this, getPackageName());
                break;

            case R.id.mirror_photo:
                // open mirror photo activity
                Intent imageIntent = new Intent(activity, ImageSelectionActivity.class);
                imageIntent.putExtra(Const.imgId, "1");
                startActivity(imageIntent);
                break;
            case R.id.video_status:
                startActivity(new Intent(getApplicationContext(), VideoMainActivity.class));
                break;
            case R.id.wallpaper:
                startActivity(new Intent(getApplicationContext(), MainActivityWallpaper.class));
                break;
            case R.id.dp_quote:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Taps on the install button, dialog body, app name and description skip the switch and go
        // to the package-opening path below. The banner and icon ids break out of the switch to
        // reach that same path.
        if (viewId != R.id.btnInstall && viewId != R.id.llDialog && viewId != R.id.txtAppName && viewId != R.id.txtDescription) {
            switch (viewId) {
                // The blinking ad opens the package of the ad chosen by the latest blinkAds call;
                // nothing happens before an ad is chosen or when the ad has no package.
                case R.id.imgAd:
                    if (currentAd != null) {
                        if (currentAd.getAppPackage() != null) {
                            RequestUtils.selectRateUs(localActivity, currentAd.getAppPackage());
                            return;
                        }
                        return;
                    }
                    return;
                case R.id.imgAppBanner:
                case R.id.imgAppIcon:
                    break;
                case R.id.imgClose:
                    // Close only dismisses the dialog when it is showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        // Shared path for the install, banner, icon and text taps; it opens the current ad's
        // package if one is set.
        if (currentAd != null) {
            if (currentAd.getAppPackage() != null) {
                RequestUtils.selectRateUs(localActivity, currentAd.getAppPackage());
            }
        }

    }

    private final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
            }
        }
    };

}
