/*
 * Stand-in for ExoMedia's OnErrorListener: told when the video cannot be played; returns whether
 * the error was handled.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
