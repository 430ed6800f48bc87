package com.solnelin;

import com.braridex.photoeditorcollagemakerpro.R;

import java.util.Arrays;
import java.util.List;

/**
 * The 21 card background pictures, in the order the cards cycle through them.
 */
public class ImageHelper {
    public static final List<Integer> IMAGES = Arrays.asList(
            R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
            R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l,
            R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.s,
            R.drawable.t, R.drawable.u, R.drawable.v);
}
