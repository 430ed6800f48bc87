/*
 * Shows one image, whose file path comes from the launching intent, in mirrored two-pane or
 * four-pane layouts or in a masked shape layout, and applies a GPU filter to it. It also lets the
 * user pick a frame background, add text stickers, and save the square capture area as a PNG file.
 * Four bottom tabs switch the editing panels in onPageSelected, and the adapter callbacks
 * MirrorMethod, ThreeDMethod and FilterMethod refill the image views. These callbacks share
 * currentBitmap, filteredBitmap, mirrorIndex, threeDPosition and selected. Once FilterMethod has
 * stored filteredBitmap, the other two callbacks use it instead of the reloaded file, and
 * FilterMethod replays whichever of them the selected field names. Touch listeners keep all copies
 * in a layout panning together, and every view field is set in onCreate before any other method
 * can use it.
 */
package com.dranenex.mirroractivity.mirror;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.grid3d.TouchImageView;
import com.app.mylib.stickerview.Sticker;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.app.mylib.util.CustomToast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dranenex.Utils;
import com.dranenex.appfragment.Fragment_Empty;
import com.dranenex.appfragment.Fragment_Text;
import com.dranenex.apputil.CompressImage;
import com.dranenex.apputil.Const;
import com.dranenex.apputil.CustomViewPager;
import com.dranenex.apputil.DataBinder;
import com.dranenex.apputil.RecyclerItemClickListener;
import com.dranenex.creationmodel.Filter;
import com.dranenex.creationmodel.Frame;
import com.dranenex.creationmodel.Mirror;
import com.dranenex.creationmodel.ThreeDEffect;
import com.dranenex.mirroradapter.FilterAdapter;
import com.dranenex.mirroradapter.FrameAdapter;
import com.dranenex.mirroradapter.MirrorAdapter;
import com.dranenex.mirroradapter.ThreeDEffectAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.braridex.imagesavelib.SaveImageActivity;
import com.braridex.photoeditorcollagemakerpro.AppConstantSever;
import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements the three adapter callback interfaces; their methods MirrorMethod, FilterMethod and
 * ThreeDMethod below are what rebuild the canvas after a list item is chosen.
 */
public class MirrorActivity extends AppCompatActivity implements FilterAdapter.FilterCallback,
        MirrorAdapter.MirrorCallback, ThreeDEffectAdapter.ThreeDCallback {

    Activity activity = this;
    TouchImageView leftImage, rightImage;
    LinearLayout frameLayout, mirrorLayout, mirror3DLayout, filterLayout, mainFrameLayout, topLayer;
    EditText textInput;
    GPUImageView gpuImageView;

    LinearLayout mainLayout, stickerCrossLayout, stickerCheckLayout, stickerFullLayout;
    TextView stickerCountText;
    StickerView stickerView;
    String imagePath;

    ArrayList<Filter> filters = new ArrayList<>();
    /**
     * True until the 3D tab is selected for the first time; that selection runs FilterMethod(0)
     * once and then clears this flag, so the shape views get filled without the user picking a
     * filter.
     */
    boolean Onetime = true;
    FilterAdapter filterAdapter;
    LinearLayoutManager filterLayoutManager;
    int Position = 0;
    /**
     * currentBitmap is the bitmap the mirror and 3D methods arrange, and several changeImageMirror
     * branches replace it with a flipped copy. filteredBitmap stays null until FilterMethod's
     * delayed task first runs, and from then on it is the source for every rebuild.
     */
    Bitmap currentBitmap, filteredBitmap;
    AdView adView;
    AdRequest adRequest;

    RecyclerView mirrorRecycler, mirror3DRecycler, filterRecycler, frameRecycler;
    LinearLayoutManager mirrorLayoutManager, threeDLayoutManager, frameLayoutManager;
    MirrorAdapter mirrorAdapter;
    ThreeDEffectAdapter threeDAdapter;

    ArrayList<Frame> frames = new ArrayList<>();
    FrameAdapter frameAdapter;
    RelativeLayout borderLayout;
    /**
     * Side lengths of the square capture canvas in dp; both hold the smaller of the two raw values
     * measured from topLayer in onCreate.
     */
    int canvasWidthDp, canvasHeightDp;
    /**
     * Width and height of topLayer in dp, truncated to whole numbers, as measured by the one-time
     * layout listener.
     */
    int canvasWidthDpRaw, canvasHeightDpRaw;

    LinearLayout.LayoutParams canvasLayoutParams;
    /**
     * The four panes of the four-way mirror layout, filled from ids in onCreate; pane i is passed
     * to the position-sync calls as i + 3.
     */
    TouchImageView[] imageViews = new TouchImageView[4];
    ArrayList<Mirror> mirrors = new ArrayList<>();

    /**
     * Position code of the active mirror entry; 0 means one plain image, and the left/right move
     * listeners skip syncing while it is 0.
     */
    int mirrorPosition = 0;
    /**
     * List index of the last chosen 3D effect, which FilterMethod replays when the 3D tab is the
     * active one.
     */
    int threeDPosition = 0;
    /**
     * List index of the last chosen mirror entry, which FilterMethod replays when the mirror tab
     * is the active one.
     */
    int mirrorIndex = 0;

    /**
     * The order of these ids fixes which view becomes imageViews[0] to [3], and changeImageMirror
     * places flipped copies by those indexes.
     */
    int ids[] = {R.id.imageView3, R.id.imageView4, R.id.imageView5,
            R.id.imageView6};
    LinearLayout mainLayout1;
    LinearLayout captureLayout, shapeLayout;
    ImageView shapeImage;
    TouchImageView shapeImage1, shapeImage2, shapeImage3, shapeImage4;
    /**
     * 0 for two-pane 3D effects; otherwise it holds the effect's position value, and a non-zero
     * value makes the shapeImage1 and shapeImage2 listeners sync all four shape views.
     */
    int shapeMode = 0;

//--------------For Text & Stickers--------------//

    InputMethodManager imm;
    LinearLayout textFullLayout;
    CustomViewPager textStickerPager;
    /**
     * The sticker currently being edited; while null, addTextSticker creates a new sticker instead
     * of changing an existing one.
     */
    TextSticker selectedTextSticker = null;
    TextSticker newTextSticker;

    ArrayList<ThreeDEffect> threeDEffects = new ArrayList<>();

    /**
     * Last bottom tab selected other than tab 3.
     */
    int lastPageIndex;
    /**
     * 0 after the mirror tab is opened and 1 after the 3D tab is opened. Tabs 2 and 3 leave it
     * unchanged, so a filter chosen on tab 2 re-renders whichever layout was used last.
     */
    int selected = 0;
    String savedImagePath;
    File savedImageFile = null;
    /**
     * Becomes 1 once ThreeDMethod has run; after that, opening the 3D tab hides both mirror
     * layouts so that only the shape layout shows.
     */
    int threeDActive = 0;
    /**
     * 0 when the two-pane mainFrameLayout is in use and 1 for the four-pane mainLayout1; tab 0
     * reads it to restore the right layout.
     */
    int layoutMode = 0;

    public enum Direction {VERTICAL, HORIZONTAL}

    /**
     * Returns a new bitmap mirrored along one axis by scaling that axis by -1; createBitmap moves
     * the result back to the origin, so the size is kept. For example, a 200x100 bitmap flipped
     * horizontally stays 200x100, and the pixel at x = 0 moves to x = 199. A null direction
     * reaches the else branch and returns src itself rather than a copy.
     */
    public static Bitmap flip(Bitmap src, Direction type) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // if vertical
        if (type == Direction.VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizontal
        else if (type == Direction.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return src;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the whole screen in one pass: ad banner, toolbar, list data and adapters, views,
        // the bitmap from the intent, touch-sync listeners, the bottom tab pager, canvas sizing
        // and the text sticker pager. Every later method relies on the fields set here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
// Show Advertisement...........................................
        try {

            // The banner is created in code and added to the R.id.adView container; any exception
            // in this block is caught and ignored, so the editor still opens without the banner.
            adView = new AdView(MirrorActivity.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConstantSever.Admob_BANNER);
            RelativeLayout rlAd = findViewById(R.id.adView);
            rlAd.addView(adView);
            adRequest = new AdRequest.Builder().addTestDevice(AppConstantSever.Admob_TEST_ID).build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
        }

// -----------------   ToolBar    ------------------//
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.MirrorActivity_Title));

        // The clear calls only empty the initial lists; the assignments that follow replace all
        // four lists with the ones DataBinder returns, and the adapters below are built on those
        // new lists.
        mirrors.clear();
        threeDEffects.clear();
        filters.clear();
        frames.clear();
        mirrors = DataBinder.fetchMirrorData();
        threeDEffects = DataBinder.fetch3dData();
        filters = DataBinder.fetchFilters();
        frames = DataBinder.fetchMirrorFrame();

// init
        mainFrameLayout = (LinearLayout) findViewById(R.id.mainFrameLayout);
        topLayer = (LinearLayout) findViewById(R.id.topLayer);

        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        mainLayout1 = (LinearLayout) findViewById(R.id.mainLayout1);
        borderLayout = (RelativeLayout) findViewById(R.id.borderRelative);

        shapeLayout = (LinearLayout) findViewById(R.id.shapeLayout);
        shapeImage = (ImageView) findViewById(R.id.shapeImageView);
        shapeImage1 = (TouchImageView) findViewById(R.id.shapeImageView1);
        shapeImage2 = (TouchImageView) findViewById(R.id.shapeImageView2);

        shapeImage3 = (TouchImageView) findViewById(R.id.shapeImageView3);
        shapeImage4 = (TouchImageView) findViewById(R.id.shapeImageView4);

        leftImage = (TouchImageView) findViewById(R.id.imageView1);
        rightImage = (TouchImageView) findViewById(R.id.imageView2);

        // Fills imageViews in the order of ids, so index 0 is R.id.imageView3 and index 3 is
        // R.id.imageView6.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = (TouchImageView) findViewById(ids[i]);
        }

        mirrorLayout = (LinearLayout) findViewById(R.id.layout_mirror);
        mirror3DLayout = (LinearLayout) findViewById(R.id.layout_mirror_3d);
        filterLayout = (LinearLayout) findViewById(R.id.layout_mirror_filter);
        frameLayout = (LinearLayout) findViewById(R.id.layout_mirror_frame);

        mirrorRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirror);
        mirror3DRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirror3D);
        filterRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirrorFilter);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirrorFrame);

        mirrorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        threeDLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        frameLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        mirrorRecycler.setLayoutManager(mirrorLayoutManager);
        mirror3DRecycler.setLayoutManager(threeDLayoutManager);
        filterRecycler.setLayoutManager(filterLayoutManager);
        frameRecycler.setLayoutManager(frameLayoutManager);

        mirrorAdapter = new MirrorAdapter(activity, mirrors);
        mirrorRecycler.setAdapter(mirrorAdapter);

        threeDAdapter = new ThreeDEffectAdapter(activity, threeDEffects);
        mirror3DRecycler.setAdapter(threeDAdapter);

        filterAdapter = new FilterAdapter(activity, filters);
        filterRecycler.setAdapter(filterAdapter);

        frameAdapter = new FrameAdapter(activity, frames);
        frameRecycler.setAdapter(frameAdapter);
        // The screen starts in the two-pane layout with the four-pane layout hidden, which matches
        // layoutMode 0.
        layoutMode = 0;
        mainFrameLayout.setVisibility(View.VISIBLE);
        mainLayout1.setVisibility(View.GONE);

        // The mirror panes get the bitmap from CompressImage.getCompressedBitmap, while the filter
        // view gets a separate decode of the same file through CompressImage.originalBitmap.
        // Filtering therefore works on that second bitmap, not on what the panes show.
        imagePath = getIntent().getExtras().getString(Const.imgList);
        currentBitmap = CompressImage.getCompressedBitmap(imagePath);
        // Only the left pane shows until a mirror entry with a non-zero position is chosen in
        // MirrorMethod.
        rightImage.setVisibility(View.GONE);
        leftImage.setImageBitmap(currentBitmap);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        gpuImageView.setImage(CompressImage.originalBitmap(BitmapFactory.decodeFile(imagePath)));

        stickerCrossLayout = findViewById(R.id.stickerCross);
        stickerCheckLayout = findViewById(R.id.stickerCheck);
        stickerCountText = findViewById(R.id.stickerCount);

        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);

        stickerFullLayout = findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);

        //init StickerView
        stickerView = findViewById(R.id.sticker_view);
        // The sticker view starts unlocked so stickers can be moved; onOptionsItemSelected locks
        // it only while the canvas is being saved.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Shows only the mirror panel, matching tab 0, which the pager shows first.
        setPanelVisibility(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);


        // Item 0 clears the frame to a transparent background, and any other item uses that
        // frame's image as the background of borderLayout. The adapter is given the position as a
        // string and then redrawn.
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    borderLayout.setBackgroundResource(R.drawable.transparent_background);
                } else {
                    borderLayout.setBackgroundResource(frames.get(position).getImage());
                }
                frameAdapter.selection(String.valueOf(position));
                frameAdapter.notifyDataSetChanged();
            }
        }));

        // When shapeMode is non-zero, shapeImage1 pushes its position to the other three shape
        // views, passing its own number 1 and each target's number. In two-pane mode only
        // shapeImage2 follows it.
        shapeImage1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (shapeMode != 0) {
                    shapeImage2.setFourViewShapeImagePosition(shapeImage1, 1, 2);
                    shapeImage3.setFourViewShapeImagePosition(shapeImage1, 1, 3);
                    shapeImage4.setFourViewShapeImagePosition(shapeImage1, 1, 4);
                } else {
                    shapeImage2.setShapeImagePosition(shapeImage1);
                }
            }


        });
        // Mirror of the shapeImage1 listener: the source number is 2, and in two-pane mode only
        // shapeImage1 follows.
        shapeImage2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (shapeMode != 0) {
                    shapeImage1.setFourViewShapeImagePosition(shapeImage2, 2, 1);
                    shapeImage3.setFourViewShapeImagePosition(shapeImage2, 2, 3);
                    shapeImage4.setFourViewShapeImagePosition(shapeImage2, 2, 4);
                } else {
                    shapeImage1.setShapeImagePosition(shapeImage2);
                }
            }
        });

        // Has no shapeMode check and always syncs the other three views; ThreeDMethod hides
        // shapeImage3 and shapeImage4 for two-pane effects.
        shapeImage3.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                shapeImage1.setFourViewShapeImagePosition(shapeImage3, 3, 1);
                shapeImage2.setFourViewShapeImagePosition(shapeImage3, 3, 2);
                shapeImage4.setFourViewShapeImagePosition(shapeImage3, 3, 4);

            }
        });
        shapeImage4.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                shapeImage1.setFourViewShapeImagePosition(shapeImage4, 4, 1);
                shapeImage2.setFourViewShapeImagePosition(shapeImage4, 4, 2);
                shapeImage3.setFourViewShapeImagePosition(shapeImage4, 4, 3);
            }
        });

        // The left and right panes follow each other only while a mirrored entry is active
        // (mirrorPosition non-zero); the mirror position code is passed along.
        leftImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (mirrorPosition != 0) {
                    rightImage.setImagePosition(leftImage, mirrorPosition);
                }
            }
        });
        rightImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if (mirrorPosition != 0) {
                    leftImage.setImagePosition(rightImage, mirrorPosition);
                }
            }
        });
        // movedIndex is a final copy of i so that each listener keeps its own pane number. Moving
        // one pane repositions the other three, with the indexes shifted by 3 to give 3 to 6, plus
        // the current mirrorPosition.
        for (int i = 0; i < imageViews.length; i++) {
            final int movedIndex = i;
            imageViews[i].setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {


                @Override
                public void onMove() {

                    for (int j = 0; j < imageViews.length; j++) {
                        if (movedIndex != j) {
                            imageViews[j].setFourViewImagePosition(imageViews[movedIndex], mirrorPosition, movedIndex + 3, j + 3);
                        }
                    }


                }
            });
        }
        // The bottom tab bar is inflated into tabBottom before its pager and tab strip are looked
        // up by id.
        final ViewGroup tab = (ViewGroup) findViewById(R.id.tabBottom);
        LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom, tab, true);

        final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.viewPagerBottom);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);
        // Swiping is turned off, so panels change only when a tab is tapped.
        viewPager.setPagingEnabled(false);


        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(final ViewGroup container, final int position, PagerAdapter adapter) {
                final View view = inflater.inflate(R.layout.custom_tab_bottom_single_item, container, false);
                final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                final TextView mainText = (TextView) view.findViewById(R.id.textView);

                // Gives each of the four tab positions its icon and label; a fifth page would
                // reach the default branch and throw.
                switch (position) {
                    case 0:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.mirror_btn));
                        mainText.setText("Mirror");
                        break;
                    case 1:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.threed_mirror_btn));
                        mainText.setText("3D Mirror");
                        break;
                    case 2:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.filter_btn));
                        mainText.setText("Filter");
                        break;
                    case 3:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.frame_btn));
                        mainText.setText("Frame");
                        break;

                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return view;
            }
        });

        // All four pages are empty fragments. The panels the user works with are the four layouts
        // that setPanelVisibility switches in onPageSelected.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 3 is left out, so lastPageIndex keeps the tab that was open before the frame
                // tab.
                if (position != 3) {
                    lastPageIndex = position;
                }
                switch (position) {
                    // Opening the 3D tab sets selected to 1 before the one-time FilterMethod(0).
                    // Its delayed task therefore calls ThreeDMethod(threeDPosition), which fills
                    // the shape views with the filtered image.
                    case 1:
                        selected = 1;
                        setPanelVisibility(Const.goneLayout, Const.visibleLayout, Const.goneLayout, Const.goneLayout);
                        if (threeDActive == 1) {
                            mainFrameLayout.setVisibility(View.GONE);
                            mainLayout1.setVisibility(View.GONE);
                        }
                        shapeImage.setVisibility(View.VISIBLE);
                        shapeLayout.setVisibility(View.VISIBLE);

                        if (Onetime) {
                            FilterMethod(0);
                            Onetime = false;
                        }
                        break;

                    // The filter tab changes only the panel and keeps selected, so filtering
                    // re-renders the last mirror or 3D layout.
                    case 2:
                        setPanelVisibility(Const.goneLayout, Const.goneLayout, Const.visibleLayout, Const.goneLayout);
                        break;
                    // Returning to the mirror tab hides the shape overlay and shows the layout
                    // recorded in layoutMode; values other than 0 or 1 leave both layouts as they
                    // are.
                    case 0:
                        selected = 0;
                        setPanelVisibility(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);
                        shapeImage.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.GONE);
                        if (layoutMode == 0) {
                            mainFrameLayout.setVisibility(View.VISIBLE);
                            mainLayout1.setVisibility(View.GONE);
                        } else if (layoutMode == 1) {
                            mainFrameLayout.setVisibility(View.GONE);
                            mainLayout1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        setPanelVisibility(Const.goneLayout, Const.goneLayout, Const.goneLayout, Const.visibleLayout);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs once, after topLayer has been measured, to make captureLayout a square as large as
        // the smaller side. For example, at density 2 a topLayer of 1080x1400 px gives 540x700 dp,
        // so the square is 540 dp, or 1080x1080 px. Because the dp values are truncated, an odd
        // 1081 px side at density 2 also comes out as 1080 px.
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first; setting new layout params on
                        // captureLayout causes another layout pass, which would otherwise call it
                        // again.
                        topLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        canvasWidthDpRaw = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                        canvasHeightDpRaw = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);

                        // use the smaller side for a square canvas
                        if (canvasWidthDpRaw < canvasHeightDpRaw) {
                            canvasWidthDp = canvasWidthDpRaw;
                            canvasHeightDp = canvasWidthDpRaw;
                        } else {
                            canvasWidthDp = canvasHeightDpRaw;
                            canvasHeightDp = canvasHeightDpRaw;
                        }
                        // convert dp into pixels
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, canvasWidthDp, activity.getResources().getDisplayMetrics());
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, canvasHeightDp, activity.getResources().getDisplayMetrics());
                        canvasLayoutParams = new LinearLayout.LayoutParams(width, height);

                        captureLayout.setLayoutParams(canvasLayoutParams);
                    }
                });

// ---------------------------------------------------------------------------------------------------------------------------------
//----------------------------------- for text stickers ------------------------------------------------------------
// ---------------------------------------------------------------------------------------------------------------------------------


        StickerView.isStickerTouch = false;

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        textInput = findViewById(R.id.addTxtEditText);
        textFullLayout = findViewById(R.id.textFullLayout);
        // Opens the text panel for a new text, so addTextSticker adds instead of editing.
        findViewById(R.id.addTextButton).setOnClickListener(v -> {
            selectedTextSticker = null;
            textInput.setText("");
            textFullLayout.setVisibility(View.VISIBLE);
        });

        // The text editor has its own tab bar, inflated the same way as the bottom tabs.
        final ViewGroup textTab = (ViewGroup) findViewById(R.id.tabTextSticker);
        LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, textTab, true);

        textStickerPager = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout textStickerPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        textStickerPager.setPagingEnabled(false);


        final LayoutInflater textTabInflater = LayoutInflater.from(textStickerPagerTab.getContext());
        // The four text tabs show the keyboard, font style, font color and adjust icons; any other
        // position throws.
        textStickerPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(final ViewGroup container, final int position, PagerAdapter adapter) {
                final ImageView imageView = (ImageView) textTabInflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);

                switch (position) {
                    case 0:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_btn));
                        break;
                    case 1:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.font_style_btn));
                        break;
                    case 2:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.font_color_btn));
                        break;
                    case 3:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.adjust_btn));
                        break;

                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return imageView;
            }
        });

        // Four Fragment_Text pages back the four text tabs; paging by swipe is off, so only tab
        // taps change them.
        FragmentPagerItems textPages = new FragmentPagerItems(activity);
        textPages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        FragmentPagerItemAdapter textPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), textPages);

        textStickerPager.setAdapter(textPagerAdapter);
        textStickerPagerTab.setViewPager(textStickerPager);

        // Keyboard show/hide on page change
        textStickerPager.setCurrentItem(1, true);
        // The listener is added after setCurrentItem(1), so opening the text pager on page 1 does
        // not trigger a keyboard call. Afterwards, page 0 shows the soft keyboard for textInput
        // and every other page hides it.
        textStickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                if (page == 0) {
                    Fragment_Text.showSoftKeyboard(imm, textInput);
                } else {
                    Fragment_Text.dismissSoftKeyboard(imm, textInput);
                }
            }
        });


        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Tapping a text sticker hands it to stickerView.replace and redraws; other
                // sticker types are ignored.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);

                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Clearing selectedTextSticker after a text sticker is deleted makes the next
                // addTextSticker create a new sticker, not edit the deleted one.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = null;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // Loads the double-tapped sticker's text, typeface, color and alpha into textInput
                // and opens the text panel on page 1. addTextSticker then writes the edits back to
                // this same sticker.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    textInput.setText(selectedTextSticker.getText().toString());
                    textInput.setTypeface(selectedTextSticker.getTypeface());
                    textInput.setTextColor(selectedTextSticker.getTextColor());
                    textInput.getPaint().setAlpha(selectedTextSticker.getAlpha());
                    textStickerPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }
        });

    }


    // set bottom panel visibility

    final void setPanelVisibility(int mirror, int mirror3D, int filter, int frame) {
        // Each argument is a View visibility value from Const; the callers in this class make
        // exactly one of the four bottom panels visible.
        mirrorLayout.setVisibility(mirror);
        mirror3DLayout.setVisibility(mirror3D);
        filterLayout.setVisibility(filter);
        frameLayout.setVisibility(frame);
    }

    //--------------Sticker Text start-----------------


    public void addTextSticker(View v) {
        // Commits the text panel. viewBG is first resized to textInput's measured size, because
        // both background styles are rendered at that width and height. If the text is empty, no
        // sticker is created or changed, but the panel still closes.
        TextSticker textSticker;
        View view = findViewById(R.id.viewBG);

        String text = textInput.getText().toString();
        int width = textInput.getMeasuredWidth();
        int height = textInput.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        if (!textInput.getText().toString().equals("")) {
            // Edit path: text, typeface and color come from textInput itself. The new-sticker path
            // below uses Fragment_Text's stored typeface and color instead.
            if (selectedTextSticker != null) {
                selectedTextSticker.setText(text);
                selectedTextSticker.setTypeface(textInput.getTypeface());
                selectedTextSticker.setTextColor(textInput.getCurrentTextColor());
                // Stays transparent unless Fragment_Text.bgStatus is set.
                Drawable txtbgdrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (Fragment_Text.bgStatus) {
                    // currentBg 0 draws the stroke_rect drawable tinted with bgColor, which is
                    // used as both the multiply and the add color of the LightingColorFilter. The
                    // drawable is drawn at its intrinsic size, at least 1x1 if that size is not
                    // positive, and then scaled to the text size.
                    if (Fragment_Text.currentBg == 0) {
                        Drawable background = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        background.setColorFilter(new LightingColorFilter(Fragment_Text.bgColor, Fragment_Text.bgColor));

                        int intrinsicWidth = background.getIntrinsicWidth();
                        int intrinsicHeight = background.getIntrinsicHeight();
                        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth <= 0 ? 1 : intrinsicWidth, intrinsicHeight <= 0 ? 1 : intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        background.draw(canvas);
                        background = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
                        // Opacity is a percentage turned into an alpha from 0 to 255; for example,
                        // a progress of 40 gives round(255 * 0.4) = 102.
                        background.setAlpha(java.lang.Math.round(255 * (Fragment_Text.opacityBGProgress / 100f)));
                        txtbgdrawable = background;
                    } else {
                        // In this branch bgColor is used as a drawable resource id. The image is
                        // tiled across viewBG, and viewBG is then drawn into a bitmap exactly the
                        // size of the text.
                        BitmapDrawable background = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), Fragment_Text.bgColor));
                        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        view.setBackgroundDrawable(background);
                        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(returnedBitmap);
                        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        view.draw(canvas);
                        background = new BitmapDrawable(getResources(), returnedBitmap);
                        background.setAlpha(java.lang.Math.round(255 * (Fragment_Text.opacityBGProgress / 100f)));
                        txtbgdrawable = background;
                    }
                }
                selectedTextSticker.setDrawable(txtbgdrawable);
                selectedTextSticker.setTextShadowColor(Fragment_Text.shadowRadius, Fragment_Text.shadowX, Fragment_Text.shadowY, Fragment_Text.shadowColor);
                // The edited sticker takes its alpha from textInput's paint, which
                // onStickerDoubleTapped set from that sticker.
                selectedTextSticker.setAlpha(textInput.getPaint().getAlpha());
                selectedTextSticker.resizeText();
                stickerView.invalidate();
            } else {

                // Same background building as in the edit branch, for a sticker that does not
                // exist yet.
                Drawable txtbgdrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (Fragment_Text.bgStatus) {
                    if (Fragment_Text.currentBg == 0) {
                        Drawable background = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        background.setColorFilter(new LightingColorFilter(Fragment_Text.bgColor, Fragment_Text.bgColor));

                        int intrinsicWidth = background.getIntrinsicWidth();
                        int intrinsicHeight = background.getIntrinsicHeight();
                        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth <= 0 ? 1 : intrinsicWidth, intrinsicHeight <= 0 ? 1 : intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        background.draw(canvas);
                        background = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
                        background.setAlpha(java.lang.Math.round(255 * (Fragment_Text.opacityBGProgress / 100f)));
                        txtbgdrawable = background;
                    } else {
                        BitmapDrawable background = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), Fragment_Text.bgColor));
                        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        view.setBackgroundDrawable(background);
                        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(returnedBitmap);
                        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        view.draw(canvas);
                        background = new BitmapDrawable(getResources(), returnedBitmap);
                        background.setAlpha(java.lang.Math.round(255 * (Fragment_Text.opacityBGProgress / 100f)));
                        txtbgdrawable = background;
                    }
                }
                // The sticker is added to the view before the typeface, shadow, color and alpha
                // are set, so it appears with its default style until the invalidate below redraws
                // it.
                textSticker = new TextSticker(getApplicationContext());
                textSticker.setDrawable(txtbgdrawable);
                textSticker.setText(text);
                textSticker.resizeText();

                stickerView.addSticker(textSticker);
                newTextSticker = textSticker;
                selectedTextSticker = newTextSticker;
                // The typeface is changed only if Fragment_Text has stored one, and the text color
                // only while currentColor is 0.
                if (Fragment_Text.fontTypeface != null) {
                    selectedTextSticker.setTypeface(Fragment_Text.fontTypeface);
                }

                selectedTextSticker.setTextShadowColor(Fragment_Text.shadowRadius, Fragment_Text.shadowX, Fragment_Text.shadowY, Fragment_Text.shadowColor);
                if (Fragment_Text.currentColor == 0) {
                    selectedTextSticker.setTextColor(Fragment_Text.txtColor);
                }
                // A new sticker's opacity comes from opacityTxtProgress, computed with the same
                // percent-to-alpha formula as the background.
                selectedTextSticker.setAlpha(java.lang.Math.round(255 * (Fragment_Text.opacityTxtProgress / 100f)));
                stickerView.invalidate();
            }

            StickerView.isStickerTouch = true;

            // After rendering, viewBG goes back to wrap_content so the fixed text size does not
            // stay on it.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.requestLayout();
        }
        // Closes the panel and hides the keyboard if the keyboard page was open, then goes back to
        // page 1, the same page the panel opens on.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.setVisibility(View.GONE);
            if (textStickerPager.getCurrentItem() == 0) {
                Fragment_Text.dismissSoftKeyboard(imm, textInput);
            }
            textStickerPager.setCurrentItem(1);
        }
    }

    /**
     * Closes the text panel without adding or editing a sticker; onBackPressed calls it while the
     * panel is open.
     */
    public void textLayout() {
        if (textStickerPager.getCurrentItem() == 0) {
            Fragment_Text.dismissSoftKeyboard(imm, textInput);
        }
        textFullLayout.setVisibility(View.GONE);
        textStickerPager.setCurrentItem(1, true);
    }

    @Override
    public void onPause() {
        // The keyboard is hidden on pause only while the text panel is open on its keyboard page;
        // onResume shows it again under the same two conditions.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textStickerPager.getCurrentItem() == 0) {
                Fragment_Text.dismissSoftKeyboard(imm, textInput);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textStickerPager.getCurrentItem() == 0) {
                Fragment_Text.showSoftKeyboard(imm, textInput);
            }
        }
        super.onResume();
    }

    //--------------Sticker Ends ----------------------

    /*Menu Item*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_done:
                if (!stickerView.isLocked()) {
                    stickerView.setLocked(true);
                }
                captureLayout.setDrawingCacheEnabled(true);
                Utils.capturedBitmap = captureLayout.getDrawingCache();
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Files go into a folder named after the app string, directly under external
                    // storage; the folder is created, together with any missing parents, on first
                    // use.
                    File file = new File(
                            (new StringBuilder(String.valueOf(Environment
                                    .getExternalStorageDirectory().toString())))
                                    .append(File.separator).append(
                                            getResources().getString(R.string.app_name)).toString());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The timestamp runs from year to second as 14 digits, so each file name is
                    // save_image_name_1, an underscore, those digits and .png.
                    String date = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());

                    savedImageFile = new File(
                            (new StringBuilder())
                                    .append(file.getAbsolutePath())
                                    .append("/")
                                    .append(getResources()
                                            .getString(R.string.save_image_name_1))
                                    .append("_")
                                    .append(date)
                                    .append(".png").toString());

                    // Built from the same parts as savedImageFile, so this string names the same
                    // file; it is the form passed in the toast and to SaveImageActivity.
                    savedImagePath = file.getAbsolutePath()
                            + "/"
                            + getResources().getString(
                            R.string.save_image_name_1)
                            + "_"
                            + date + ".png";
                } else {
                    // Without mounted external storage nothing is written; the view is unlocked
                    // and the item still counts as handled.
                    CustomToast.Toast(MirrorActivity.this, "Storage is not available");
                    stickerView.setLocked(false);
                    return true;
                }
                // saved holds the boolean that compress returns, and an IOException while opening
                // or writing the file also makes it false. The try-with-resources block closes the
                // stream in both cases.
                boolean saved;
                try (FileOutputStream fileoutputstream = new FileOutputStream(
                        savedImageFile)) {
                    // Written at quality 100 in the PNG format that the file name gives.
                    saved = Utils.capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
                    fileoutputstream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
                if (!saved) {
                    CustomToast.Toast(MirrorActivity.this, "Image could not be saved");
                    stickerView.setLocked(false);
                    return true;
                }
                CustomToast.Toast(MirrorActivity.this, "Image Saved Successfully");
                // The media scanner broadcast makes the new file visible to gallery apps.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(savedImageFile)));
                Toast.makeText(
                        getApplicationContext(),
                        (new StringBuilder())
                                .append(getString(R.string.saved).toString())
                                .append(" ").append(savedImagePath),
                        Toast.LENGTH_SHORT).show();

                // SaveImageActivity receives the saved path, the output folder name, a share
                // message and a flag to show its full-screen ad; the pro version URL is sent as an
                // empty string.
                Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
                intent.putExtra("imagePath", savedImagePath);
                intent.putExtra("urlFacebookLike", getString(R.string.facebook_like_url));
                intent.putExtra("proVersionUrl", "");
                intent.putExtra("folder", getString(R.string.directory));
                intent.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
                intent.putExtra("show_inter_ad", true);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);

                if (stickerView.isLocked()) {
                    stickerView.setLocked(false);
                }
                return true;
            // The toolbar's up arrow goes through the same path as the back key, including the
            // exit dialog.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }

    }

    @Override
    public void onBackPressed() {
        // The exit dialog appears only while both full-screen overlays are hidden; it cannot be
        // cancelled, and only Yes finishes the activity. With the text panel open, back just
        // closes that panel. With only stickerFullLayout visible, back does nothing, since super
        // is never called.
        if (stickerFullLayout.getVisibility() == View.GONE && textFullLayout.getVisibility() == View.GONE) {

            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
            dlgAlert.setMessage(getResources().getString(R.string.alert_save_image));
            dlgAlert.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                            overridePendingTransition(
                                    R.anim.anim_slide_in_right,
                                    R.anim.anim_slide_out_right);
                        }
                    });
            dlgAlert.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            dlgAlert.setCancelable(false);
            dlgAlert.show();
        } else if (textFullLayout.getVisibility() == View.VISIBLE) {
            textLayout();
        }
    }


    // MIRROR SELECTION

    @Override
    public void MirrorMethod(int position) {
        // The file is reloaded on every call because changeImageMirror may leave currentBitmap
        // flipped, and a fresh start keeps flips from adding up. Once a filter has run,
        // filteredBitmap is used instead; it is never flipped in place, because each flip returns
        // a new bitmap that replaces only currentBitmap.
        mirrorIndex = position;
        currentBitmap = CompressImage.getCompressedBitmap(imagePath);
        if (filteredBitmap != null) {
            currentBitmap = filteredBitmap;
        }
        // A mirror position of 0 shows just the left pane with the plain bitmap and turns off pane
        // syncing.
        if (mirrors.get(position).getPosition() != 0) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
            mirrorPosition = 0;
            leftImage.setImageBitmap(currentBitmap);
            leftImage.invalidate();
        }
        // dimen 4 switches to the four-pane layout and dimen 2 to the two-pane layout, using the
        // entry's orientation. Any other dimen leaves the visible layout and layoutMode unchanged.
        if (mirrors.get(position).getDimen() == 4) {
            mainFrameLayout.setVisibility(View.GONE);
            mainLayout1.setVisibility(View.VISIBLE);
            layoutMode = 1;
        } else if (mirrors.get(position).getDimen() == 2) {
            mainFrameLayout.setVisibility(View.VISIBLE);
            mainLayout1.setVisibility(View.GONE);
            layoutMode = 0;
            mainFrameLayout.setOrientation(mirrors.get(position).getOrientation());
        }
        changeImageMirror(mirrors.get(position).getPosition(), mirrors.get(position).getDimen());
    }


    // apply the selected mirror arrangement to the image views
    public void changeImageMirror(int position, int type) {
        // Stored before the branches, so the touch listeners use the new code even when no branch
        // below matches.
        mirrorPosition = position;
        // type 2 fills the left and right panes; any other type fills the four panes. A code with
        // no matching branch, such as 0, only redraws the views.
        if (type == 2) {

            if (position == 1) {
                leftImage.setImageBitmap(currentBitmap);
                rightImage.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 2) {
                leftImage.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                rightImage.setImageBitmap(currentBitmap);
            } else if (position == 3) {
                leftImage.setImageBitmap(currentBitmap);
                rightImage.setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 4) {
                // The left pane gets the vertical flip, and currentBitmap keeps that flipped copy
                // until the next caller reloads it.
                rightImage.setImageBitmap(currentBitmap);
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                leftImage.setImageBitmap(currentBitmap);
            } else if (position == 9 || position == 10) {
                leftImage.setImageBitmap(currentBitmap);
                rightImage.setImageBitmap(currentBitmap);
            } else if (position == 11) {
                // For 11, the left pane keeps the original and the right pane gets a horizontal
                // then a vertical flip, which is the image turned by 180 degrees. Code 12 reaches
                // the same right pane by flipping in the other order.
                leftImage.setImageBitmap(currentBitmap);
                currentBitmap = flip(currentBitmap, Direction.HORIZONTAL);
                rightImage.setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 12) {
                leftImage.setImageBitmap(currentBitmap);
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                rightImage.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            }
            leftImage.invalidate();
            rightImage.invalidate();

        } else {
            // For 5, pane 0 shows the original, pane 1 the horizontal flip, pane 2 the vertical
            // flip, and pane 3 both flips. Codes 6 to 8 place the same four versions starting from
            // a different pane.
            if (position == 5) {
                imageViews[0].setImageBitmap(currentBitmap);
                imageViews[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                imageViews[2].setImageBitmap(currentBitmap);
                imageViews[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 6) {
                imageViews[1].setImageBitmap(currentBitmap);
                imageViews[3].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
                currentBitmap = flip(currentBitmap, Direction.HORIZONTAL);
                imageViews[0].setImageBitmap(currentBitmap);
                imageViews[2].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 7) {
                imageViews[2].setImageBitmap(currentBitmap);
                imageViews[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                imageViews[0].setImageBitmap(currentBitmap);
                imageViews[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 8) {
                imageViews[3].setImageBitmap(currentBitmap);
                imageViews[1].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
                currentBitmap = flip(currentBitmap, Direction.HORIZONTAL);
                imageViews[2].setImageBitmap(currentBitmap);
                imageViews[0].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 13) {
                // Codes 13 to 16 use only the original and its horizontal flip, each shown in two
                // panes; the pairs differ by which panes get which version.
                imageViews[3].setImageBitmap(currentBitmap);
                imageViews[1].setImageBitmap(currentBitmap);
                imageViews[2].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                imageViews[0].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 14) {
                imageViews[0].setImageBitmap(currentBitmap);
                imageViews[3].setImageBitmap(currentBitmap);
                imageViews[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                imageViews[2].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 15) {
                imageViews[1].setImageBitmap(currentBitmap);
                imageViews[2].setImageBitmap(currentBitmap);
                imageViews[0].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                imageViews[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 16) {
                imageViews[0].setImageBitmap(currentBitmap);
                imageViews[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                imageViews[2].setImageBitmap(currentBitmap);
                imageViews[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            }
            imageViews[0].invalidate();
            imageViews[1].invalidate();
            imageViews[2].invalidate();
            imageViews[3].invalidate();
        }
    }


    @Override
    public void ThreeDMethod(int position) {
        // Uses the same reload-or-filtered rule as MirrorMethod. threeDActive is set so that later
        // visits to the 3D tab keep both mirror layouts hidden. shapeImage shows the effect's
        // shape drawable over the shape views.
        threeDPosition = position;
        currentBitmap = CompressImage.getCompressedBitmap(imagePath);
        if (filteredBitmap != null) {
            currentBitmap = filteredBitmap;
        }
        threeDActive = 1;
        mainFrameLayout.setVisibility(View.GONE);
        mainLayout1.setVisibility(View.GONE);
        shapeImage.setImageResource(threeDEffects.get(position).getShape());
        int effectPosition = threeDEffects.get(position).getPosition();
        // A dimen of 2 uses two shape views, a weight sum of 2, and two-view syncing through
        // shapeMode 0. Otherwise four views are shown and shapeMode takes effectPosition, so the
        // first two listeners switch to four-view syncing whenever that value is not 0.
        if (threeDEffects.get(position).getDimen() == 2) {
            shapeMode = 0;
            shapeLayout.setWeightSum(2);
            shapeImage3.setVisibility(View.GONE);
            shapeImage4.setVisibility(View.GONE);
            // An even effect position puts the horizontally flipped copy in the first view, and an
            // odd one puts the original there. For example, position 4 gives flipped, original in
            // two-pane mode and flipped, original, flipped, original in four-pane mode.
            if (effectPosition % 2 == 0) {
                shapeImage1.setImageBitmap((flip(currentBitmap, Direction.HORIZONTAL)));
                shapeImage2.setImageBitmap(currentBitmap);
            } else {
                shapeImage1.setImageBitmap(currentBitmap);
                shapeImage2.setImageBitmap((flip(currentBitmap, Direction.HORIZONTAL)));
            }
            shapeImage1.invalidate();
            shapeImage2.invalidate();
        } else {
            shapeMode = effectPosition;

            shapeLayout.setWeightSum(4);
            shapeImage3.setVisibility(View.VISIBLE);
            shapeImage4.setVisibility(View.VISIBLE);
            if (effectPosition % 2 == 0) {
                shapeImage1.setImageBitmap((flip(currentBitmap, Direction.HORIZONTAL)));
                shapeImage2.setImageBitmap(currentBitmap);
                shapeImage3.setImageBitmap((flip(currentBitmap, Direction.HORIZONTAL)));
                shapeImage4.setImageBitmap(currentBitmap);
            } else {
                shapeImage1.setImageBitmap(currentBitmap);
                shapeImage2.setImageBitmap((flip(currentBitmap, Direction.HORIZONTAL)));
                shapeImage3.setImageBitmap(currentBitmap);
                shapeImage4.setImageBitmap((flip(currentBitmap, Direction.HORIZONTAL)));
            }
            shapeImage1.invalidate();
            shapeImage2.invalidate();
            shapeImage3.invalidate();
            shapeImage4.invalidate();
        }
    }

    // FILTER METHOD

    @Override
    public void FilterMethod(int position) {
        // The filter is set on gpuImageView, whose image was set once in onCreate, so each call
        // filters that same source and does not stack on an earlier result.
        gpuImageView.setFilter(DataBinder.applyFilter(position, activity));
        // The Handler is bound to the calling thread's looper; after 100 ms it reads the filtered
        // bitmap and stores it in both filteredBitmap and currentBitmap. It then replays the last
        // mirror or 3D choice, according to selected, so the visible layout shows the filter.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                filteredBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                currentBitmap = filteredBitmap;
                if (selected == 0) {
                    MirrorMethod(mirrorIndex);
                } else if (selected == 1) {
                    ThreeDMethod(threeDPosition);
                }

            }
        }, 100);

    }
}
