/*
 * Plays a video whose address arrives in the "videourl" intent extra, shows its thumbnail, and
 * saves the video to a Video folder named after the app under external storage so it can be opened
 * or shared. onCreate reads the extras, sets videoSongName as the saved file's name and wires
 * every button to onClick, which sets a shareTarget code and calls performShare. Saving shows a
 * progress dialog and, after a delay, runs VideoDownloadTask, which streams the file in chunks and
 * publishes percentages. Sharing either sends the existing file or first runs ShareDownloadTask,
 * which downloads it whole through DownloadFromUrl and then calls shareVideoToOther. Every path
 * builds the file location from the app name and videoSongName, so onCreate must run before any
 * save or share.
 */
package com.teltelin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braridex.photoeditorcollagemakerpro.Application;
import com.braridex.photoeditorcollagemakerpro.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Acts as the click listener itself, so one switch in onClick serves all the share and save
 * buttons registered in onCreate.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView save, save1;
    /**
     * Content length the server reports for the current VideoDownloadTask; getContentLength gives
     * -1 when the length is unknown, and then no progress is published.
     */
    public static int FileSize = 0;
    /**
     * Running byte count for the current download, reset to 0 before each transfer; it is a long
     * so the percentage product cannot overflow.
     */
    public static long downloadedSize = 0;
    public static URL url;
    public ImageView share;
    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private static int permissionRequestCode = 123;
    private static byte buffer[];   //used for saving file on sd card
    /**
     * The streams and connection are fields so that the catch block in doInBackground can close
     * whichever ones were opened before the failure.
     */
    private static InputStream input;
    private static OutputStream output;
    private static URLConnection connection;
    /**
     * Set once in onCreate and read by thumbnail playback and by ShareDownloadTask.
     */
    static String videoUrl;
    String thumbUrl = null;
    /**
     * When true, the share intent is not tied to targetPackage and the chooser lists every app
     * that accepts a video; performShare sets it for each target.
     */
    boolean shareGeneric = true;
    /**
     * Base directory for the existence check in VideoDownloadTask.
     */
    String storagePath = Environment.getExternalStorageDirectory().toString();
    /**
     * Last percentage published by VideoDownloadTask, from 0 to 100.
     */
    int progress = 0;
    ProgressBar loadingBar;
    Settings settings;
    /**
     * Code that onClick chooses and performShare reads: 0 to 7 and 14 each select a branch. The
     * starting value 123 matches none of them, so it does nothing.
     */
    int shareTarget = 123;
    String targetPackage = "";
    /**
     * Counts back presses; onBackPressed finishes only when the count is even.
     */
    int backPressCount = 0;
    public ProgressBar progressBar;
    TextView progressText;
    ImageView thumbImage;
    ImageView playIcon;
    String videoUrlCopy;
    VideoView videoView;
    /**
     * 1 while the device is held within 45 degrees of its natural upright position, 0 otherwise;
     * starts at 0.
     */
    private int orientationState;
    private OrientationEventListener mOrientationEventListener;
    private View headerContainer;
    ImageLoader imageLoader;
    RelativeLayout dialogLayout;
    private DownLoadProgressBar downloadProgress;
    /**
     * Name of the saved file and the title shown in both headers, taken from the "text" extra.
     */
    public String videoSongName;
    public String downLoadedVideoName;

    /**
     * Played on save1 at the moment a download starts from that button.
     */
    private Animation slideAnimation;
    TextView downloadingText;
    NumberProgressBar numberProgressBar;
    View footerView;



    /**
     * Makes the view visible before starting the slide-in so the animation has something to draw;
     * the listener then tidies up once it ends.
     */
    private void showWithAnimation(final View view) {
        view.setVisibility(View.VISIBLE);

        final Animation slide = AnimationUtils.loadAnimation(this, R.anim.right_in_qualitydialog);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the listener and clears the animation so the view stays in its final
                // laid-out position and the callback is not kept alive.
                slide.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    /**
     * Reads the whole response into memory one byte at a time, growing a ByteArrayBuffer from a
     * capacity of 50, then writes it in one call to <external storage>/<app
     * name>/Video/<videoSongName>. It is called on ShareDownloadTask's background thread.
     * Afterwards it broadcasts a media scan for the file so gallery apps can list it.
     */
    public void DownloadFromUrl(String downloadUrl, String fileName) { //this is the downloader method
        File file = null;
        try {
            File root = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/"+getString(R.string.app_name)+"/Video/");
            // Creates every missing folder in the chain; it returns false without error when the
            // folder already exists.
            root.mkdirs();
            downLoadedVideoName=videoSongName;
            URL url = new URL(downloadUrl);
            file = new File(root, videoSongName);

            try {
                // The buffered stream makes the single-byte reads below cheap, because each one is
                // served from the stream's internal buffer.
                BufferedInputStream bis = new BufferedInputStream(url.openConnection().getInputStream());

                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                // read() returns -1 only at the end of the stream; every other value is one byte
                // from 0 to 255, which the cast stores unchanged.
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();

                // The file is opened only after the whole body has been read, so a read failure
                // never leaves bytes from this attempt on disk.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baf.toByteArray());
                fos.close();
            } catch (IOException e) {
                // No partial file is kept, so the caller finds no video to share.
                file.delete();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
            }

        } catch (IOException e) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);
        }

        //sending the broadcast to refresh the gallery
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // This broadcast runs after both a successful write and a failed read, so the media
        // scanner also learns that a deleted file is gone.
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }



    /**
     * Sets the view to GONE only when the slide-out ends, so the user sees the animation before
     * the view leaves the layout.
     */
    public void hideWithAnimation(final View view) {
        final Animation slide = AnimationUtils.loadAnimation(this, R.anim.right_out);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                slide.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The Handler binds to the calling thread's looper, which is the UI thread when it is called
     * from a click, so both the animation and AsyncTask.execute run there 2000 ms later.
     */
    public void startDownloadAfterDelay() {
        Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {


                downloadingText.startAnimation(AnimationUtils.loadAnimation(PlayActivity.this, R.anim.blinking_animation));
                // The folder "<app name>/Video/" and the name videoSongName resolve to the same
                // path that save1 and performShare check. The address is read again from the
                // intent extra rather than from the videoUrl field.
                new VideoDownloadTask(getIntent().getExtras().getString("videourl"), videoSongName, getResources().getString(R.string.app_name) + "/Video/").execute();
            }
        };
        handler.postDelayed(runnable, 2000);
    }


    /**
     * Creates the folder and an empty file, then returns the path built by joining strings. If
     * createNewFile fails, the error is printed and the path is still returned. For example,
     * folder "App/Video/" with name "clip.mp4" joins to "…/App/Video//clip.mp4", and java.io.File
     * collapses the doubled slash.
     */
    public String createFile(String folderName, String fileName) {
        File dirPath = new File(Environment.getExternalStorageDirectory().toString() + "/" + folderName);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File newFile = null;
        try {
            newFile = new File(dirPath, fileName);
            newFile.createNewFile();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        String path = Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName;
        File file = new File(path);
        return file.getPath();
    }

    /**
     * Saves the video to external storage while updating the progress dialog; its result is the
     * download address on success and null on failure.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        String url, filename, foldername;

        /**
         * The folder is relative to external storage.
         */
        public VideoDownloadTask(String fileUrl, String fileName, String folderName) { // constructor initializes all the variables
            this.url = fileUrl;
            this.filename = fileName;
            this.foldername = folderName;
        }

        @Override
        protected String doInBackground(String... params) { // this method will be irrunning in background thread and performs the file download
            // This resolves to the same path createFile returns, since storagePath and that
            // method both start at the external storage directory.
            File file = new File(storagePath + "/" + foldername + "/" + filename);
            // An existing file counts as success without any network access, and the address is
            // returned as the result.
            if (!file.exists()) {
                int count;
                try {
                    buffer = new byte[1024];
                    PlayActivity.url = new URL(url);
                    // The first connection is used only for its length; url.openStream below opens
                    // a separate connection for the body.
                    connection = PlayActivity.url.openConnection();
                    connection.connect();
                    FileSize = connection.getContentLength(); //get fileSize
                    input = new BufferedInputStream(PlayActivity.url.openStream());
                    // createFile leaves an empty file in place before any bytes arrive, so the
                    // file exists while the download is still running.
                    String filePath = createFile(foldername, filename);
                    output = new FileOutputStream(filePath); //getting file path from createFile method.
                    downloadedSize = 0;
                    // Each read fills up to 1024 bytes; the loop ends only when read returns -1.
                    while ((count = input.read(buffer)) != -1) { // here we are saving the file on sdcard
                        downloadedSize += count;
                        // Progress is computed in long before the int cast, so downloadedSize*100
                        // cannot overflow int on large files; e.g. 512000 of 2048000 bytes gives
                        // 25. It travels as a String because that is this task's progress type.
                        if (FileSize > 0) {
                            publishProgress("" + (int) (downloadedSize * 100 / FileSize)); //publishing the progress...
                        }
                        // Only count bytes are written, because the last chunk is usually shorter
                        // than the buffer.
                        output.write(buffer, 0, count);

                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    // A failed download keeps no partial file, so a later tap downloads it again.
                    file.delete();
                    return null;
                }
            }
            return url; //returning the url of file


        }

        /**
         * Runs on the UI thread. It parses the percentage string back to an int and shows it on
         * three widgets.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            // The qualified name is needed because the varargs parameter is also called progress
            // and hides the field.
            PlayActivity.this.progress= Integer.parseInt(progress[0]);
            loadingBar.setProgress(PlayActivity.this.progress);
            progressText.setText(PlayActivity.this.progress+" %");

            numberProgressBar.setMax(100);
            numberProgressBar.setProgress(PlayActivity.this.progress);
            numberProgressBar.getProgress();

        }


        /**
         * This runs after every attempt, because doInBackground catches its own exceptions; it
         * gets the url, or null when the download failed.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Hides the dialog and resets the bar to 0 so that the next download starts from
                // an empty bar.
                hideWithAnimation(dialogLayout);
                numberProgressBar.setMax(100);
                numberProgressBar.setProgress(0);
                downloadingText.setVisibility(View.GONE);
                numberProgressBar.setVisibility(View.GONE);

                // save1 was hidden when the download started from that button; here it is shown
                // again whatever the result.
                save1.setVisibility(View.VISIBLE);
                if (result == null) {
                    Toast.makeText(PlayActivity.this,"Failed to download video",Toast.LENGTH_LONG).show();
                } else {
                    save1.setImageResource(R.drawable.ic_download_complete);
                    Toast.makeText(PlayActivity.this,"File Downloaded",Toast.LENGTH_LONG).show();
                }
                footerView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Does not call super, so the default back behaviour never runs. The activity finishes only on
     * every second press: the first press makes the count 1 and nothing happens, and the second
     * makes it 2 and finishes.
     */
    @Override
    public void onBackPressed() {

        backPressCount++;
        if (backPressCount%2==0){
            shareTarget=14;
            finish();
        }
    }

    /**
     * Maps each button to a shareTarget code: codes 0 and 7 share to the same fixed package, codes
     * 1 to 3 each share to their own package, 4 opens a general chooser and 5 saves with the
     * dialog. save1 is handled here directly instead of going through performShare.
     */
    @Override
    public void onClick(final View v) {
        switch(v.getId())
        {

            case R.id.share123:

                shareTarget=4;
                performShare();

                break;
            case R.id.save:
                shareTarget=5;
                performShare();

                break;
            case R.id.share:
                shareTarget=4;
                performShare();

                break;
            case R.id.hike:
                shareTarget=3;
                performShare();
                break;
            case R.id.insta:

                shareTarget=2;
                performShare();
                break;
            case R.id.fb:
                shareTarget=1;
                performShare();
                break;
            case R.id.save1:

                // Same path that VideoDownloadTask writes to; an existing file is opened in a
                // video viewer, and a missing one starts a download.
                File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + getString(R.string.app_name) + "/Video/" + videoSongName);

                if (saveFile.exists()) {
                    save1.setImageResource(R.drawable.ic_download_complete);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(saveFile), "video/*");
                    startActivity(intent);
                } else {
                    // save1 disappears while the download runs; VideoDownloadTask.onPostExecute
                    // shows it again.
                    save1.startAnimation(slideAnimation);
                    save1.setVisibility(View.GONE);
                    numberProgressBar.setVisibility(View.VISIBLE);
                    showWithAnimation(dialogLayout);
                    startDownloadAfterDelay();
                }
                break;
            case R.id.whatsapp:
                shareTarget=0;
                performShare();
                break;
            case R.id.whatsappqw:
                shareTarget=0;
                performShare();
                break;
            case R.id.whatsapp1:
                shareTarget=7;
                performShare();


                break;
        }
    }

    /**
     * Runs only when the activity handles the orientation change itself instead of being
     * recreated. Portrait restores the action bar and gives the player a 16:9 height, while
     * landscape hides the bars and lets the player fill the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            // Gives a 16:9 height from the screen width, for example 1080 / 1.78 = 606.7, which
            // truncates to 606 pixels.
            lp.height = (int) (displayMetrics.widthPixels / 1.78);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hide title bar
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settings = Settings.getInstance(this);


        setContentView(R.layout.videoplay);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(""); // How about we remove the ugly text
        actionBar.setDisplayHomeAsUpEnabled(true); // Enable back button
        toolbar.setNavigationIcon(R.drawable.backb);
        toolbar.setNavigationOnClickListener(new ToolbarBackListener());

        // The permission request is asynchronous; onCreate carries on without waiting for the
        // answer.
        if (ContextCompat.checkSelfPermission(PlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(PlayActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

        }
        findViewById(R.id.imgback).setOnClickListener(new ImageBackListener());
        Intent intent = getIntent();

        // With every thread check allowed, network calls on the UI thread no longer throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); //in case if we need to access the network in UI thread
        StrictMode.setThreadPolicy(policy);
        // This expects a "videourl" extra, and startDownloadAfterDelay() reads the same key again
        // later.
        videoUrl = intent.getExtras().getString("videourl");


        dialogLayout = (RelativeLayout) findViewById(R.id.LL_Dialog);

        imageLoader = ImageLoader.getInstance();
        downloadingText=(TextView)findViewById(R.id.textDownloading1);
        loadingBar=(ProgressBar)findViewById(R.id.progressBar2);
        progressText=(TextView)findViewById(R.id.textProgress);

        slideAnimation = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.left_right);


        VmPolicy vmPolicy = new VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        // The thumbnail address is the video address with ".jpg" appended, so ".../clip.mp4"
        // becomes ".../clip.mp4.jpg".
        thumbUrl = videoUrl + ".jpg";

        videoSongName = intent.getExtras().getString("text").toString();
        downloadProgress = (DownLoadProgressBar) findViewById(R.id.pb_mp);


        progressBar = ((ProgressBar) findViewById(R.id.progressbar));


        videoUrlCopy = videoUrl.toString();

        headerContainer = findViewById(R.id.layoutHeaderContainer);


        videoView = (VideoView) findViewById(R.id.video_view);

        videoView.setOnErrorListener(new VideoErrorListener());
        videoView.setOnCompletionListener(new VideoCompletionListener());
        // Orientation arrives in degrees from 0 to 359, or -1 when the device is flat. Readings
        // below 45 or above 315, including -1, count as upright: 30 is upright and 90 is not. Each
        // change of state requests SCREEN_ORIENTATION_USER again.
        mOrientationEventListener = new OrientationEventListener(
                getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                boolean newState = orientation < 45 || orientation > 315;
                if (!newState && orientationState == 1) {
                    orientationState = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (newState && orientationState == 0) {
                    orientationState = 1;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }

            }
        };

        // enable() is called only on devices with a suitable sensor; onDestroy disables the
        // listener.
        if (mOrientationEventListener.canDetectOrientation()){
            mOrientationEventListener.enable();
        }

        thumbImage = (ImageView) findViewById(R.id.imageViewThumbDetails);

        imageLoader.displayImage(thumbUrl, thumbImage, ((Application) getApplication()).optionsUIL);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
        // Same 16:9 sizing as in portrait, applied at start-up.
        lp.height = (int) (displayMetrics.widthPixels / 1.78);

        Picasso.
                with(getApplicationContext()).
                load(thumbUrl).
                fit().
                into(thumbImage);

        findViewById(R.id.imageViewThumbDetails).setOnClickListener(new ThumbClickListener());

        playIcon = (ImageView) findViewById(R.id.imgPlayIco);

        // Starting state: the thumbnail and play icon are shown, and the player stays hidden until
        // the thumbnail is tapped.
        videoView.setVisibility(View.INVISIBLE);
        thumbImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);


        share = (ImageView) findViewById(R.id.share);


        findViewById(R.id.whatsapp).setOnClickListener(this);
        findViewById(R.id.whatsapp1).setOnClickListener(this);
        findViewById(R.id.whatsappqw).setOnClickListener(this);
        findViewById(R.id.fb).setOnClickListener(this);
        findViewById(R.id.hike).setOnClickListener(this);
        findViewById(R.id.insta).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.share123).setOnClickListener(this);
        share.setOnClickListener(this);

        save = ((ImageView) findViewById(R.id.save));
        save.setOnClickListener(this);
        save1 = ((ImageView) findViewById(R.id.save1));
        save1.setOnClickListener(this);


        TextView toolbarTitle = (TextView) findViewById(R.id.txttitle);

        TextView headerTitle = (TextView) findViewById(R.id.textView2);

        toolbarTitle.setText(videoSongName);

        headerTitle.setText(videoSongName);

        // A TextView scrolls as a marquee only while it is selected, so long names can scroll if
        // the layout uses marquee ellipsizing.
        toolbarTitle.setSelected(true);
        headerTitle.setSelected(true);
        numberProgressBar=(NumberProgressBar)findViewById(R.id.prgressdownloader);
        // Shows the download-complete icon right away when the video was saved in an earlier
        // visit.
        File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getString(R.string.app_name) + "/Video/" + videoSongName);

        if (saveFile.exists()) {
            save1.setImageResource(R.drawable.ic_download_complete);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops sensor callbacks and releases the player's resources, since neither is freed
        // automatically.
        mOrientationEventListener.disable();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode && permissions.length == 1 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // nothing further to do once the permission is granted
        }
    }



    /**
     * Codes 0 to 3 and 7 set a fixed package and either share the existing file or download it
     * first. Code 4 always goes through ShareDownloadTask, which skips the download when the file
     * exists. Codes 5 and 6 show the dialog and start the delayed VideoDownloadTask, and 14
     * finishes the activity. Any other code does nothing.
     */
    private void performShare() {
        if (shareTarget==0) {
            shareGeneric = false;
            targetPackage = "com.whatsapp";
            File shareFilewhatsapp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_name) + "/Video/" + videoSongName);

            if (shareFilewhatsapp.exists()) {
                shareVideoToOther("Share Status Video", shareFilewhatsapp.getPath());
            } else {
                // shareGeneric and targetPackage are read only when the later media scan
                // completes, so they must already be set here.
                new ShareDownloadTask().execute();
                
            }

        }
        else if (shareTarget==1){
            shareGeneric=false;
            targetPackage="com.facebook.katana";
            File shareFilefacebook = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_name) + "/Video/" + videoSongName);

            if (shareFilefacebook.exists()) {
                shareVideoToOther("Share Status Video", shareFilefacebook.getPath());
            } else {
                new ShareDownloadTask().execute();

            }
        }
        else if (shareTarget==2){
            shareGeneric=false;
            targetPackage="com.instagram.android";
            File shareFileinsta = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_name) + "/Video/" + videoSongName);

            if (shareFileinsta.exists()) {
                shareVideoToOther("Share Status Video", shareFileinsta.getPath());
            } else {
                new ShareDownloadTask().execute();
            }
        }
        else if (shareTarget==3){
            shareGeneric=false;
            targetPackage="com.bsb.hike";
            File shareFilehike = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_name) + "/Video/" + videoSongName);

            if (shareFilehike.exists()) {
                shareVideoToOther("Share Status Video", shareFilehike.getPath());
            } else {
                new ShareDownloadTask().execute();
            }
        }
        else if (shareTarget==4){
            // Generic sharing ignores targetPackage, so any app that accepts a video appears in
            // the chooser.
            shareGeneric=true;

            new ShareDownloadTask().execute();
        }
        else if (shareTarget==5){

            save.setImageResource(R.drawable.ic_download_complete);
            downloadingText.setVisibility(View.VISIBLE);
            numberProgressBar.setVisibility(View.VISIBLE);
            showWithAnimation(dialogLayout);
            startDownloadAfterDelay();
        }else if (shareTarget==6){
            save.setImageResource(R.drawable.ic_download_complete);
            downloadingText.setVisibility(View.VISIBLE);
            numberProgressBar.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            showWithAnimation(dialogLayout);
            startDownloadAfterDelay();
        }
        else if (shareTarget==7){
            shareGeneric = false;
            targetPackage = "com.whatsapp";
            File shareFilewhatsapp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_name) + "/Video/" + videoSongName);

            if (shareFilewhatsapp.exists()) {
                shareVideoToOther("Share Status Video", shareFilewhatsapp.getPath());
            } else {
                new ShareDownloadTask().execute();
            }
        }else if (shareTarget==14){
            finish();
        }

    }


    /**
     * Scans the file first, so the callback receives a MediaStore content Uri instead of a raw
     * path; the share intent is then built inside that callback.
     */
    public void shareVideoToOther(final String shareMessage, final String vFile) {

        MediaScannerConnection.scanFile(PlayActivity.this, new String[]{vFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

                Intent share = new Intent(Intent.ACTION_SEND);
                if (!shareGeneric) {
                    // setPackage limits the chooser to that one app; if it is not installed, no
                    // target matches.
                    share.setPackage(targetPackage);
                }
                share.setDataAndType(uri, "video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, path);
                share.putExtra(Intent.EXTRA_TITLE, path);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }

    /**
     * Resets the player before setting a new source, so a second tap restarts from the beginning
     * instead of continuing the old session.
     */
    final class ThumbClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.reset();
            thumbImage.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            // Local or remote video URL
            videoView.setVideoURI(Uri.parse(videoUrl));
            // setMeasureBasedOnAspectRatioEnabled(boolean):
            // Indicates if the view's size should be based on the video's
            // encoded width and height. If set to true, the view's dimensions
            // will be automatically adjusted to maintain the video's aspect
            // ratio. if false, the view's width and height will match the
            // width and height of its layout container.
            videoView.setMeasureBasedOnAspectRatioEnabled(true);
            videoView.setScaleType(ScaleType.FIT_CENTER);

            // Playback starts only in onPrepared, because the source has to finish loading before
            // start takes effect.
            videoView.setOnPreparedListener(new VideoPreparedListener());
        }

        final class VideoPreparedListener implements OnPreparedListener {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        }

    }

    /**
     * Puts back the thumbnail and play icon, so another tap replays the video from the start.
     */
    final class VideoCompletionListener implements OnCompletionListener {
        @Override
        public void onCompletion() {
            thumbImage.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a toast and calls onBackPressed, which finishes only when this makes the back count
     * even; otherwise the thumbnail comes back. Returning false tells the player the error was not
     * handled here.
     */
    final class VideoErrorListener implements OnErrorListener {
        @Override
        public boolean onError(Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to play video",
                    Toast.LENGTH_SHORT).show();
            onBackPressed();
            thumbImage.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Finishes immediately, without the two-press rule that onBackPressed applies.
     */
    final class ImageBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    final class ToolbarBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }
    /**
     * Raw AsyncTask used by the share paths: onPreExecute on the UI thread fixes the path and
     * shows the spinner, doInBackground downloads when needed, and onPostExecute shares the
     * result.
     */
    final class ShareDownloadTask extends AsyncTask {
        String videoPath;

        @Override
        protected void onPreExecute() {
            videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_name) + "/Video/" + videoSongName;
            progressBar.setVisibility(View.VISIBLE);
            Toast.makeText(PlayActivity.this, "Please wait until the process",Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            final File saveFile = new File(videoPath);
            if (!saveFile.exists()) {
                // DownloadFromUrl writes to the same path, built from videoSongName.
                DownloadFromUrl(videoUrl, "a");
            }
            // Success is judged only by whether the file exists after the attempt; a failed read
            // deletes the file, so the result is null.
            return saveFile.exists() ? videoPath : null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result == null) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(PlayActivity.this, "Failed to download video", Toast.LENGTH_SHORT).show();
                return;
            }
            // Marks save1 as downloaded, because the shared file now sits at the same path that
            // save1 opens.
            PlayActivity.this.save1.setImageResource(R.drawable.ic_download_complete);
            progressBar.setVisibility(View.INVISIBLE);
            shareVideoToOther("Share Status Video", videoPath);
        }
    }
}
