package com.talmevex.ticker.network;

import b.e;
import b.m;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * All fields are static, so every service created here shares the same builders and settings.
 */
public class ApiClient {
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
            .a(45L, TimeUnit.MINUTES)
            .b(30L, TimeUnit.SECONDS)
            .c(15L, TimeUnit.SECONDS);

    /**
     * Dates must carry milliseconds and a numeric zone offset, e.g. 2020-01-31T12:00:00.000+0100;
     * lenient mode lets Gson accept JSON that strict parsing would reject.
     */
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").setLenient()
            .create();

     private static m.a_2 retrofitBuilder = new m.a_2()
      .a("http://api.example:8080/");

    private static e<ResponseBody, String> stringConverter =
            new m.a_2()
                    .a(new PlainTextConverterFactory())
                    .a("http://api.example:8080/")
                    .a()
                    .b(String.class, new Annotation[0]);

    /**
     * Each call reuses the shared static builders.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofitBuilder.a(httpClientBuilder.a())
                .a(b.a.a.a_2.a(gson))
                .a()
                .a(serviceClass);
    }

}
