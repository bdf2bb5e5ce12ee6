/*
 * Converts between objects and JSON with one Gson instance. Each converter method looks up Gson's
 * TypeAdapter for the declared type once, and the returned converter reuses it on every call.
 * Response bodies are decoded in their Content-Type charset and always closed. Request bodies are
 * encoded as UTF-8 into memory and sent as application/json.
 */
package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Reads response bodies and writes request bodies as JSON with Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Fails at construction with a clear message rather than later inside a converter.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // The charset of the Content-Type is used, UTF-8 when it names none.
                MediaType mediaType = value.contentType() != null ? MediaType.parse(value.contentType()) : null;
                // For example, "application/json; charset=GBK" decodes as GBK, while
                // "application/json" or a missing header decodes as UTF-8.
                Charset charset = mediaType != null && mediaType.charset() != null ? mediaType.charset() : UTF_8;
                try {
                    return adapter.read(gson.newJsonReader(new InputStreamReader(value.source(), charset)));
                } finally {
                    // Closed whether or not parsing throws; with the URLConnection transport this
                    // also disconnects.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Unchecked cast so that write accepts the Object handed to convert.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                JsonWriter writer = gson.newJsonWriter(new OutputStreamWriter(out, UTF_8));
                adapter.write(writer, value);
                // Closing flushes the buffered OutputStreamWriter into out; before that the byte
                // array can be short.
                writer.close();
                return RequestBodyBuilder.build(out.toByteArray(), "application/json; charset=UTF-8");
            }
        };
    }
}
