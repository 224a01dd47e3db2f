/*
 * Builds and caches the Retrofit instance for the feedback service. The first call to
 * getClientfeedback creates it with an OkHttp client whose interceptor adds an Authorization
 * header set to the package name and a JSON content-type header to every request. That client also
 * has 100-second connect and read timeouts, and the instance uses a Gson converter. Later calls
 * return the same instance, so changing BASE_URL_Feedback after the first call has no effect.
 */
package com.ixviza.stickerwhatsapp.feedback;

import com.ixviza.stickerwhatsapp.api.ApiUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoStatusClient {


    public static String BASE_URL_Feedback = ApiUtils.baseURL("http://feedback.example/api/");

    private static Retrofit retrofitfeedback = null;


    public static Retrofit getClientfeedback() {
        if (retrofitfeedback == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL_Feedback);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request original = chain.request();
                        Request request = original.newBuilder()
                                .addHeader("Authorization", "com.ixviza.stickerwhatsapp")
                                .addHeader("content-type", "application/json")
                                .build();

                        return chain.proceed(request);
                    }).connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS);

            retrofitfeedback = builder.client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitfeedback;
    }
}
