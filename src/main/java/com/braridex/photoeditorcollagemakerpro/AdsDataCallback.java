/*
 * Handles the asynchronous reply for the blink-ads JSON. The body is parsed with Gson into the
 * shared AppConstantSever.adsData, and the raw JSON is saved to the ads data file when parsing
 * yields an object. The callback then asks the activity to set up the ad. blinkAds runs on both
 * success and failure, so the ad area is always handled, and it is hidden when adsData is null.
 */
package com.braridex.photoeditorcollagemakerpro;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class AdsDataCallback implements Callback<ResponseBody> {
    final Gson gson;
    final SelectBeautyImage activity;

    AdsDataCallback(SelectBeautyImage activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // The text is read once into a local because it is both parsed and written to
                // disk.
                String json = response.body().string();
                // This overwrites the shared static even when parsing returns null; malformed JSON
                // throws instead, which skips the save.
                AppConstantSever.adsData = gson.fromJson(json, AdsData.class);
                if (AppConstantSever.adsData != null) {
                    FileUtil.saveFileToSdCard(FileUtil.getAdsDataFile(activity.localActivity), json);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
        // This sits after the try so a parse or save failure still sets up the ad area from
        // whatever adsData now holds.
        activity.blinkAds();
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        try {
            activity.blinkAds();
            t.printStackTrace();
        } catch (Exception e) {
        }
    }
}
