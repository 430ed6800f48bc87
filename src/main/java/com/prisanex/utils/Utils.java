package com.prisanex.utils;

import java.util.ArrayList;

/**
 * The wallpaper image lists and the base URLs they are built from: each image is its base URL,
 * then its index, then ".jpg". MainActivityWallpaper fills the lists; the grids and pagers read them.
 */
public class Utils {
    public static final String UrlLove = "http://www.photoapps.example/wallpaper/love/";
    public static final String UrlGm = "http://www.photoapps.example/wallpaper/goodmorning/";
    public static final String UrlGN = "http://www.photoapps.example/wallpaper/goodnight/";

    public static ArrayList<String> onlineLove = new ArrayList<>();
    public static ArrayList<String> onlineGM = new ArrayList<>();
    public static ArrayList<String> onlineGn = new ArrayList<>();
}
