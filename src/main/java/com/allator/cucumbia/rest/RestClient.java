package com.allator.cucumbia.rest;

import android.os.Handler;
import android.os.Looper;

import com.allator.cucumbia.extras.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API from the base URL in the preferences (Config.API_URL), else Config.BASE_URL.
 * Answers are delivered on the main thread.
 */
public class RestClient {

    public static API getApi() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Config.getPreference().getString(Config.API_URL, Config.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(API.class);
    }
}
