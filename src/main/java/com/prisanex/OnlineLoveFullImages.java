/*
 * Shows the images listed in Utils.onlineLove in a full-screen ViewPager, opening at the index
 * passed in the starting intent, and lets the user save the current page, set it as wallpaper or
 * share it. Each action handler checks connectivity, records the page's file name, raises its own
 * int flag and starts a DownloadImageTask for that page's URL. The task writes the image to a new
 * file on external storage in the background. Its onPostExecute then runs on the UI thread, reads
 * the flags held on the activity, runs the matching save, set-as or send step, and clears each
 * flag it served.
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
import com.prisanex.pageradapter.ImageAdapterForOnlineLoveImages;
import com.prisanex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class OnlineLoveFullImages extends AppCompatActivity {

    ImageAdapterForOnlineLoveImages imageAdapter;
    private int pageLimit = 9;
    ViewPager viewPager;
    PagerAdapterforAll pagerAdapter;
    int startPosition;
    Animation blinkAnimation;
    String savedImageName;
    /**
     * Filled in onCreate with one ImageView per page, in the same order as Utils.onlineLove, and
     * handed to the pager adapter.
     */
    List<ImageView> imageViews=new ArrayList<>();
    /**
     * Last path segment of the current page's URL, leading slash included; each action handler
     * sets it before starting its task.
     */
    String imageFileName;
    /**
     * The file written by the latest successful download; set in onPostExecute and read by every
     * action branch there.
     */
    File imageFile;
    /**
     * Request flags: 1 means the matching action waits on a download. onPostExecute resets each
     * one to 0 after acting on it, or resets all of them when the download fails. They live on the
     * activity, not on a task, so whichever task finishes serves every flag raised by then.
     */
    int saveRequested;
    int wallpaperRequested;
    int shareRequested;
    int whatsappRequested;
    int facebookRequested;
    int instagramRequested;
    public DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the no-title and full-screen
        // window settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlineviewpager);

        AlphaAnimation blinkanimation = new AlphaAnimation(1, 0);
        blinkanimation.setDuration(1000);
        blinkanimation.setInterpolator(new LinearInterpolator());
        blinkanimation.setRepeatCount(Animation.INFINITE);
        blinkanimation.setRepeatMode(Animation.REVERSE);

        this.blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        // The starting intent must carry extras, or getExtras() returns null and this line throws;
        // a missing "id" key gives page 0.
        this.startPosition = getIntent().getExtras().getInt("id");
        this.imageAdapter = new ImageAdapterForOnlineLoveImages(this);

        // Builds every page up front: one ImageView per adapter item, which Picasso loads
        // asynchronously from the URL at the same index in Utils.onlineLove, showing the
        // placeholder until it arrives. Each index below getCount() must exist in that list.
        for (int i = 0; i < this.imageAdapter.getCount(); i++) {
            ImageView myImage = new ImageView(this);
            Picasso
                    .with(this)
                    .load(Utils.onlineLove.get(i).toString())
                    .placeholder(R.drawable.place_holder2)
                    .into(myImage);
            imageViews.add(myImage);
        }
        try {
            this.pagerAdapter = new PagerAdapterforAll(imageViews);
            this.viewPager = findViewById(R.id.pager);
            this.viewPager.setAdapter(this.pagerAdapter);
            // Must follow setAdapter, since ViewPager ignores setCurrentItem while it has no
            // adapter.
            this.viewPager.setCurrentItem(this.startPosition);
        } catch (OutOfMemoryError e) {
            e.getMessage();
        }
    }

    /**
     * Offline, this only shows a toast. Online, it queues a download of the current page, and
     * onPostExecute then registers the file with the media store. The other action handlers follow
     * the same steps, each with its own flag.
     */
    public void save1(View view) {
        if (isNetworkConnected()) {
            this.imageFileName = Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString();
            this.imageFileName = this.imageFileName.substring(this.imageFileName.lastIndexOf("/", this.imageFileName.length()));
            this.saveRequested = 1;
            // A fresh task each time, since an AsyncTask instance can execute only once; the URL
            // is read again from the pager's current item.
            new DownloadImageTask().execute(new String[]{Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString()});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same download path as save1; onPostExecute then offers the file through an ATTACH_DATA
     * chooser.
     */
    public void setWallPaper(View view) {
        if (isNetworkConnected()) {
            this.imageFileName = Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString();
            this.imageFileName = this.imageFileName.substring(this.imageFileName.lastIndexOf("/", this.imageFileName.length()));
            this.wallpaperRequested = 1;
            new DownloadImageTask().execute(new String[]{Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString()});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here; true needs a non-null network that reports connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * The wait toast shows before the connectivity check, so an offline user sees it followed by
     * the connect prompt. onPostExecute sends the file with ACTION_SEND to any app the chooser
     * lists.
     */
    public void share1(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();

        if (isNetworkConnected()) {
            this.imageFileName = Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString();
            this.imageFileName = this.imageFileName.substring(this.imageFileName.lastIndexOf("/", this.imageFileName.length()));
            this.shareRequested = 1;
            new DownloadImageTask().execute(new String[]{Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString()});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as share1, except that onPostExecute pins the send intent to a single package through
     * setPackage.
     */
    public void whatsappclick(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (isNetworkConnected()) {
            this.imageFileName = Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString();
            this.imageFileName = this.imageFileName.substring(this.imageFileName.lastIndexOf("/", this.imageFileName.length()));
            this.whatsappRequested = 1;
            new DownloadImageTask().execute(new String[]{Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString()});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like whatsappclick, with its own flag and its own target package.
     */
    public void facebookclick(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();

        if (isNetworkConnected()) {
            this.imageFileName = Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString();
            this.imageFileName = this.imageFileName.substring(this.imageFileName.lastIndexOf("/", this.imageFileName.length()));
            this.facebookRequested = 1;
            new DownloadImageTask().execute(new String[]{Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString()});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like whatsappclick, with its own flag and its own target package.
     */
    public void instclick(View view) {
        Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();

        if (isNetworkConnected()) {
            this.imageFileName = Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString();
            this.imageFileName = this.imageFileName.substring(this.imageFileName.lastIndexOf("/", this.imageFileName.length()));
            this.instagramRequested = 1;
            new DownloadImageTask().execute(new String[]{Utils.onlineLove.get(this.viewPager.getCurrentItem()).toString()});
        } else {
            Toast.makeText(this, "Please Connenct Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    final class DownloadImageTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] urls) {
            // The cast holds because every caller passes a String[] to execute, and AsyncTask
            // hands that same array on.
            return downloadImage((String[]) urls);
        }

        // Streams the URL into a new share_image_<millis>.jpg inside the app_name folder on
        // external storage and returns its path. Any exception returns null, and onPostExecute
        // tells the user the download failed.
        private String downloadImage(String... urls) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URLConnection connection = new URL(urls[0]).openConnection();
                connection.connect();
                // The server's Content-Length, or -1 when the response gives none; it only feeds
                // the progress figure.
                int contentLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                File outDir = new File(Environment.getExternalStorageDirectory(), "/" + OnlineLoveFullImages.this.getResources().getString(com.zomato.photofilters.R.string.app_name));
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream throws and the task returns null.
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }
                // The millisecond timestamp gives each download its own file, so earlier downloads
                // are never overwritten. The file stays local to this task, so a second download
                // cannot swap it; imageFile takes it on the UI thread.
                File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + OnlineLoveFullImages.this.getResources().getString(com.zomato.photofilters.R.string.app_name) + "/", "share_image_" + System.currentTimeMillis() + ".jpg");
                // Same folder as outDir, so this does nothing when the call above succeeded.
                outFile.getParentFile().mkdirs();
                OnlineLoveFullImages.this.savedImageName = OnlineLoveFullImages.this.imageFileName;
                Log.e("TAG", OnlineLoveFullImages.this.savedImageName);
                fileOutputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    // Percent so far, computed in long arithmetic before the int cast: with a
                    // Content-Length of 4096, the first 1024-byte read publishes 25 and the fourth
                    // publishes 100.
                    publishProgress(new String[]{"" + ((int) ((100 * total) / contentLength))});
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                return outFile.getAbsolutePath();

            } catch (Exception e) {
                return null;
            } finally {
                // Closes whatever was opened when an exception skipped the closes above; after a
                // success it closes both a second time, and any error here is ignored.
                try {
                    if (fileOutputStream != null) fileOutputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            // A failed download leaves nothing to save or send: the user is told, and every raised
            // flag is cleared.
            if (result == null) {
                Toast.makeText(OnlineLoveFullImages.this.getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                OnlineLoveFullImages.this.saveRequested = OnlineLoveFullImages.this.wallpaperRequested = OnlineLoveFullImages.this.shareRequested = 0;
                OnlineLoveFullImages.this.whatsappRequested = OnlineLoveFullImages.this.facebookRequested = OnlineLoveFullImages.this.instagramRequested = 0;
                return;
            }
            // Every action branch below reads the downloaded file through this field.
            OnlineLoveFullImages.this.imageFile = new File((String) result);
            // Registers the file's path through the DATA column so gallery apps list it. A
            // failed insert is ignored, and the toast still appears.
            if (OnlineLoveFullImages.this.saveRequested == 1) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, OnlineLoveFullImages.this.imageFile.getAbsolutePath());
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    OnlineLoveFullImages.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception e) {
                }
                Toast.makeText(OnlineLoveFullImages.this.getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                OnlineLoveFullImages.this.saveRequested = 0;
            }

            // Decoded once, before any branch rewrites the file, so each branch re-encodes the
            // downloaded pixels rather than an earlier branch's output. A file that cannot be
            // decoded gives null, and compress then throws inside that branch's try.
            Bitmap bitmap = BitmapFactory.decodeFile(OnlineLoveFullImages.this.imageFile.toString());

            if (OnlineLoveFullImages.this.wallpaperRequested == 1) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Uri imageUri = Uri.fromFile(OnlineLoveFullImages.this.imageFile);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                FileOutputStream fileOutputStream;
                try {
                    // Overwrites the downloaded file with a quality-60 JPEG of the decoded bitmap
                    // before the chooser opens, so the receiving app gets the re-encoded file.
                    fileOutputStream = new FileOutputStream(OnlineLoveFullImages.this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                intent.setDataAndType(imageUri, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                // Started for a result with request code 200. The flag is cleared as soon as the
                // chooser opens, not when the user finishes.
                OnlineLoveFullImages.this.startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                OnlineLoveFullImages.this.wallpaperRequested = 0;
            }

            if (OnlineLoveFullImages.this.shareRequested == 1) {
                // No package is set, so the chooser may list any app that accepts image/jpeg.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(OnlineLoveFullImages.this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                Uri imageUri = Uri.fromFile(OnlineLoveFullImages.this.imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                OnlineLoveFullImages.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                OnlineLoveFullImages.this.shareRequested = 0;
            }

            if (OnlineLoveFullImages.this.whatsappRequested == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // Pins the send to one package, so the chooser can offer only that app; the rest
                // matches the share branch.
                shareIntent.setPackage("com.whatsapp");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(OnlineLoveFullImages.this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                Uri imageUri = Uri.fromFile(OnlineLoveFullImages.this.imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                OnlineLoveFullImages.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                OnlineLoveFullImages.this.whatsappRequested = 0;
            }

            if (OnlineLoveFullImages.this.facebookRequested == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // Pinned to its own package; setPackage coming after the StrictMode call changes
                // nothing, since both happen before the intent is sent.
                shareIntent.setPackage("com.facebook.katana");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(OnlineLoveFullImages.this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                Uri imageUri = Uri.fromFile(OnlineLoveFullImages.this.imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                OnlineLoveFullImages.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                OnlineLoveFullImages.this.facebookRequested = 0;
            }

            if (OnlineLoveFullImages.this.instagramRequested == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // Pinned to its own package, with the same re-encode and send steps as the two
                // branches above.
                shareIntent.setPackage("com.instagram.android");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(OnlineLoveFullImages.this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                Uri imageUri = Uri.fromFile(OnlineLoveFullImages.this.imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                OnlineLoveFullImages.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                OnlineLoveFullImages.this.instagramRequested = 0;
            }
        }
    }
}
