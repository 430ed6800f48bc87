package com.prisanex.myanimation.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A GridView whose cells animate in as the grid scrolls them into view. The transition effect
 * picks the animation; STANDARD shows cells without one.
 */
public class JazzyGridView extends GridView implements AbsListView.OnScrollListener {
    private static final int STANDARD = 0, GROW = 1, CARDS = 2, CURL = 3, WAVE = 4, FLIP = 5, FLY = 6,
            REVERSE_FLY = 7, HELIX = 8, FAN = 9, TILT = 10, ZIPPER = 11, FADE = 12, TWIRL = 13, SLIDE_IN = 14;
    private static final int DURATION = 600;

    private int transitionEffect = STANDARD;
    private int firstVisible = -1;
    private int lastVisible = -1;

    public JazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setTransitionEffect(int transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Cells that were not visible at the previous call are new: those above came in scrolling up
     * (direction -1), those below scrolling down (direction 1).
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (firstVisible != -1 && transitionEffect != STANDARD) {
            for (int i = firstVisibleItem; i < Math.min(firstVisible, lastVisibleItem + 1); i++) {
                animateIn(getChildAt(i - firstVisibleItem), i, -1);
            }
            for (int i = Math.max(lastVisible + 1, firstVisibleItem); i <= lastVisibleItem; i++) {
                animateIn(getChildAt(i - firstVisibleItem), i, 1);
            }
        }
        firstVisible = firstVisibleItem;
        lastVisible = lastVisibleItem;
    }

    private void animateIn(View item, int position, int direction) {
        if (item == null) {
            return;
        }
        float width = item.getWidth();
        float height = item.getHeight();
        item.animate().cancel();
        item.setPivotX(width / 2);
        item.setPivotY(height / 2);
        switch (transitionEffect) {
            case GROW:
                item.setScaleX(0.01f);
                item.setScaleY(0.01f);
                break;
            case CARDS:
                item.setPivotY(direction > 0 ? 0 : height);
                item.setRotationX(90 * direction);
                break;
            case CURL:
                item.setPivotX(0);
                item.setRotationY(90);
                break;
            case WAVE:
                item.setTranslationX(-width);
                break;
            case FLIP:
                item.setRotationX(-180 * direction);
                break;
            case FLY:
                item.setTranslationY(height * direction);
                item.setRotationX(-135 * direction);
                break;
            case REVERSE_FLY:
                item.setTranslationY(-height * direction);
                item.setRotationX(135 * direction);
                break;
            case HELIX:
                item.setRotationY(180);
                break;
            case FAN:
                item.setPivotX(0);
                item.setPivotY(0);
                item.setRotation(70 * direction);
                break;
            case TILT:
                item.setScaleX(0.7f);
                item.setScaleY(0.7f);
                item.setTranslationY(height / 2 * direction);
                break;
            case ZIPPER:
                item.setTranslationX(position % 2 == 0 ? -width : width);
                break;
            case FADE:
                item.setAlpha(0);
                break;
            case TWIRL:
                item.setRotation(45 * direction);
                item.setRotationX(60);
                item.setRotationY(60);
                break;
            case SLIDE_IN:
                item.setTranslationY(height * direction);
                break;
            default:
                return;
        }
        item.animate().alpha(1).scaleX(1).scaleY(1).rotation(0).rotationX(0).rotationY(0)
                .translationX(0).translationY(0).setDuration(DURATION);
    }
}
