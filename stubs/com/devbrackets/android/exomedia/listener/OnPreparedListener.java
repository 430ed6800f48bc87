/*
 * Stand-in for ExoMedia's OnPreparedListener (the served ExoMedia needs androidx/media3, which is
 * not served): told when the video is ready to play.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
