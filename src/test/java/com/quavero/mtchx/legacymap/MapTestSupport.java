package com.quavero.mtchx.legacymap;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.quavero.mtchx.stub.RentalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the rental stand-in for the older map screens (net.api.ServerApi reads the mtchx.server setting) and waits on the main looper. */
final class MapTestSupport {
    private MapTestSupport() {
    }

    interface Condition {
        boolean met();
    }

    static RentalServer startServer(String mobile) throws Exception {
        RentalServer server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        String[] session = server.login(mobile);
        com.quavero.mtchx.net.api.ServerApi.USER_ID = session[0];
        com.quavero.mtchx.net.api.ServerApi.TOKEN = session[1];
        return server;
    }

    static void stopServer(RentalServer server) {
        System.clearProperty("mtchx.server");
        server.stop();
    }

    /**
     * A loopback stand-in for the map service's geocoder (/geo?address=...): answers the places whose name the address
     * holds ({name: "lng,lat"}); the mapsdk reads it from the mapsdk.base.url setting.
     */
    static HttpServer startMapService(final Map<String, String> places) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/geo", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String query = URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8");
                StringBuilder result = new StringBuilder();
                for (Map.Entry<String, String> place : places.entrySet()) {
                    if (query.contains("address=") && query.substring(query.indexOf("address=")).contains(place.getKey())) {
                        result.append(result.length() == 0 ? "" : ",").append("{\"location\":\"").append(place.getValue())
                                .append("\",\"reliability\":7,\"addr_info\":[{\"name\":\"北京市\"},{\"name\":\"朝阳区\"}]}");
                    }
                }
                byte[] body = ("{\"status\":200,\"result\":[" + result + "]}").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("mapsdk.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
}
