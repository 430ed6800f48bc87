package com.solnelin;

import java.util.Arrays;
import java.util.List;

/**
 * Plain card backgrounds a quote cycles through. White text reads on all of them but the last,
 * a light one, which takes dark text.
 */
public class Color {
    public static final List<Integer> COLORS = Arrays.asList(
            0xffc62828, 0xffad1457, 0xff6a1b9a, 0xff4527a0, 0xff283593, 0xff1565c0,
            0xff0277bd, 0xff00838f, 0xff00695c, 0xff2e7d32, 0xff558b2f, 0xffef6c00,
            0xffd84315, 0xff4e342e, 0xff37474f, 0xff212121, 0xfffff3c4);
}
