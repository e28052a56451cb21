/*
 * Keeps one shared Retrofit client built for the current Config.API_SERVER, with Gson decoding and
 * RxJava2 Observables as return types. Callers obtain service proxies through
 * getInstance().create.
 */
package com.alrirel.xuetianxia_1v1.http;

import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp against Config.API_SERVER. Each request carries the logged-in user's token
 * from Session as "Authorization: Bearer <token>"; an HTTP 401 reaches the observers as an
 * HttpException, which RxException turns into a logout.
 */
public class RetrofitInstance {
    /**
     * The shared instance, replaced whenever the server address changes.
     */
    private static RetrofitInstance instance;
    /**
     * The server this instance was built for, compared in getInstance.
     */
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitInstance(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read on each request, so a token stored or cleared after the client was
                    // built is used at once.
                    String token = Session.getString("token");
                    Request request = chain.request();
                    // Without a token, e.g. before login, the request goes out without the header.
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized so that two threads cannot each build and store an instance.
     */
    public static synchronized RetrofitInstance getInstance() {
        // Rebuilds when Config.API_SERVER no longer equals the address this instance was built
        // with, e.g. after switching servers.
        if (instance == null || !instance.baseUrl.equals(Config.API_SERVER)) {
            instance = new RetrofitInstance(Config.API_SERVER);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
