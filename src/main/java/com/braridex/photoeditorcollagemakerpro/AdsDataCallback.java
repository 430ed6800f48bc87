package com.braridex.photoeditorcollagemakerpro;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class AdsDataCallback implements Callback<ResponseBody> {
    final Gson gson;
    final SelectBeautyImage activity;

    AdsDataCallback(SelectBeautyImage select, Gson gson) {
        activity = select;
        this.gson = gson;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                String str = response.body().string();
                AppConstantSever.adsData = gson.fromJson(str, AdsData.class);
                if (AppConstantSever.adsData != null) {
                    FileUtil.saveFileToSdCard(FileUtil.getAdsDataFile(activity.localActivity), str);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }
        activity.blinkAds();
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        try {
            activity.blinkAds();
            th.printStackTrace();
        } catch (Exception e) {
        }
    }
}
