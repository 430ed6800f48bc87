/*
 * Stand-in for ExoMedia's ScaleType: how the video is fitted into its view.
 */
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    FIT_CENTER
}
