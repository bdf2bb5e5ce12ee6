/*
 * Reads one interface method's annotations once, in the constructor, into an HTTP method, a
 * relative URL, fixed headers, a body kind and the one recognized annotation of each parameter.
 * Inconsistent declarations fail there with an IllegalArgumentException that names the method. The
 * constructor also gets from the Retrofit a call adapter for the return type, a response converter
 * for the adapter's response type, and a request body converter for each @Body parameter.
 * toRequest uses this stored description to turn one call's arguments into a Request, and
 * toResponse converts a successful body with the stored converter.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one interface method says about its requests: HTTP method, relative URL, fixed headers,
 * body kind, and the role of each parameter.
 */
final class ServiceMethod {

    final Retrofit retrofit;

    final CallAdapter<?> callAdapter;

    final Converter<ResponseBody, ?> responseConverter;

    private final String httpMethod;

    private final String relativeUrl;

    private final List<Header> headers = new ArrayList<Header>();

    private final boolean isFormEncoded;

    private final boolean isMultipart;

    private final boolean isAutoDowngrade;

    /** The one annotation of this client on each parameter. */
    private final Annotation[] parameterAnnotations;

    private final Converter<Object, RequestBody>[] bodyConverters;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        Annotation[] methodAnnotations = method.getAnnotations();
        String httpMethod = null;
        String relativeUrl = null;
        boolean formEncoded = false;
        boolean multipart = false;
        boolean autoDowngrade = false;
        // If several HTTP method annotations are present, the one met last in the array decides
        // both the method and the relative URL.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof GET) {
                httpMethod = "GET";
                relativeUrl = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                relativeUrl = ((POST) annotation).value();
            } else if (annotation instanceof PUT) {
                httpMethod = "PUT";
                relativeUrl = ((PUT) annotation).value();
            } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Headers) {
                for (String header : ((com.sankuai.meituan.retrofit2.http.Headers) annotation).value()) {
                    // "Accept: text/plain" has its colon at 6 and passes; ":x" (colon at 0),
                    // "Accept:" (colon last) and text with no colon (-1) are rejected.
                    int colon = header.indexOf(':');
                    if (colon <= 0 || colon == header.length() - 1) {
                        throw methodError(method, "@Headers value must be in the form \"Name: Value\". Found: \"" + header + "\"");
                    }
                    // The split is at the first colon, so a value such as "a:80" keeps its own
                    // colons; both name and value are trimmed.
                    headers.add(new Header(header.substring(0, colon).trim(), header.substring(colon + 1).trim()));
                }
            } else if (annotation instanceof FormUrlEncoded) {
                formEncoded = true;
            } else if (annotation instanceof Multipart) {
                multipart = true;
            } else if (annotation instanceof AUTODOWNGRADE) {
                autoDowngrade = true;
            }
        }
        if (httpMethod == null) {
            throw methodError(method, "HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = relativeUrl;
        this.isFormEncoded = formEncoded;
        this.isMultipart = multipart;
        this.isAutoDowngrade = autoDowngrade;

        Type[] parameterTypes = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        parameterAnnotations = new Annotation[parameterTypes.length];
        bodyConverters = new Converter[parameterTypes.length];
        boolean hasUrl = false;
        for (int i = 0; i < parameterTypes.length; i++) {
            // An annotation that is not from this client is skipped by the continue; if a
            // parameter has several recognized ones, the last one is kept.
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Body) {
                    // The converter is looked up at parse time, so a @Body type with no converter
                    // fails when the method is first used, not on a request.
                    bodyConverters[i] = retrofit.requestBodyConverter(parameterTypes[i], annotations[i]);
                } else if (annotation instanceof Url) {
                    hasUrl = true;
                } else if (!(annotation instanceof Path || annotation instanceof Query || annotation instanceof QueryMap
                        || annotation instanceof Field || annotation instanceof FieldMap || annotation instanceof Part
                        || annotation instanceof com.sankuai.meituan.retrofit2.http.Header || annotation instanceof HeaderMap)) {
                    continue;
                }
                parameterAnnotations[i] = annotation;
            }
            // Every parameter needs one recognized annotation; the message counts parameters from
            // 1.
            if (parameterAnnotations[i] == null) {
                throw methodError(method, "No Retrofit annotation found. (parameter #" + (i + 1) + ")");
            }
        }
        // For example @GET("") with no @Url parameter fails here; with an @Url parameter an empty
        // relative URL is allowed.
        if (relativeUrl.isEmpty() && !hasUrl) {
            throw methodError(method, "Missing either @" + httpMethod + " URL or @Url parameter.");
        }

        Type returnType = method.getGenericReturnType();
        callAdapter = retrofit.callAdapter(returnType, methodAnnotations);
        // The converter is chosen for the adapter's response type, not the declared return type,
        // so a method returning Observable<User> gets a converter for User.
        responseConverter = retrofit.responseBodyConverter(callAdapter.responseType(), methodAnnotations);
    }

    private static IllegalArgumentException methodError(Method method, String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    /**
     * Builds the request for one call's arguments.
     */
    Request toRequest(Object[] args) throws IOException {
        // Parameters are handled in declaration order, so an @Url argument replaces the URL
        // including any {name} substitutions made by earlier @Path parameters.
        String url = relativeUrl;
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        // A new builder per call keeps dynamic headers out of the shared headers list.
        Headers.Builder headersBuilder = Headers.of(headers).newBuilder();
        RequestBody body = null;
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation annotation = parameterAnnotations[i];
            Object value = args[i];
            if (annotation instanceof Url) {
                url = String.valueOf(value);
            } else if (annotation instanceof Path) {
                String name = ((Path) annotation).value();
                if (value == null) {
                    throw new IllegalArgumentException("Path parameter \"" + name + "\" value must not be null.");
                }
                // Every occurrence of {name} is replaced, and the value is encoded for a URL, so
                // "a b/c" becomes "a%20b%2Fc".
                url = url.replace("{" + name + "}", encode(String.valueOf(value), true));
            } else if (annotation instanceof Query) {
                // A null query value adds nothing, not even the name.
                append(query, ((Query) annotation).value(), value, true);
            } else if (annotation instanceof QueryMap) {
                appendMap(query, (Map<?, ?>) value, true);
            } else if (annotation instanceof Field) {
                append(form, ((Field) annotation).value(), value, false);
            } else if (annotation instanceof FieldMap) {
                appendMap(form, (Map<?, ?>) value, false);
            } else if (annotation instanceof Part) {
                // Null parts are dropped; a non-null value must already be a MultipartBody.Part.
                if (value != null) {
                    parts.add((MultipartBody.Part) value);
                }
            } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Header) {
                if (value != null) {
                    // Added rather than set, so a name already given by @Headers appears twice.
                    headersBuilder.add(((com.sankuai.meituan.retrofit2.http.Header) annotation).value(), String.valueOf(value));
                }
            } else if (annotation instanceof HeaderMap) {
                if (value != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getValue() != null) {
                            headersBuilder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                }
            } else if (annotation instanceof Body) {
                if (value == null) {
                    throw new IllegalArgumentException("Body parameter value must not be null.");
                }
                // Uses the converter found in the constructor for this parameter's type.
                body = bodyConverters[i].convert(value);
            }
        }

        HttpUrl resolved = retrofit.baseUrl.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + retrofit.baseUrl + ", Relative: " + url);
        }
        String fullUrl = resolved.toString();
        if (query.length() > 0) {
            fullUrl = fullUrl + (resolved.uri().getRawQuery() == null ? "?" : "&") + query;
        }

        // A form or multipart body replaces any @Body value, and form encoding wins when a method
        // has both annotations; no fields gives an empty form body.
        if (isFormEncoded) {
            body = RequestBodyBuilder.build(form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
        } else if (isMultipart) {
            body = new MultipartBody(parts);
        } else if (body == null && !"GET".equals(httpMethod)) {
            // POST and PUT always carry a body, if only an empty one.
            body = RequestBodyBuilder.build(new byte[0], null);
        }
        // The request is built once so that header lookup can show whether the caller set
        // Content-Type; only if not is the body's type added and the request rebuilt, so an
        // explicit header always wins.
        Request request = new Request(fullUrl, httpMethod, headersBuilder.build().get(), body, isAutoDowngrade, false, new CacheOrigin.Builder().build());
        if (body != null && body.contentType() != null && request.header("Content-Type") == null) {
            headersBuilder.add("Content-Type", body.contentType());
            request = new Request(fullUrl, httpMethod, headersBuilder.build().get(), body, isAutoDowngrade, false, new CacheOrigin.Builder().build());
        }
        return request;
    }

    Object toResponse(ResponseBody body) throws IOException {
        // Called only for 2xx responses other than 204 and 205 that have a body.
        return responseConverter.convert(body);
    }

    /**
     * A null map is rejected, while null values inside it are skipped by append.
     */
    private static void appendMap(StringBuilder out, Map<?, ?> map, boolean query) throws UnsupportedEncodingException {
        if (map == null) {
            throw new IllegalArgumentException("Map parameter must not be null.");
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            append(out, String.valueOf(entry.getKey()), entry.getValue(), query);
        }
    }

    /**
     * Example: name "q" with value "a b" gives "q=a%20b" in a query and "q=a+b" in a form; pairs
     * are joined by '&', and a null value writes nothing, not even a separator.
     */
    private static void append(StringBuilder out, String name, Object value, boolean query) throws UnsupportedEncodingException {
        if (value == null) {
            return;
        }
        if (out.length() > 0) {
            out.append('&');
        }
        out.append(encode(name, query)).append('=').append(encode(String.valueOf(value), query));
    }

    /**
     * Form encoding; in a URL a space is %20, not '+'.
     */
    private static String encode(String value, boolean inUrl) throws UnsupportedEncodingException {
        // URLEncoder with UTF-8 escapes all but letters, digits and ".-*_", and writes a space as
        // '+', which the URL form then turns into %20.
        String encoded = URLEncoder.encode(value, "UTF-8");
        return inUrl ? encoded.replace("+", "%20") : encoded;
    }
}
