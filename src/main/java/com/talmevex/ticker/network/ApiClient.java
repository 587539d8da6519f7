/*
 * Builds Retrofit service proxies that all use one fixed base URL. It shares a static OkHttp
 * builder for timeouts and a static Gson instance for JSON. createService joins them on a shared
 * Retrofit builder and returns an implementation of the given interface, such as StickerService.
 */
package com.talmevex.ticker.network;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class ApiClient {
    /**
     * createService builds a new OkHttpClient from this shared builder on every call, so changes
     * to these timeouts affect services created afterwards.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
            .connectTimeout(45L, TimeUnit.MINUTES)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS);

    /**
     * Lenient mode lets Gson accept slightly malformed JSON. Date fields use millisecond precision
     * and a numeric zone offset such as +0000.
     */
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").setLenient()
            .create();

     private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
      .baseUrl("http://api.example:8080/");

    /**
     * Turns a whole response body into a String through PlainTextConverterFactory, on a Retrofit
     * instance kept apart from the Gson setup.
     */
    private static Converter<ResponseBody, String> stringConverter =
            new Retrofit.Builder()
                    .addConverterFactory(new PlainTextConverterFactory())
                    .baseUrl("http://api.example:8080/")
                    .build()
                    .responseBodyConverter(String.class, new Annotation[0]);

    public static <S> S createService(Class<S> serviceClass) {
        return retrofitBuilder.client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(serviceClass);
    }

}
