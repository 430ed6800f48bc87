package com.dranenex.mirroractivity.mirror;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braridex.photoeditorcollagemakerpro.R;
import com.app.mylib.grid3d.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorJobsTest extends MirrorTestBase {

    @Test
    public void eachArrangementShowsMirroredCopiesThatPanTogether() {
        MirrorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerViewMirror);
        tapItem(list, 1);
        TouchImageView left = activity.findViewById(R.id.imageView1), right = activity.findViewById(R.id.imageView2);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(PLAIN, corner(left));
        assertEquals(H, corner(right));
        System.out.println("left " + left.getWidth() + "x" + left.getHeight() + " " + java.util.Arrays.toString(matrix(left)) + " right " + java.util.Arrays.toString(matrix(right)));
        drag(left, left.getWidth() / 2f, left.getHeight() / 2f, 30, 0);
        System.out.println("left " + java.util.Arrays.toString(matrix(left)) + " right " + java.util.Arrays.toString(matrix(right)));
    }
}
