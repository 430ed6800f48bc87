/*
 * Shows a full-screen pager of online images listed in Utils.onlineGM and lets the user save the
 * current page, set it as wallpaper or share it. onCreate builds one Picasso-loaded ImageView per
 * adapter item and opens the pager at the "id" extra. Each button handler checks the network,
 * raises its own request flag and starts SaveShareTask with the current page's URL. The task
 * downloads on a background thread, then onPostExecute acts on every raised flag on the UI thread
 * and lowers it. The six flags and shareFile are fields shared by the handlers and the task.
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
import com.prisanex.pageradapter.OnlineGoodmorningAdapter;
import com.prisanex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class GoodMorningActivity extends AppCompatActivity {
    /**
     * Set to 1 by save1 and back to 0 in onPostExecute. It is one of six such flags, which a
     * finishing SaveShareTask reads as they stand at that moment.
     */
    int saveRequested;
    /**
     * Path of the most recent finished download. onPostExecute assigns it on the UI thread, and
     * its wallpaper and share branches then rewrite the file in place.
     */
    File shareFile;
    public DisplayImageOptions options;
    /**
     * Receives imageName, for example "/a.jpg", during a download and is only written to the log.
     */
    String currentUrl;
    OnlineGoodmorningAdapter adapter;
    PagerAdapterforAll pagerAdapter;
    ViewPager viewPager;
    /**
     * Page index read from the "id" extra. The pager opens at this page.
     */
    int startPosition;
    /**
     * One view per adapter item, in the same order as Utils.onlineGM, so pager position i shows
     * the URL at index i.
     */
    List<ImageView> imageViews = new ArrayList<>();
    private int pageCount = 9;
    int setWallpaperRequested;
    int shareRequested;
    int whatsappRequested;
    int facebookRequested;
    int instagramRequested;
    /**
     * The URL's last path segment with its leading slash, set by every handler before its task
     * starts.
     */
    String imageName;
    Animation blinkAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the full-screen flags come before setContentView, because
        // window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlineviewpager);
        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(1000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        // getInt returns 0 when "id" is absent, but getExtras itself is null if the launching
        // Intent carries no extras at all. The activity therefore needs to be started with extras.
        Bundle b = getIntent().getExtras();
        startPosition = b.getInt("id");
        adapter = new OnlineGoodmorningAdapter(this);
        // The count comes from OnlineGoodmorningAdapter, while each view is filled from
        // Utils.onlineGM.get(i). That list must hold at least adapter.getCount() entries.
        for(int i=0;i<adapter.getCount();i++)
        {
            ImageView imageView = new ImageView(GoodMorningActivity.this);
            // Picasso loads asynchronously and shows place_holder2 until the image arrives, so
            // creating every view up front does not wait on the network.
            Picasso.with(GoodMorningActivity.this).load(Utils.onlineGM.get(i).toString()).placeholder(R.drawable.place_holder2).into(imageView);
            imageViews.add(imageView);
        }
        try {

            pagerAdapter = new PagerAdapterforAll(imageViews);
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);
        }
        catch (OutOfMemoryError ex) {
            ex.getMessage();
        }

    }

    /**
     * Save handler. When the device is offline, only a toast is shown and no flag is raised.
     * Otherwise the finished download gets a MediaStore entry in onPostExecute.
     */
    public void save1(View v) {
        if (isNetworkAvailable()) {
            imageName = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            // lastIndexOf starting from the end finds the final slash, and substring keeps that
            // slash: ".../img/gm5.jpg" gives "/gm5.jpg". A URL with no slash gives j = -1, and
            // substring then throws.
            int j = imageName.lastIndexOf("/", imageName.length());
            imageName = imageName.substring(j);
            // The flag is raised before the task starts. onPostExecute reads it only after the
            // download completes.
            saveRequested = 1;
            String image_URL = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            new SaveShareTask().execute(new String[]{image_URL});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as save1 but raises setWallpaperRequested, so the downloaded file is offered
     * through a "Set As" chooser.
     */
    public void setWallPaper(View v) {

        if (isNetworkAvailable()) {
            imageName = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            int j = imageName.lastIndexOf("/", imageName.length());
            imageName = imageName.substring(j);
            setWallpaperRequested = 1;
            String image_URL = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            new SaveShareTask().execute(new String[]{image_URL});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected. A null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * "Please wait.." is shown before the network check, so an offline user sees it followed by
     * the offline toast.
     */
    public void share1(View v) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            imageName = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            int j = imageName.lastIndexOf("/", imageName.length());
            imageName = imageName.substring(j);
            shareRequested = 1;

            String image_URL = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            new SaveShareTask().execute(new String[]{image_URL});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Like share1, but the resulting send intent is limited to one fixed package.
     */
    public void whatsappclick(View v) {

        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            imageName = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            int j = imageName.lastIndexOf("/", imageName.length());
            imageName = imageName.substring(j);
            whatsappRequested = 1;
            String image_URL = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            new SaveShareTask().execute(new String[]{image_URL});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as whatsappclick, with its own flag and a different target package.
     */
    public void facebookclick(View v) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            imageName = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            int j = imageName.lastIndexOf("/", imageName.length());
            imageName = imageName.substring(j);
            facebookRequested = 1;
            String image_URL = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            new SaveShareTask().execute(new String[]{image_URL});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as facebookclick, with its own flag and a different target package.
     */
    public void instclick(View v) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkAvailable()) {
            imageName = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            int j = imageName.lastIndexOf("/", imageName.length());
            imageName = imageName.substring(j);
            instagramRequested = 1;
            String image_URL = Utils.onlineGM.get(viewPager.getCurrentItem()).toString();
            new SaveShareTask().execute(new String[]{image_URL});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Raw AsyncTask. doInBackground gets the String[] passed to execute and returns a saved path
     * or null, which onPostExecute receives on the UI thread. Every handler starts a new task, so
     * several can run at once.
     */
    @SuppressLint("StaticFieldLeak")
    final class SaveShareTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The varargs Object[] is the String[] each handler passes to execute, so the cast
            // holds for every shown caller.
            return downloadImage((String[]) params);
        }

        /**
         * Streams the URL into a new JPEG under an app-named folder on external storage and
         * returns its path. Any exception returns null, so onPostExecute runs either way and tells
         * the user the download failed.
         */
        private String downloadImage(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // Only the first URL in the array is used.
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The folder is named after the app_name string taken from the photofilters
                // library's R class.
                File outDir = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(com.zomato.photofilters.R.string.app_name));
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }
                // The millisecond timestamp gives each download its own file, named
                // share_image_<millis>.jpg.
                // The file stays local to this task, so a second download cannot swap it; shareFile
                // takes it on the UI thread.
                File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(com.zomato.photofilters.R.string.app_name) + "/", "share_image_" + System.currentTimeMillis() + ".jpg");

                // mkdirs returns false without throwing when the folder already exists, so
                // repeating it is harmless.
                outFile.getParentFile().mkdirs();
                // currentUrl is a field written here from the background thread. Its only use is
                // the log line below.
                currentUrl = imageName;
                Log.e("TAG", currentUrl);
                output = new FileOutputStream(outFile);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress; only possible when the length is known
                    if (fileLength > 0) {
                        // total is a long, so total * 100 stays exact for large files. For
                        // example, fileLength 4096 and total 2048 publish "50".
                        publishProgress(new String[]{"" + (int) (total * 100 / fileLength)});
                    }
                    output.write(data, 0, count);
                }
                // On success the streams are closed here and again in finally. On failure, finally
                // is the only place they are closed.
                output.flush();
                output.close();
                input.close();
                return outFile.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                }
            }
        }


        /**
         * Handles the flags in a fixed order: save, wallpaper, share, then the three targeted
         * sends. Each flag is lowered after its branch, so one download serves every request
         * raised before it finished.
         */
        @Override
        protected void onPostExecute(Object result) {

            // A failed download leaves nothing to save or send: the user is told, and every raised
            // flag is cleared.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                saveRequested = setWallpaperRequested = shareRequested = 0;
                whatsappRequested = facebookRequested = instagramRequested = 0;
                return;
            }
            // Set only on success, so within this call every branch works on this task's own file.
            shareFile = new File((String) result);

            if (saveRequested == 1) {

                try {
                    // Inserts a MediaStore row pointing at the downloaded file's path. Any failure
                    // is swallowed.
                    ContentValues image = new ContentValues();
                    image.put(MediaStore.Images.Media.DATA, shareFile.getAbsolutePath());
                    image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                } catch (Exception e) {

                }
                Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();

                saveRequested = 0;
            }

            // Decoded once and reused by each branch below. If decoding fails, bit is null,
            // compress throws inside each try, and the branch carries on with the file as
            // downloaded.
            Bitmap bit = BitmapFactory.decodeFile(shareFile.toString());
            if (setWallpaperRequested == 1) {
                Uri saveWall = Uri.fromFile(shareFile);
                Intent wi = new Intent(Intent.ACTION_ATTACH_DATA);
                try {

                    // Rewrites the same file as JPEG at quality 60 before handing it out. When
                    // several flags are raised, each branch recompresses the output of the one
                    // before it.
                    FileOutputStream out = new FileOutputStream(shareFile);

                    bit.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();


                } catch (Exception e) {
                }
                wi.setDataAndType(saveWall, "image/jpg");
                wi.putExtra("mimeType", "image/jpg");
                startActivityForResult(Intent.createChooser(wi, "Set As"), 200);


                setWallpaperRequested = 0;
            }
            if (shareRequested == 1) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try {

                    FileOutputStream out = new FileOutputStream(shareFile);

                    bit.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();


                } catch (Exception e) {
                }

                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                startActivity(Intent.createChooser(share, "Share via"));

                shareRequested = 0;
            }
            if (whatsappRequested == 1) {
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // setPackage limits the chooser to activities inside that one package.
                share.setPackage("com.whatsapp");
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try {

                    FileOutputStream out = new FileOutputStream(shareFile);

                    bit.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();


                } catch (Exception e) {
                }

                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share via")

                );
                whatsappRequested = 0;

            }
            if (facebookRequested == 1) {

                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // The package is set after the policy here. The order does not matter, because
                // both steps only prepare the send.
                share.setPackage("com.facebook.katana");
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try {

                    FileOutputStream out = new FileOutputStream(shareFile);

                    bit.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();


                } catch (Exception e) {
                }
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share via"));
                facebookRequested = 0;

            }
            if (instagramRequested == 1) {

                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                share.setPackage("com.instagram.android");
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try {

                    FileOutputStream out = new FileOutputStream(shareFile);

                    bit.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();


                } catch (Exception e) {
                }
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share via"));
                instagramRequested = 0;

            }

        }

    }
}
