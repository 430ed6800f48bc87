/*
 * Shows the good-night images from Utils.onlineGn in a full-screen pager, opened at the position
 * passed as the "id" extra. It offers save, set-as, general share and three package-targeted
 * shares for the page in view. Each action checks connectivity, raises its own flag and starts a
 * DownloadImageTask for the current page's URL. The task streams the image into a file under an
 * external-storage folder named after the app_name string. onPostExecute then works through the
 * flags in a fixed order: save, set-as, share, then the targeted shares. The flags are activity
 * fields shared by all tasks, so whichever task finishes first acts on every flag raised so far.
 */
package com.prisanex;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.braridex.photoeditorcollagemakerpro.R;
import com.squareup.picasso.Picasso;
import com.prisanex.imagepageradapter.PagerAdapterforAll;
import com.prisanex.pageradapter.OnlineGoodNightAdapter;
import com.prisanex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class OnlineGoodNightActivity extends AppCompatActivity {
    public DisplayImageOptions options;

    Animation fadeAnimation;
    int initialPosition;

    ViewPager viewPager;

    File shareFile;

    OnlineGoodNightAdapter adapter;
    List<ImageView> imageViews = new ArrayList<>();
    PagerAdapterforAll pagerAdapter;
    private int pageLimit = 9;

    /**
     * currentUrl holds the tail of the selected URL from its last slash on. The task copies it
     * into lastUrl, which is only logged.
     */
    String currentUrl, lastUrl;


    /**
     * Each flag is 1 while its action waits for a download and 0 otherwise. onPostExecute reads
     * and resets them.
     */
    int saveFlag, setWallpaperFlag, shareFlag, whatsappFlag, facebookFlag, instagramFlag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so the no-title and full-screen
        // window settings come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlineviewpager);


        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

        // getExtras() is null when the launching intent carries no extras, so the caller must
        // supply an "id" int. If the bundle lacks that key, getInt returns 0 and the pager opens
        // on the first page.
        Bundle bundle = getIntent().getExtras();
        initialPosition = bundle.getInt("id");

        adapter = new OnlineGoodNightAdapter(this);

        // Builds one ImageView for each item the adapter reports and fills it from the
        // Utils.onlineGn entry at the same index. The adapter's count must not exceed that list's
        // size, or get(i) throws. Picasso loads in the background and shows place_holder2 until
        // the image arrives.
        for (int i = 0; i < adapter.getCount(); i++) {

            ImageView imageView = new ImageView(this);
            Picasso.with(this).load(Utils.onlineGn.get(i).toString()).placeholder(R.drawable.place_holder2).into(imageView);
            imageViews.add(imageView);
        }
        try {
            pagerAdapter = new PagerAdapterforAll(imageViews);
            viewPager = findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            // Called after setAdapter, so the pager already has the pages it needs to jump to
            // initialPosition.
            viewPager.setCurrentItem(initialPosition);

        } catch (OutOfMemoryError error) {
            String message = error.getMessage();

        }


    }


    public void save1(View view) {

        if (isNetworkAvailable()) {
            // Reads the URL of the page now in view. The selected list entry is read again for the
            // download, so the full URL is fetched, not the trimmed currentUrl.
            currentUrl = Utils.onlineGn.get(viewPager.getCurrentItem()).toString();
            // The search starts from the end, and the kept substring includes the slash: for a URL
            // ending ".../12.jpg", currentUrl becomes "/12.jpg".
            currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/", currentUrl.length()));
            saveFlag = 1;

            new DownloadImageTask().execute(Utils.onlineGn.get(viewPager.getCurrentItem()).toString());
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same steps as save1, but raises setWallpaperFlag so the finished download is offered through
     * the "Set As" chooser.
     */
    public void setWallPaper(View view) {
        if (isNetworkAvailable()) {
            currentUrl = Utils.onlineGn.get(viewPager.getCurrentItem()).toString();
            currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/", currentUrl.length()));
            setWallpaperFlag = 1;
            new DownloadImageTask().execute(Utils.onlineGn.get(viewPager.getCurrentItem()).toString());
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * returns null when no network is active, and && checks that first, so isConnected is never
     * called on null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * The wait toast shows before the connectivity check, so an offline tap shows both toasts.
     */
    public void share1(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            currentUrl = Utils.onlineGn.get(viewPager.getCurrentItem()).toString();
            currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/", currentUrl.length()));
            shareFlag = 1;

            new DownloadImageTask().execute(Utils.onlineGn.get(viewPager.getCurrentItem()).toString());
        } else {
            Toast.makeText(OnlineGoodNightActivity.this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as share1, but raises whatsappFlag, whose handler limits the share to one fixed
     * app package.
     */
    public void whatsappclick(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            currentUrl = Utils.onlineGn.get(viewPager.getCurrentItem()).toString();
            currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/", currentUrl.length()));
            whatsappFlag = 1;
            new DownloadImageTask().execute(Utils.onlineGn.get(viewPager.getCurrentItem()).toString());
        } else {
            Toast.makeText(OnlineGoodNightActivity.this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as share1, but raises facebookFlag for that flag's fixed-package share.
     */
    public void facebookclick(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            currentUrl = Utils.onlineGn.get(viewPager.getCurrentItem()).toString();
            currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/", currentUrl.length()));
            facebookFlag = 1;
            new DownloadImageTask().execute(Utils.onlineGn.get(viewPager.getCurrentItem()).toString());
        } else {
            Toast.makeText(OnlineGoodNightActivity.this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as share1, but raises instagramFlag for that flag's fixed-package share.
     */
    public void instclick(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            currentUrl = Utils.onlineGn.get(viewPager.getCurrentItem()).toString();
            currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/", currentUrl.length()));
            instagramFlag = 1;
            new DownloadImageTask().execute(Utils.onlineGn.get(viewPager.getCurrentItem()).toString());
        } else {
            Toast.makeText(OnlineGoodNightActivity.this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * doInBackground runs on a worker thread; onPostExecute runs back on the UI thread, where
     * toasts and activity starts are allowed. As an inner class it holds a reference to the
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    final class DownloadImageTask extends AsyncTask<String, String, String> {

        @Override
        protected final String doInBackground(String... urls) {
            return downloadImage(urls);
        }

        /**
         * Only urls[0] is read. It returns the written file's absolute path, or null when any step
         * throws.
         */
        private String downloadImage(String... urls) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                // The folder is named by the app_name string resource under external storage and
                // is created here if it does not exist yet.
                File outDir = new File(Environment.getExternalStorageDirectory(), "/" + OnlineGoodNightActivity.this.getResources().getString(com.zomato.photofilters.R.string.app_name));
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }
                // The name includes the current time in milliseconds, so every download writes a
                // new file instead of overwriting an earlier one. The file stays local to this
                // task, so a second download cannot swap it; shareFile takes it on the UI thread.
                File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + OnlineGoodNightActivity.this.getResources().getString(com.zomato.photofilters.R.string.app_name) + "/",
                        "share_image_" + System.currentTimeMillis() + ".jpg");
                outFile.getParentFile().mkdirs();
                // Copies currentUrl as it stands when the worker thread reaches this line, so a
                // tap made after this download started may already have changed it.
                lastUrl = currentUrl;
                Log.e("TAG", lastUrl);
                fileOutputStream = new FileOutputStream(outFile);
                // Copies in chunks of up to 1024 bytes. read returns -1 at end of stream, and only
                // the count bytes actually read are written.
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // Progress is bytes read times 100 over the content length, as a string; for
                    // example, 512 bytes of 2048 gives "25".
                    publishProgress(""+(int)((total*100)/fileLength));
                    fileOutputStream.write(data, 0, count);
                }
                // The finally block closes both streams again, which also covers a copy that
                // throws partway.
                fileOutputStream.flush();
                fileOutputStream.close();

                inputStream.close();
                return outFile.getAbsolutePath();

            } catch (Exception e) {
                // Any failure returns null, and onPostExecute tells the user.
                return null;
            } finally {
                // Errors while closing are dropped, so the value already returned by the try or
                // catch stands.
                try {
                    if (fileOutputStream != null) fileOutputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {

                }
            }
        }

        @Override
        final protected void onPostExecute(String result) {
            // A failed download leaves nothing to save or send: the user is told, and every raised
            // flag is cleared.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                saveFlag = setWallpaperFlag = shareFlag = whatsappFlag = facebookFlag = instagramFlag = 0;
                return;
            }
            // result is the absolute path written by downloadImage. shareFile keeps it for every
            // action below.
            shareFile = new File(result);

            // Saving needs nothing beyond the download, which already wrote the file; this step
            // only makes it visible in the media store.
            if (saveFlag == 1) {
                try {
                    // Lists the downloaded file in the media store. A failed insert is ignored.
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.DATA, shareFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {

                }
                Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                saveFlag = 0;
            }

            // Decoded once here and reused by each action below that re-encodes the file.
            Bitmap finalBitmap = BitmapFactory.decodeFile(shareFile.toString());

            // Offers the file through an ACTION_ATTACH_DATA chooser titled "Set As", with request
            // code 200 for the result.
            if (setWallpaperFlag == 1) {
                Uri imageUri = Uri.fromFile(shareFile);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                try {
                    // Opening the stream truncates shareFile, so the file is rebuilt from the
                    // decoded bitmap as a JPEG at quality 60.
                    FileOutputStream out = new FileOutputStream(shareFile);

                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.close();

                } catch (Exception e) {


                }
                intent.setDataAndType(imageUri, "image/jpg");


                intent.putExtra("mimeType", "image/jpg");
                startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                setWallpaperFlag = 0;
            }

            // Sends the file through a general ACTION_SEND chooser, after the same quality-60
            // re-encoding as the set-as path.
            if (shareFlag == 1) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                // Replaces the VM policy with an empty one. StrictMode then no longer detects file
                // URI exposure, so the Uri.fromFile stream below can be sent.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                try {
                    FileOutputStream out = new FileOutputStream(shareFile);

                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.close();

                } catch (Exception e) {

                }


                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                shareFlag = 0;

            }

            // Like the general share, but setPackage limits the intent to one fixed app package,
            // and the read-URI grant flag is added for the receiver.
            if (whatsappFlag == 1) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.setPackage("com.whatsapp");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                try {
                    FileOutputStream out = new FileOutputStream(shareFile);

                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.close();

                } catch (Exception e) {

                }


                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                whatsappFlag = 0;
            }


            // Same steps as the previous share, but with its own fixed package.
            if (facebookFlag == 1) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                sharingIntent.setPackage("com.facebook.katana");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    FileOutputStream out = new FileOutputStream(shareFile);

                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.close();

                } catch (Exception e) {

                }

                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                facebookFlag = 0;

            }

            // Same steps again with a third fixed package; its flag is cleared last, after all
            // other actions have run.
            if (instagramFlag == 1) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                sharingIntent.setPackage("com.instagram.android");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                try {
                    FileOutputStream out = new FileOutputStream(shareFile);

                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.close();

                } catch (Exception e) {

                }


                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                instagramFlag = 0;

            }


        }

    }


}
