/*
 * Lazily builds a single process-wide Retrofit client with a Gson converter and returns it on
 * every later call, ignoring any URL passed after the first.
 */
package com.braridex.photoeditorcollagemakerpro.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofitClient = null;

    public static Retrofit getClient(String url) {

        if (ApiClient.retrofitClient == null) {
            ApiClient.retrofitClient = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();

        }
        return ApiClient.retrofitClient;
    }
}
