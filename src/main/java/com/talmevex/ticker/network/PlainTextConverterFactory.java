package com.talmevex.ticker.network;

import b.e;
import b.m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Handles String bodies only; both methods return null for every other type.
 */
class PlainTextConverterFactory extends e.a_2 {
    private static final MediaType plainTextType = MediaType.a("text/plain");

    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations, m retrofit) {
        // Only an exact String type matches, so generic or wrapped types fall through to null.
        if (String.class.equals(type)) {
            return new e<ResponseBody, String>() {
                @Override
                public String a(ResponseBody body) throws IOException {
                    return body.e();
                }
            };
        }

        return null;
    }

    @Override
    public e<?, RequestBody> a(Type type,
                                                          Annotation[] annotations,
                                                          Annotation[] methodAnnotations,
                                                          m retrofit) {
        if (String.class.equals(type)) {
            return new e<String, RequestBody>() {
                @Override public RequestBody a(String value) throws IOException {
                    // Request bodies are always created with the plainTextType media type.
                    return RequestBody.create(plainTextType, value);
                }
            };
        }

        return null;
    }
}
