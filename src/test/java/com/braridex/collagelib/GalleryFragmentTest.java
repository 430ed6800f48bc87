/*
 * Tests GalleryFragment inside a bare activity that records what the picker passes to
 * onGalleryDone. Each test starts with three photos in FakeMediaStore, added out of date order,
 * and open() hosts a fresh fragment with a given pick limit. Taps go straight to the grid's item
 * clicks. The tests check the newest-first order, ticking and unticking, the count on the Done
 * label, the order of the paths handed back, and the toasts for an empty pick and for going past
 * the limit.
 */
package com.braridex.collagelib;

import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.braridex.photoeditorcollagemakerpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    /** A host that keeps what the picker hands it. */
    public static class Host extends AppCompatActivity implements GalleryFragment.GalleryListener {
        /**
         * Stays null until Done succeeds, which the limit test relies on.
         */
        ArrayList<String> picked;

        @Override
        public void onGalleryDone(ArrayList<String> paths) {
            picked = paths;
        }
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Dates 100, 300, 200 give the grid order new, mid, old once sorted newest first.
        FakeMediaStore.addPhoto(new File(dir, "old.jpg"), Color.RED, 100);
        FakeMediaStore.addPhoto(new File(dir, "new.jpg"), Color.BLUE, 300);
        FakeMediaStore.addPhoto(new File(dir, "mid.jpg"), Color.GREEN, 200);
    }

    private Host open(int limit) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setTheme(R.style.AppTheme);
        LinearLayout container = new LinearLayout(host);
        // An id derived from gallery_grid but different from it, so findViewById for the grid
        // finds the fragment's view and not this container.
        container.setId(R.id.gallery_grid + 1000);
        host.setContentView(container);
        // commitNow attaches the fragment at once, and idling the main looper runs its posted work
        // before the test looks at the grid.
        host.getSupportFragmentManager().beginTransaction().replace(container.getId(), GalleryFragment.newInstance(limit)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private void tap(Host host, int position) {
        GridView grid = host.findViewById(R.id.gallery_grid);
        // No child view is passed, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void listsThePhotosNewestFirstAndHandsBackTheTickedOnes() {
        Host host = open(3);
        GridView grid = host.findViewById(R.id.gallery_grid);
        assertEquals(Arrays.asList(new File(dir, "new.jpg").getPath(), new File(dir, "mid.jpg").getPath(), new File(dir, "old.jpg").getPath()),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));
        // Ticks old, new and mid, then mid again to untick it, leaving two ticked.
        tap(host, 2);
        tap(host, 0);
        tap(host, 1);
        tap(host, 1); // untick
        Button done = host.findViewById(R.id.gallery_done);
        assertEquals("Done (2)", done.getText().toString());
        done.performClick();
        // Paths come back in tick order, not in grid order.
        assertEquals(Arrays.asList(new File(dir, "old.jpg").getPath(), new File(dir, "new.jpg").getPath()), host.picked);
    }

    @Test
    public void refusesMoreThanTheLimitAndDoneWithNothingTicked() {
        Host host = open(1);
        Button done = host.findViewById(R.id.gallery_done);
        // With nothing ticked, Done hands nothing back and only shows a toast.
        done.performClick();
        assertNull(host.picked);
        assertEquals("Tick a photo first", ShadowToast.getTextOfLatestToast());
        tap(host, 0);
        // With a limit of 1, the second tick is refused, so only new.jpg is handed back.
        tap(host, 1);
        assertEquals("You can pick up to 1 photos", ShadowToast.getTextOfLatestToast());
        done.performClick();
        assertEquals(Arrays.asList(new File(dir, "new.jpg").getPath()), host.picked);
    }
}
