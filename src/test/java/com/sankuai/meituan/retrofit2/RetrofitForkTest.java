package com.sankuai.meituan.retrofit2;

import android.app.Application;
import android.os.Looper;

import com.meituan.metrics.net.model.StatusResponse;
import com.meituan.metrics.net.retrofit.MetricsRetrofitService;
import com.meituan.passport.api.OpenApi;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tree service interfaces called through the Retrofit fork against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitForkTest {

    private HttpServer server;
    private final LinkedBlockingQueue<Exchange> exchanges = new LinkedBlockingQueue<Exchange>();
    private volatile int replyCode = 200;
    private volatile String replyBody = "{}";

    static final class Exchange {
        String method;
        String path;
        String query;
        Map<String, List<String>> headers;
        String contentType;
        byte[] body;

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Exchange e = new Exchange();
                e.method = ex.getRequestMethod();
                e.path = ex.getRequestURI().getRawPath();
                e.query = ex.getRequestURI().getRawQuery();
                e.headers = ex.getRequestHeaders();
                e.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                e.body = readAll(ex.getRequestBody());
                exchanges.add(e);
                byte[] reply = replyBody.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(replyCode, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String base(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private OpenApi openApi(String baseUrl, RawCall.Factory factory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OpenApi.class);
    }

    private Exchange nextExchange() throws InterruptedException {
        Exchange e = exchanges.poll(10, TimeUnit.SECONDS);
        assertNotNull("the server got no request", e);
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Passport's form POST over its OkHttp 2 transport: path, query and form fields as annotated, reply converted. */
    @Test
    public void formPostCarriesPathQueryAndFieldsAndConvertsTheReply() throws Exception {
        replyBody = "{\"id\":7,\"name\":\"Home\",\"defaultAddress\":true}";
        final AtomicReference<String> seenByInterceptor = new AtomicReference<String>();
        OpenApi api = new Retrofit.Builder()
                .baseUrl(base("/"))
                .callFactory(OkHttpCallFactory.create(new com.squareup.okhttp.OkHttpClient()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new Interceptor() {
                    @Override
                    public com.sankuai.meituan.retrofit2.raw.RawResponse intercept(Chain chain) throws IOException {
                        seenByInterceptor.set(chain.request().url());
                        return chain.proceed(chain.request().newBuilder().addHeader("X-Added", "yes").build());
                    }
                })
                .build()
                .create(OpenApi.class);
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("name", "Home & Garden");
        fields.put("phone", "123");
        fields.put("zipCode", null);

        Address address = api.editAddress(7L, "tok en", fields).toBlocking().single();

        Exchange e = nextExchange();
        assertEquals("POST", e.method);
        assertEquals("/user/address/v2/addresses/7/edit", e.path);
        assertEquals("token=tok%20en", e.query);
        assertTrue(e.contentType, e.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("name=Home+%26+Garden&phone=123", new String(e.body, "UTF-8"));
        assertEquals("yes", e.header("X-Added"));
        assertEquals(base("/user/address/v2/addresses/7/edit?token=tok%20en"), seenByInterceptor.get());
        assertEquals(7L, address.getId());
        assertEquals("Home", address.getName());
        assertTrue(address.isDefault());
    }

    /** A path without a leading slash goes under the base path, one with it replaces the base path; @QueryMap fills the query. */
    @Test
    public void relativeAndAbsolutePathsResolveAgainstTheBaseUrl() throws Exception {
        replyBody = "{\"id\":3,\"username\":\"amy\"}";
        OpenApi api = openApi(base("/api/"), UrlConnectionCallFactory.create());

        User user = api.updateUser("t1").toBlocking().single();
        Exchange e = nextExchange();
        assertEquals("GET", e.method);
        assertEquals("/api/user/info", e.path);
        assertEquals("token=t1", e.query);
        assertEquals("amy", user.username);

        replyBody = "{\"weixin\":null}";
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uuid", "u1");
        params.put("type", "a b");
        BindInfo info = api.getBindInfo(params).toBlocking().single();
        e = nextExchange();
        assertEquals("/user/v1/thirdinfo", e.path);
        assertEquals("uuid=u1&type=a%20b", e.query);
        assertNull(info.weixin);
    }

    /** The avatar upload as AccountRequests builds it: both parts arrive in one multipart/form-data body. */
    @Test
    public void multipartPostCarriesEveryPart() throws Exception {
        replyBody = "{\"id\":1,\"avatartype\":255}";
        OpenApi api = openApi(base("/"), UrlConnectionCallFactory.create());
        MultipartBody.Part type = MultipartBody.Part.createFormData("avatartype", null,
                RequestBodyBuilder.build("255".getBytes("US-ASCII"), "US-ASCII"));
        MultipartBody.Part pic = MultipartBody.Part.createFormData("pic", "image.jpg",
                RequestBodyBuilder.build(new byte[]{1, 2, 3}, "image/jpg"));

        User user = api.uploadUserAvatarPicture("tk", type, pic).toBlocking().single();

        Exchange e = nextExchange();
        assertEquals("POST", e.method);
        assertEquals("/user/settings/tk", e.path);
        assertTrue(e.contentType, e.contentType.startsWith("multipart/form-data; boundary="));
        String boundary = e.contentType.substring(e.contentType.indexOf("boundary=") + 9);
        String body = new String(e.body, "ISO-8859-1");
        String expected = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"avatartype\"\r\n"
                + "Content-Type: US-ASCII\r\n\r\n255\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"pic\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/jpg\r\n\r\n\u0001\u0002\u0003\r\n"
                + "--" + boundary + "--\r\n";
        assertEquals(expected, body);
        assertEquals(255, user.avatartype);
    }

    /** Metrics' upload over OkHttp 3: @Url, @Headers and the @Body arrive; an error status is a response with an error body. */
    @Test
    public void headersAndBodyArriveAndAnHttpErrorIsAResponse() throws Exception {
        replyCode = 404;
        replyBody = "nope";
        MetricsRetrofitService service = new Retrofit.Builder()
                .baseUrl(base("/"))
                .callFactory(OkHttp3CallFactory.create(new okhttp3.OkHttpClient()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MetricsRetrofitService.class);

        Response<StatusResponse> response = service.postCrashData(base("/data/collect.json"),
                RequestBodyBuilder.build(new byte[]{9, 8, 7}, "application/octet-stream")).execute();

        Exchange e = nextExchange();
        assertEquals("POST", e.method);
        assertEquals("/data/collect.json", e.path);
        assertEquals("UTF-8", e.header("Accept-Charset"));
        assertEquals("gzip", e.header("Content-Encoding"));
        assertEquals("application/octet-stream", e.contentType);
        assertEquals(3, e.body.length);
        assertFalse(response.isSuccessful());
        assertEquals(404, response.code());
        assertNull(response.body());
        assertEquals("nope", response.errorBody().string());
    }

    /** On the rx path an error status fails the Observable with the status. */
    @Test
    public void httpErrorFailsTheObservable() throws Exception {
        replyCode = 500;
        OpenApi api = openApi(base("/"), UrlConnectionCallFactory.create());
        try {
            api.policySwitch().toBlocking().single();
            fail("expected an HTTP error");
        } catch (HttpException expected) {
            assertEquals(500, expected.code());
        }
        assertEquals("/user/v1/privatePolicy", nextExchange().path);
    }

    /** A connection failure reaches Callback.onFailure, on the main thread. */
    @Test
    public void ioErrorReachesTheCallbackOnTheMainThread() throws Exception {
        String deadBase = base("/");
        server.stop(0);
        MetricsRetrofitService service = new Retrofit.Builder()
                .baseUrl(deadBase)
                .callFactory(UrlConnectionCallFactory.create(2000, 2000))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MetricsRetrofitService.class);
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        final AtomicReference<Thread> thread = new AtomicReference<Thread>();
        final CountDownLatch done = new CountDownLatch(1);
        Call<StatusResponse> call = service.postMetricsData(RequestBodyBuilder.build(new byte[0], "application/json"));
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                thread.set(Thread.currentThread());
                done.countDown();
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                failure.set(t);
                thread.set(Thread.currentThread());
                done.countDown();
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (done.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("no callback", done.getCount() == 0);
        assertTrue(String.valueOf(failure.get()), failure.get() instanceof IOException);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
