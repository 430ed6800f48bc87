/*
 * Stand-in for ExoMedia's VideoView (the served ExoMedia needs androidx/media3, which is not
 * served): the members PlayActivity calls, handing the playing on to an android.widget.VideoView
 * laid out inside it.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(mediaPlayer -> {
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(mediaPlayer -> {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        // Always reported as handled, so android.widget.VideoView shows no dialog of its own.
        player.setOnErrorListener((mediaPlayer, what, extra) -> {
            if (errorListener != null) {
                errorListener.onError(new Exception("Media player error " + what + ", " + extra));
            }
            return true;
        });
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Stops playback and forgets the video, ready for a new setVideoURI. */
    public void reset() {
        player.stopPlayback();
    }

    public void release() {
        player.stopPlayback();
    }

    /**
     * android.widget.VideoView always measures itself to the video's aspect ratio, centred in this
     * view (FIT_CENTER), which is what PlayActivity asks for with true; false is not offered.
     */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
    }

    /** FIT_CENTER, the only type there is, is how android.widget.VideoView fits the video. */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }
}
