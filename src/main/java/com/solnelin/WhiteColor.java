package com.solnelin;

import java.util.Arrays;
import java.util.List;

/**
 * Text colour for each of Color.COLORS, in the same order: white, and dark on the light last one.
 */
public class WhiteColor {
    public static final List<Integer> WCOLOR = Arrays.asList(
            0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
            0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
            0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xff333333);
}
