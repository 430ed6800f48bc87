package com.dranenex.mirroractivity.mirror;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braridex.photoeditorcollagemakerpro.R;
import com.dranenex.apputil.Const;
import com.dranenex.appfragment.Fragment_Text;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the mirror editor tests: a photo whose quarters tell its flips apart, and user actions. */
public abstract class MirrorTestBase {
    /** Colour of the photo's top-left corner as shown: plain, flipped left-right, top-bottom, both. */
    static final int PLAIN = Color.RED, H = Color.BLUE, V = Color.GREEN, HV = Color.YELLOW;

    File photo;

    @Before
    public void makePhoto() throws Exception {
        Fragment_Text.fontTypeface = null;
        Fragment_Text.currentColor = 1;
        Fragment_Text.bgStatus = false;
        Fragment_Text.opacityBGProgress = 100;
        Fragment_Text.opacityTxtProgress = 100;
        Fragment_Text.shadowRadius = 0;
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        int[] quarters = {PLAIN, H, V, HV};
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, quarters[(y / 10) * 2 + x / 20]);
            }
        }
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    MirrorActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class);
        intent.putExtra(Const.imgList, photo.getPath());
        MirrorActivity activity = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The colour at the top-left of the bitmap a view shows. */
    static int corner(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static float[] matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    static void tab(MirrorActivity activity, int id, int position) {
        ((SmartTabLayout) activity.findViewById(id)).getTabAt(position).performClick();
        settle();
    }

    /** Taps the list entry at position, scrolling the list to it first. */
    static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** A tap at (x, y) in the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The view of the text panel's page at position. */
    static View textPage(MirrorActivity activity, int position) {
        tab(activity, R.id.viewpagertextsticker, position);
        return ((FragmentPagerItemAdapter) activity.textStickerPager.getAdapter()).getPage(position).getView();
    }

    /** Opens the text panel for a new text, types it and adds it. */
    static void addText(MirrorActivity activity, String text) {
        activity.findViewById(R.id.addTextButton).performClick();
        activity.textInput.setText(text);
        activity.findViewById(R.id.addTextDone).performClick();
        settle();
    }

    /** A finger put down at (x, y) in the view, moved by (dx, dy) and lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
