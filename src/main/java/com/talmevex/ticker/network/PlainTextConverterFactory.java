/*
 * A Retrofit converter factory that handles only String bodies as plain text, in both directions.
 * Every other type gets null, so Retrofit moves on to the next registered factory.
 */
package com.talmevex.ticker.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class PlainTextConverterFactory extends Converter.Factory {
    private static final MediaType plainTextType = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This is an exact match on String.class, so generic or other types fall through to the
        // null return.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    // Reads the entire body into memory and decodes it with the charset of the
                    // response's content type.
                    return body.string();
                }
            };
        }

        // Returning null tells Retrofit this factory cannot convert the type, so the next factory
        // is asked.
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] annotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override public RequestBody convert(String value) throws IOException {
                    // The string becomes the request body with a text/plain media type.
                    return RequestBody.create(plainTextType, value);
                }
            };
        }

        return null;
    }
}
