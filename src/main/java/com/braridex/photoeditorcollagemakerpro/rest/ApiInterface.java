/*
 * Declares a POST call to a caller-supplied full URL that returns the raw response body.
 */
package com.braridex.photoeditorcollagemakerpro.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @POST
    Call<ResponseBody> getUrlData(@Url String url);

}
