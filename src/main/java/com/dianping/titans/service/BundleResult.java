/*
 * Plain holder for one bundle resource: project, version, name, size, md5, status, content stream
 * and headers. The fields are package-private and have no setters, so only code in this package
 * fills them, and the getters return the stored references directly.
 */
package com.dianping.titans.service;

import java.io.InputStream;
import java.util.Map;

public class BundleResult {
    String project;
    String version;
    String name;
    long size;
    String md5;
    int status;
    InputStream stream;
    Map<String, String> headers;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public String getMd5() {
        return md5;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getStream() {
        return stream;
    }

    public long getSize() {
        return size;
    }
}
