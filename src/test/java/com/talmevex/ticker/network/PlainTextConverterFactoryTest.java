/*
 * Checks that PlainTextConverterFactory gives Retrofit converters only for String. The response
 * converter returns the body's text and the request converter wraps a string in a text/plain body.
 * Any other type gets null, which tells Retrofit to ask its next converter factory.
 */
package com.talmevex.ticker.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Converter;

public class PlainTextConverterFactoryTest {
    private final PlainTextConverterFactory factory = new PlainTextConverterFactory();
    private final Annotation[] none = new Annotation[0];

    @SuppressWarnings("unchecked")
    @Test
    public void convertsStringBodiesAsPlainTextAndNothingElse() throws Exception {
        Converter<ResponseBody, ?> response = factory.responseBodyConverter(String.class, none, null);
        assertEquals("hello", response.convert(ResponseBody.create(MediaType.parse("text/plain"), "hello")));

        RequestBody request = ((Converter<String, RequestBody>) factory.requestBodyConverter(String.class, none, none, null)).convert("hi");
        // Only the type and subtype are compared, so a charset parameter on the body's media type
        // does not affect the check.
        assertEquals("text/plain", request.contentType().type() + "/" + request.contentType().subtype());
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        assertEquals("hi", buffer.readUtf8());

        assertNull(factory.responseBodyConverter(Integer.class, none, null));
        assertNull(factory.requestBodyConverter(Integer.class, none, none, null));
    }
}
