/*
 * Builds a Retrofit ApiStores client over OkHttp with Gson conversion and RxJava call adapters.
 * Every request passes through an interceptor that, when the API_SERVER property is set, swaps
 * only the scheme, host and port, keeping the path and query. addSubscription then runs a request
 * on the io scheduler and delivers its results on the Android main thread.
 */
package com.ralrorix.weather.base;

import com.ralrorix.weather.util.retrofit.ApiStores;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Retrofit over the weather host. The Java system property API_SERVER, when set (as
 * "http://host:port/"), sends every request, relative or absolute, to that server instead.
 */
public class BaseModel {
    public static final String API_SERVER = "weather.api.server";

    public ApiStores apiStores;

    public BaseModel() {
        this(ApiStores.IS_ONLINE ? ApiStores.BaseURL_online : ApiStores.BaseURL_offline);
    }

    protected BaseModel(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty(API_SERVER);
                if (server != null) {
                    HttpUrl to = HttpUrl.get(server);
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
                }
                return chain.proceed(request);
            }
        }).build();
        apiStores = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiStores.class);
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        // Subscribing on io keeps network work off the main thread; observing on the main thread
        // lets the subscriber touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
