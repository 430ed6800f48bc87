package com.braridex.photoeditorcollagemakerpro;

/**
 * Ad ids, the ad feeds on the content host, and the ad data the screens fill in at run time.
 */
public class AppConstantSever {
    public static final String Admob_App_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String Admob_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static final String Admob_TEST_ID = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static final String AD_MAIN = "http://www.photoapps.example/ads/app_ads.xml";
    public static final String TabAds = "http://www.photoapps.example/ads/tab_ads.xml";

    public static String[] sliderimageUrls;
    public static String[] slidermarketlink;
    public static String[] sliderimagename;
    public static String[] homeimageUrls;
    public static String[] homemarketlink;
    public static String[] homeimagename;

    public static AdsData adsData;
    public static int blinkAdsCount = 0;
}
