package com.braridex.photoeditorcollagemakerpro;

import java.util.List;

/**
 * The blink-ads feed, as Gson reads it: the apps the main menu's ad shows in turn.
 */
public class AdsData {
    private List<AdsSubData> blinkAdsDetails;

    public List<AdsSubData> getBlinkAdsDetails() {
        return blinkAdsDetails;
    }

    public static class AdsSubData {
        private String appIcon;
        private String appPackage;

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppPackage() {
            return appPackage;
        }
    }
}
