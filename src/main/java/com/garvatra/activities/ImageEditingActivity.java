/*
 * Builds a photo mosaic screen. A picked photo is drawn semi-transparent over a 1000 px background
 * tiled with random thumbnails of the paths in Const.horizontalList, and the user can change the
 * photo's opacity, the tile grid, the photo itself and overlaid text stickers, then save the whole
 * layout as a PNG. onCreate wires the views and schedules the first mosaic build on the UI thread.
 * Each release of the size slider recomputes tilesPerSide and tileSize and runs MosaicBuildTask in
 * the background. The thumbnails, grid values and progress are fields shared by both build paths
 * and by cropCenter, which picks the tile side from progress. Text stickers arrive as "sendfont"
 * broadcasts read from static Const fields, and their opacity lives in the static textDraws list
 * indexed by sticker id.
 */
package com.garvatra.activities;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garvatra.fragments.Sticker;
import com.garvatra.fragments.StickerView;
import com.garvatra.fragments.TextDraw;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.braridex.imagesavelib.SaveImageActivity;
import com.braridex.photoeditorcollagemakerpro.AppConstantSever;
import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as its own click listener, so one onClick switch handles the tab labels, the back and
 * save buttons and taps on the background views.
 */
public class ImageEditingActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Text drawables in the order they were added. Each one's index is the id handed to
     * stickerView.setDrawable, which the opacity panel later matches against sticker.getid().
     * Being static, entries stay visible to later instances of the activity unless removed
     * elsewhere.
     */
    static ArrayList<TextDraw> textDraws = new ArrayList<TextDraw>();
    /**
     * Only read in this class, and null-checked before each use to take it out of edit mode.
     */
    public static StickerView1 mCurrentView;
    /**
     * Filled from the default display's metrics in onCreate; being static, the last created
     * instance sets them.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Tiles per side of the 1000 px mosaic; tileSize is 1000 / tilesPerSide. They start at 10 and
     * 100 and are recomputed from progress when the size slider is released.
     */
    public int tilesPerSide;
    public int tileSize;
    /**
     * Size slider value plus 5, so 5 to 55 once the user moves the slider. It stays 0 until then,
     * because onCreate sets the slider's progress before attaching the listener. cropCenter reads
     * it to choose the tile side.
     */
    int progress;
    /**
     * Alpha of mainImage from 0 to 1. It starts at 0.5 and becomes slider value / 255 on every
     * change.
     */
    float opacity;
    /**
     * Created in the constructor, registered in onResume, then unregistered and cleared in
     * onDestroy, so it is unregistered at most once.
     */
    BroadcastReceiver textReceiver;
    RecyclerView categoryRecyclerView;
    RecyclerView stickerRecyclerView;
    StickerView stickerView;
    RelativeLayout seekBarLayout;
    RelativeLayout textSeekBarLayout;
    RelativeLayout stickerAdapterLayout;
    RelativeLayout parentLayout;
    LinearLayout opacitySeekBarLayout;
    LinearLayout sizeSeekBarLayout;
    TextView opacityText;
    TextView pickText;
    TextView sizeText;
    TextView textTab;
    SeekBar opacitySeekBar;
    SeekBar sizeSeekBar;
    DisplayMetrics displayMetrics;
    String selectedPath;
    RelativeLayout imageLayout;
    ImageView mainImage;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    RelativeLayout imageFitLayout;
    /**
     * One 200 x 200 thumbnail per entry of imagePaths, in the same order, so an index drawn from
     * nextInt(imagePaths.length) points at the matching thumbnail.
     */
    ArrayList<Bitmap> thumbnails;
    /**
     * Array copy of horizontalPaths taken in onCreate; both mosaic builds decode from it.
     */
    String imagePaths[];
    AdView adView;
    AdRequest adRequest;
    Button saveButton;
    Button backButton;
    final int initialLevel;
    ArrayList childViews;
    /**
     * Starts as an empty list and is replaced in onCreate by the Const.horizontalList reference
     * itself.
     */
    ArrayList<String> horizontalPaths;
    boolean saving;
    int counter;
    ArrayList stickerViews;

    public ImageEditingActivity() {
        super();
        progress = 0;
        opacity = 0.5F;
        textReceiver = new TextStickerReceiver();
        initialLevel = 1;
        childViews = new ArrayList();
        horizontalPaths = new ArrayList<String>();
        saving = false;
        counter = 0;
        stickerViews = new ArrayList();
    }

    /**
     * Records an already written file in the external images table by inserting its path, the
     * current time as date taken and the mime type image/jpeg, so the media provider lists it.
     */
    public static void addImageToGallery( String path, Context context ) {
        ContentValues values = new ContentValues();
        values.put( "datetaken", Long.valueOf( System.currentTimeMillis() ) );
        values.put( "mime_type", "image/jpeg" );
        values.put( "_data", path );
        context.getContentResolver().insert( android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
    }

    /**
     * Decodes an image from the app's assets by relative path. Returns null when the asset cannot
     * be opened, and BitmapFactory also yields null for a stream that is not a decodable image, so
     * callers must check for null.
     */
    public static Bitmap getbitmapfromsticker( Context context, String assetPath ) {
        try {
            return BitmapFactory.decodeStream( context.getAssets().open( assetPath ) );
        } catch ( IOException ioexception ) {
            ioexception.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches by view id. Tapping a tab highlights it with colorBack, resets the other three
     * labels and clears the sticker view's lines and edit state before it shows or hides its own
     * panel. Ids not listed fall to the empty default.
     */
    public void onClick( View view ) {
        switch ( view.getId() ) {
            default:
                break;
            case R.id.back:
                onBackPressedButton();
                break;

            // The mosaic layout, the main image and the root layout all run this same dismissal:
            // clear sticker lines, slide down whichever panels are showing and take the current
            // view out of edit mode.
            case R.id.imageFitlayout:
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                // Each panel animates only when it was visible, so a hidden panel does not replay
                // the slide-down.
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                    textSeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                    seekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( opacitySeekBarLayout.getVisibility() == View.VISIBLE ) {
                    opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                    opacitySeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( sizeSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                    sizeSeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                break;

            case R.id.mainImage:
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                    textSeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                    seekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( opacitySeekBarLayout.getVisibility() == View.VISIBLE ) {
                    opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                    opacitySeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( sizeSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                    sizeSeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                break;

            case R.id.parent_rel:
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                    textSeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                    seekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( opacitySeekBarLayout.getVisibility() == View.VISIBLE ) {
                    opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                    opacitySeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( sizeSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                    sizeSeekBarLayout.startAnimation( slideDownAnimation );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                break;

            // The text tab hides every panel without animation and opens the text editor with a
            // fade. TextStickerReceiver adds the sticker once a "sendfont" broadcast arrives with
            // Const.fromtext set.
            case R.id.img_text:
                textTab.setBackgroundColor( getResources().getColor( R.color.colorBack ) );
                opacityText.setBackgroundColor( 4 );
                pickText.setBackgroundColor( 4 );
                sizeText.setBackgroundColor( 4 );
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                categoryRecyclerView.setVisibility( View.INVISIBLE );
                stickerAdapterLayout.setVisibility( View.INVISIBLE );
                startActivity( new Intent( getApplicationContext(), TextEditActivityNew.class ) );
                overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
                break;

            // The opacity tab hides the size and sticker panels, then toggles the opacity panel,
            // sliding it up when hidden and down when shown.
            case R.id.img_opacity:
                opacityText.setBackgroundColor( getResources().getColor( R.color.colorBack ) );
                textTab.setBackgroundColor( 4 );
                pickText.setBackgroundColor( 4 );
                sizeText.setBackgroundColor( 4 );
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                categoryRecyclerView.setVisibility( View.INVISIBLE );
                stickerAdapterLayout.setVisibility( View.INVISIBLE );
                if ( opacitySeekBarLayout.getVisibility() == View.INVISIBLE ) {
                    opacitySeekBarLayout.startAnimation( slideUpAnimation );
                    opacitySeekBarLayout.setVisibility( View.VISIBLE );
                } else {
                    opacitySeekBarLayout.startAnimation( slideDownAnimation );
                    opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                }
                break;

            // The size tab toggles the size panel and hides the others; mainImage's alpha is
            // reapplied from the current opacity value.
            case R.id.img_size:
                sizeText.setBackgroundColor( getResources().getColor( R.color.colorBack ) );
                textTab.setBackgroundColor( 4 );
                opacityText.setBackgroundColor( 4 );
                pickText.setBackgroundColor( 4 );
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                if ( sizeSeekBarLayout.getVisibility() == View.INVISIBLE ) {
                    sizeSeekBarLayout.setVisibility( View.VISIBLE );
                    sizeSeekBarLayout.startAnimation( slideUpAnimation );
                } else {
                    sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                    sizeSeekBarLayout.startAnimation( slideDownAnimation );
                }
                mainImage.setAlpha( opacity );
                opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                categoryRecyclerView.setVisibility( View.INVISIBLE );
                stickerAdapterLayout.setVisibility( View.INVISIBLE );
                break;

            // The pick tab hides all panels and opens the gallery picker with request code 1, the
            // code onActivityResult checks for.
            case R.id.img_pick:
                pickText.setBackgroundColor( getResources().getColor( R.color.colorBack ) );
                textTab.setBackgroundColor( 4 );
                opacityText.setBackgroundColor( 4 );
                sizeText.setBackgroundColor( 4 );
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( seekBarLayout.getVisibility() == View.VISIBLE ) {
                    seekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                opacitySeekBarLayout.setVisibility( View.INVISIBLE );
                sizeSeekBarLayout.setVisibility( View.INVISIBLE );
                categoryRecyclerView.setVisibility( View.INVISIBLE );
                stickerAdapterLayout.setVisibility( View.INVISIBLE );
                startActivityForResult( new Intent( "android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI ), 1 );
                break;

            // Save clears sticker lines and edit mode before the delayed capture of imageLayout,
            // and hides the text panel; the other panels keep their state.
            case R.id.save:
                saving = true;
                stickerView.removeAllline();
                stickerView.postInvalidate();
                stickerView.invalidate();
                if ( textSeekBarLayout.getVisibility() == View.VISIBLE ) {
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
                }
                if ( mCurrentView != null ) {
                    mCurrentView.setInEdit( false );
                }
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread 2.5 s after the tap. It writes into a folder named
                        // by the app_name string under external storage, creating the folder when
                        // missing.
                        try {
                            File parentDir = new File( Environment.getExternalStorageDirectory(), "/" + getResources().getString( com.zomato.photofilters.R.string.app_name ) );
                            if ( !parentDir.exists() ) {
                                parentDir.mkdirs();
                            }
                            // Turning the drawing cache off discards any bitmap cached earlier, so
                            // buildDrawingCache renders the layout as it looks now.
                            imageLayout.setDrawingCacheEnabled( false );
                            imageLayout.setDrawingCacheEnabled( true );
                            imageLayout.buildDrawingCache();
                            Bitmap bitmap = imageLayout.getDrawingCache();
                            // The file name is Img plus the current time in milliseconds with a
                            // .png extension, so each save gets a new file unless two saves fall
                            // in the same millisecond.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString( com.zomato.photofilters.R.string.app_name ) + "/", "Img" + System.currentTimeMillis() + ".png");
                            FileOutputStream fos;
                            try {
                                fos = new FileOutputStream(file);
                                // compress returns false when it cannot encode or write. That
                                // result is turned into an exception so the failure toast and
                                // early return below cover it too.
                                if ( !bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) ) {
                                    throw new IOException("Image not written");
                                }
                                // The file is registered with the gallery only after a successful
                                // write, and before the success toast.
                                addImageToGallery(file.getAbsolutePath(), getApplicationContext());
                                Log.d("Image", "Saved....");
                                Toast.makeText(getApplicationContext() , getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                fos.close();
                            } catch (Exception exception) {
                                Log.e("SAVE_IMAGE", exception.getMessage(), exception);
                                Toast.makeText(getApplicationContext() , getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The share screen is started only once the write above has succeeded.
                            Intent intent = new Intent(getApplicationContext() , SaveImageActivity.class);
                            intent.putExtra("imagePath", file.getAbsolutePath());
                            intent.putExtra("urlFacebookLike", getString( R.string.facebook_like_url  ) );
                            intent.putExtra("proVersionUrl", "");
                            intent.putExtra("folder", getString(R.string.directory));
                            intent.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
                            intent.putExtra("show_inter_ad", true);
                            startActivity(intent);
                        }
                        catch( Exception e ) {
                        }
                    }
                }, 2500);
                break;

        }
    }

    /**
     * Calls the superclass back handling directly, so the back button always leaves the screen.
     * The overridden onBackPressed below first closes an open category list.
     */
    public void onBackPressedButton() {
        super.onBackPressed();
    }

    /**
     * Order matters here: the fullscreen flag is set before setContentView, every view is looked
     * up before listeners and images are set, and the first mosaic build is posted only after the
     * grid fields get their starting values.
     */
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.mosaic_image_editing );
        try {
            // Builds the banner ad inside the R.id.adView layout with a registered test device.
            // Any exception is swallowed, so the editor still opens without an ad.
            adView = new AdView( this );
            adView.setAdSize( AdSize.SMART_BANNER );
            adView.setAdUnitId(AppConstantSever.Admob_BANNER);
            RelativeLayout adLayout = (RelativeLayout) findViewById( R.id.adView );
            adLayout.addView( adView );
            adRequest = (new AdRequest.Builder()) .addTestDevice(AppConstantSever.Admob_TEST_ID ).build();
            adView.loadAd( adRequest );
        } catch ( Exception exception ) {
        }
        opacityText = (TextView) findViewById( R.id.img_opacity );
        pickText = (TextView) findViewById( R.id.img_pick );
        sizeText = (TextView) findViewById( R.id.img_size );
        textTab = (TextView) findViewById( R.id.img_text );
        mainImage = (ImageView) findViewById( R.id.mainImage );
        imageLayout = (RelativeLayout) findViewById( R.id.imageLayout );
        opacitySeekBarLayout = (LinearLayout) findViewById( R.id.seekbarLay );
        sizeSeekBarLayout = (LinearLayout) findViewById( R.id.seekbarLaySize );
        seekBarLayout = (RelativeLayout) findViewById( R.id.seekbarlayout );
        stickerAdapterLayout = (RelativeLayout) findViewById( R.id.stickerAdapterLayout );
        opacitySeekBar = (SeekBar) findViewById( R.id.seekbar );
        sizeSeekBar = (SeekBar) findViewById( R.id.seekbarSize );
        stickerRecyclerView = (RecyclerView) findViewById( R.id.stickerRecyclerview );
        categoryRecyclerView = (RecyclerView) findViewById( R.id.categoryRecyclerView );
        imageFitLayout = (RelativeLayout) findViewById( R.id.imageFitlayout );
        textSeekBarLayout = (RelativeLayout) findViewById( R.id.seekbarlayoutforText );
        saveButton = (Button) findViewById( R.id.save );
        backButton = (Button) findViewById( R.id.back );
        backButton.setOnClickListener( this );
        parentLayout = (RelativeLayout) findViewById( R.id.parent_rel );
        stickerView = (StickerView) findViewById( R.id.str );
        opacityText.setOnClickListener( this );
        pickText.setOnClickListener( this );
        sizeText.setOnClickListener( this );
        textTab.setOnClickListener( this );
        imageFitLayout.setOnClickListener( this );
        mainImage.setOnClickListener( this );
        saveButton.setOnClickListener( this );
        parentLayout.setOnClickListener( this );
        slideDownAnimation = AnimationUtils.loadAnimation( getApplicationContext() , R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.slide_up);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Takes the shared path list by reference. It needs at least one path, since get(0) on an
        // empty list throws and onCreate would fail.
        horizontalPaths = Const.horizontalList;
        // Loads the first path synchronously, decoded for a 500 x 500 target, as the initial
        // photo, center-cropped and drawn at the starting opacity.
        mainImage.setImageBitmap( ImageLoader.getInstance().loadImageSync("file://" + horizontalPaths.get(0), new ImageSize( 500, 500 )));
        mainImage.setScaleType( android.widget.ImageView.ScaleType.CENTER_CROP );
        mainImage.setAlpha( opacity );
        // Range 0 to 50 with 25 shown. This runs before the listener below is attached, so
        // progress stays 0.
        sizeSeekBar.setMax( 50 );
        sizeSeekBar.setProgress( 25 );
        imagePaths = horizontalPaths.toArray( new String[0] );
        thumbnails = new ArrayList<Bitmap>();
        // The starting grid of 10 tiles of 100 px exactly spans the 1000 px mosaic. With progress
        // still 0, cropCenter returns 100 px tiles, so the first mosaic has no overlap.
        tilesPerSide = 10;
        tileSize = 100;
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first build runs on the UI thread 2.5 s after onCreate and decodes every
                // thumbnail and draws the grid there. A failure in the drawing part shows the
                // mosaic_failed toast.
                try {
                    int imageCount = imagePaths.length;
                    for (int k = 0; k < imageCount; k++) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePaths[k], options);
                        int imwidth = options.outWidth;
                        int imheight = options.outHeight;
                        int scalesize = 1;
                        // Halves the size until both sides are at most 200, doubling the sample
                        // size each time. Example: 1600 x 1200 goes to 800 x 600, 400 x 300, then
                        // 200 x 150, giving inSampleSize 8.
                        for (; imwidth > 200 || imheight > 200; ) {
                            imwidth/=2;
                            imheight/=2;
                            scalesize*=2;
                        }
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inSampleSize = scalesize;
                        // extractThumbnail center-crops and scales the reduced decode to exactly
                        // 200 x 200.
                        thumbnails.add( ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePaths[k], opt), 200, 200));
                    }
                    try {
                        // The grid is (tilesPerSide + 5) tiles per side at tileSize px steps, so it
                        // runs past the 1000 px canvas and the canvas clips the tiles beyond it.
                        // Example: tilesPerSide 10 and tileSize 100 draw 15x15 tiles covering 1500
                        // px, of which 10x10 are visible.
                        Bitmap bitmap = Bitmap.createBitmap( 1000, 1000, android.graphics.Bitmap.Config.ARGB_8888 );
                        Random rand = new Random();
                        Canvas canvas = new Canvas( bitmap );
                        for( int i = 0; i < tilesPerSide + 5; i++ ) {
                            for ( int j = 0; j < tilesPerSide + 5; j++ ) {
                                // Tile index is random in [0, imagePaths.length). An empty path
                                // array makes nextInt throw, and the surrounding catch tells the
                                // user.
                                canvas.drawBitmap( cropCenter( thumbnails.get(rand.nextInt(imagePaths.length))), j * tileSize, i * tileSize, null);
                            }
                        }
                        // The finished 1000 px bitmap becomes the background of the mosaic layout.
                        imageFitLayout.setBackground( new BitmapDrawable(getResources(), bitmap));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                        Toast.makeText(getApplicationContext() , getResources().getString(R.string.mosaic_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                catch( Exception e ) {
                }
            }
        }, 2500);
        // Range 0 to 255 with 125 shown. As with the size slider, this runs before the listener is
        // attached, so opacity keeps its 0.5 until the user drags.
        opacitySeekBar.setMax( 255 );
        opacitySeekBar.setProgress( 125 );
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged( SeekBar seekBar, int value, boolean fromUser ) {
                Log.d("imageAlpha", "..." + opacity);
                // Maps 0..255 to 0..1; for example, 125 gives about 0.49 and 255 gives 1.
                opacity = value / 255F;
                mainImage.setAlpha(opacity);
            }
            @Override
            public void onStartTrackingTouch( SeekBar seekBar ) {
            }
            @Override
            public void onStopTrackingTouch( SeekBar seekBar ) {
            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged( SeekBar seekBar, int value, boolean fromUser ) {
                // Only records the value while dragging. The grid is recomputed and rebuilt on
                // release, so one drag costs one rebuild.
                progress = value + 5;
            }
            @Override
            public void onStartTrackingTouch( SeekBar seekBar ) {
            }
            @Override
            public void onStopTrackingTouch( SeekBar seekBar ) {
                // Example: slider 25 gives progress 30, then tilesPerSide 30 / 4 + 4 = 11 and
                // tileSize 1000 / 11 = 90. Across the full range, tilesPerSide goes from 5 to 17
                // and tileSize from 200 to 58.
                tilesPerSide = (progress / 4) + 4;
                tileSize = 1000 / tilesPerSide;
                (new MosaicBuildTask()).execute();
                Log.d( "Progress...", "cval: " + tilesPerSide + "dval: " + tileSize + "Progress: " + progress );
            }
        });
    }

    /**
     * Handles the gallery pick. It acts only on request 1 with RESULT_OK and non-null data,
     * then loads the picked file's "_data" path as the main image, or the picked uri itself when
     * the provider gives no such path.
     */
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Ignores other request codes, a cancelled pick and a missing result intent.
        if ( requestCode != 1 || resultCode != RESULT_OK || data == null ) {
            return;
        }
        Uri selectedImage = data.getData();
        String filePathColumn[] = {
                "_data"
        };
        // Asks the provider for the file path column of the picked item. The cursor is expected to
        // be non-null and to have a row after moveToFirst.
        Cursor cursor = getContentResolver().query( selectedImage, filePathColumn, null, null, null );
        assert cursor != null;
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex( filePathColumn[0] );
        selectedPath = columnIndex == -1 ? null : cursor.getString( columnIndex );
        // Either way the image is loaded synchronously for a 500 x 500 target, replacing the photo
        // but not the mosaic.
        mainImage.setImageBitmap( ImageLoader.getInstance().loadImageSync(selectedPath == null ? selectedImage.toString() : "file://" + selectedPath, new ImageSize(500, 500)));
        cursor.close();
    }

    /**
     * Hardware back first closes the category list and the sticker panel with a slide-down when
     * the category list is showing; otherwise the activity finishes. Only the category list's
     * visibility decides this.
     */
    public void onBackPressed() {
        if ( categoryRecyclerView.getVisibility() == View.VISIBLE ) {
            categoryRecyclerView.startAnimation( slideDownAnimation );
            stickerAdapterLayout.startAnimation( slideDownAnimation );
            categoryRecyclerView.setVisibility( View.INVISIBLE );
            stickerAdapterLayout.setVisibility( View.INVISIBLE );
        } else {
            finish();
        }
    }

    /**
     * Unregisters only while the receiver is still set, then clears it, so a second call does
     * nothing.
     */
    public void onDestroy() {
        super.onDestroy();
        if ( textReceiver != null ) {
            unregisterReceiver( textReceiver );
            textReceiver = null;
        }
    }

    /**
     * Registers the receiver for the "sendfont" action each time the screen resumes.
     */
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction( "sendfont" );
        registerReceiver( textReceiver, filter );
    }

    /**
     * Shrinks a tile to a square whose side depends on the progress band, measured from the
     * bitmap's smaller side. For the 200 px thumbnails, progress 5 to 15 gives 200, 16 to 25 gives
     * 133, 26 to 44 and the untouched value 0 give 100, and 45 or more gives 66. Tiles are drawn
     * at tileSize steps without scaling, so a tile wider than tileSize overlaps its neighbour; for
     * example, progress 30 gives 100 px tiles at 90 px steps.
     */
    public Bitmap cropCenter( Bitmap bmp ) {
        Log.d("dimen", "dimen : " + java.lang.Math.min(bmp.getWidth() / 2, bmp.getHeight() / 2) +" Progress: "+progress);
        int dimen = java.lang.Math.min(bmp.getWidth() / 2, bmp.getHeight() / 2);
        if( progress >= 5 && progress <= 15 ) {
            dimen = java.lang.Math.min(bmp.getWidth(), bmp.getHeight());
            Log.d("dimen", "under if.. : " + dimen +" Progress: "+progress);
        }
        else if( progress >= 16 && progress <= 25 ) {
            dimen = java.lang.Math.min(bmp.getWidth() * 2 / 3, bmp.getHeight() * 2 / 3);
            Log.d("dimen", "under if.. : " + dimen +" Progress: "+progress);
        }
        else if( progress >= 45 ) {
            dimen = java.lang.Math.min(bmp.getWidth() / 3, bmp.getHeight() / 3);
            Log.d("dimen", "under if.. : " + dimen +" Progress: "+progress);
        }
        return ThumbnailUtils.extractThumbnail(bmp, dimen, dimen);
    }

    /**
     * Rebuilds the mosaic off the UI thread with the current tilesPerSide and tileSize.
     */
    final class MosaicBuildTask
            extends AsyncTask {

        /**
         * Background version of the first build. It clears and re-decodes all thumbnails, then
         * draws a fresh 1000 px grid with the tilesPerSide and tileSize set just before execute.
         * Only the view update and the failure toast go back to the UI thread, and the method
         * always returns null.
         */
        private Void buildMosaic() {
            try {
                int imageCount = imagePaths.length;
                thumbnails.clear();
                for (int k = 0; k < imageCount; k++) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePaths[k], options);
                    int imwidth = options.outWidth;
                    int imheight = options.outHeight;
                    int scalesize = 1;
                    for (; imwidth > 200 || imheight > 200; ) {
                        imwidth/=2;
                        imheight/=2;
                        scalesize*=2;
                    }
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = scalesize;
                    // The list is cleared above, so it holds one fresh set of thumbnails per run.
                    thumbnails.add( ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePaths[k], opt), 200, 200));
                }
                try {
                    // Each run allocates a new bitmap, so the previous mosaic stays the background
                    // until the UI thread swaps in this one.
                    final Bitmap bitmap = Bitmap.createBitmap( 1000, 1000, android.graphics.Bitmap.Config.ARGB_8888 );
                    Random rand = new Random();
                    Canvas canvas = new Canvas( bitmap );
                    for( int i = 0; i < tilesPerSide + 5; i++ ) {
                        for ( int j = 0; j < tilesPerSide + 5; j++ ) {
                            // cropCenter now sees the progress value from the slider release that
                            // set this grid, so the tile side and the step come from the same
                            // setting.
                            canvas.drawBitmap( cropCenter( thumbnails.get(rand.nextInt(imagePaths.length))), j * tileSize, i * tileSize, null);
                        }
                    }
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageFitLayout.setBackground( new BitmapDrawable(getResources(), bitmap));
                        }
                    });
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext() , getResources().getString(R.string.mosaic_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch( Exception e ) {
            }
            return null;
        }
        @Override
        protected Object doInBackground( Object params[] ) {
            return buildMosaic();
        }
        @Override
        protected void onPostExecute( Object result ) {
            super.onPostExecute( result );
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Handles the "sendfont" broadcast and acts only when Const.fromtext is set. It removes the
     * sticker view's current sticker, adds a TextDraw holding Const.textstring, and resets the
     * four style flags in Const to false.
     */
    final class TextStickerReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive( Context context, Intent intent ) {
            if( Const.fromtext ) {
                stickerView.removeCurrentSticker();
                TextDraw drawable = new TextDraw();
                drawable.setText(Const.textstring);
                // The id is textDraws.size() before the add, so it equals the drawable's index in
                // textDraws; the first text gets id 0, the next gets 1.
                stickerView.setDrawable( drawable, Const.textstring, textDraws.size() );
                textDraws.add( drawable );
                stickerView.setOnStickerOperationListener(new StickerOperationHandler());
                Const.bold = false;
                Const.italic = false;
                Const.underline = false;
                Const.shadow = false;
            }
        }
        final class StickerOperationHandler implements StickerView.OnStickerOperationListener {
            /**
             * Rebuilds the text opacity panel on every tap: the old views are removed, then a
             * centered label and a 0 to 255 slider are added. The slider starts at the alpha of
             * the TextDraw whose index equals sticker.getid(), and every change writes that alpha
             * back and redraws the sticker view. Example: tapping id 2 shows
             * textDraws.get(2).getAlpha(); an id outside the list leaves the slider at 0 and
             * changes nothing.
             */
            @Override
            public void Ontap( final Sticker sticker ) {
                textSeekBarLayout.removeAllViews();
                textSeekBarLayout.invalidate();
                LinearLayout linearLayout = new LinearLayout( getApplicationContext() );
                linearLayout.setOrientation( LinearLayout.VERTICAL );
                android.widget.LinearLayout.LayoutParams  panelParams = new android.widget.LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
                linearLayout.setLayoutParams( panelParams );
                linearLayout.setGravity( Gravity.CENTER );
                TextView textView = new TextView( getApplicationContext() );
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
                textView.setGravity( Gravity.CENTER );
                textView.setText( R.string.opacity );
                textView.setTextColor( Color.WHITE );
                labelParams.leftMargin = Const.dpToPx( 10 );
                textView.setLayoutParams( labelParams );
                linearLayout.addView( textView );
                SeekBar opacityBar = new SeekBar( getApplicationContext() );
                LinearLayout.LayoutParams  barParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
                panelParams.gravity = Gravity.CENTER;
                // The custom progress drawable is applied only on API 23 and later; older devices
                // keep the default look.
                if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                    opacityBar.setProgressDrawable( ContextCompat.getDrawable( getApplicationContext(), R.drawable.progress_seekbar ) );
                }
                opacityBar.setLayoutParams( barParams );
                opacityBar.setMax( 255 );
                for( int k = 0; k < textDraws.size(); k++ ) {
                    if( k == sticker.getid() ) {
                        opacityBar.setProgress( textDraws.get(k).getAlpha() );
                    }
                }
                opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged( SeekBar seekBar, int value, boolean fromUser ) {
                        for( int index = 0; index < textDraws.size(); index++ ) {
                            if( index == sticker.getid() ) {
                                textDraws.get(index).setAlpha( value );
                            }
                        }
                        stickerView.invalidate();
                    }
                    @Override
                    public void onStartTrackingTouch( SeekBar seekBar ) {
                    }
                    @Override
                    public void onStopTrackingTouch( SeekBar seekBar ) {
                    }
                });
                linearLayout.addView( opacityBar );
                textSeekBarLayout.addView( linearLayout );
                textSeekBarLayout.setVisibility( View.VISIBLE );
                textSeekBarLayout.invalidate();
            }
            @Override
            public void onStickerClicked( Sticker sticker ) {
            }

            /**
             * Hides the opacity panel so it does not stay on screen for a deleted sticker.
             */
            @Override
            public void onStickerDeleted( Sticker sticker ) {
                if( textSeekBarLayout.getVisibility() == View.VISIBLE )
                    textSeekBarLayout.setVisibility( View.INVISIBLE );
            }

            @Override
            public void onStickerDragFinished( Sticker sticker ) {
            }
            @Override
            public void onStickerDoubleTapped( Sticker sticker ) {
            }
            @Override
            public void onStickerFlipped( Sticker sticker ) {
            }
            @Override
            public void removeline() {
            }
            @Override
            public void onStickerZoomFinished( Sticker sticker ) {
            }
            /**
             * Only text stickers respond. The text goes into Const.textstring with
             * Const.editingText set, and the editor opens. When a "sendfont" broadcast later
             * arrives with Const.fromtext set, TextStickerReceiver removes the current sticker
             * before adding the new text.
             */
            @Override
            public void onDoubletap( Sticker sticker ) {
                if( sticker.gettext() != null ) {
                    Const.editingText = true;
                    Const.textstring = sticker.gettext() ;
                    startActivity( new Intent( getApplicationContext(), TextEditActivityNew.class ) );
                }
            }
        }
    }

}
