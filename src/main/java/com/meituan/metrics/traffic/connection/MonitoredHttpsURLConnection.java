/*
 * Presents a monitored connection as an HttpsURLConnection, so HTTPS callers keep the TLS methods
 * while traffic is recorded. Two fields point at the same wrapped connection. HTTP calls go
 * through the ConnectionTracker, which records request and response. TLS calls (cipher suite,
 * certificates, principals, hostname verifier, socket factory) go straight to the connection and
 * record nothing. Because both paths act on one connection, settings made through either are seen
 * by the other. Inherited methods not overridden here run against this object's own fields
 * instead.
 */
package com.meituan.metrics.traffic.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Drop-in replacement for {@link HttpsURLConnection} that will record its traffic.
 */
public final class MonitoredHttpsURLConnection extends HttpsURLConnection {

    /**
     * Handles the HTTP side and the recording.
     */
    private final ConnectionTracker tracker;
    /**
     * Same object the tracker wraps, kept with its HTTPS type so TLS methods can be called without
     * a cast.
     */
    private final HttpsURLConnection httpsConnection;

    public MonitoredHttpsURLConnection(HttpsURLConnection connection) {
        // The base object gets the URL only; its own socket factory and hostname verifier are
        // never reached, since the getters below return the wrapped connection's.
        super(connection.getURL());
        this.tracker = new ConnectionTracker(connection);
        this.httpsConnection = connection;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        tracker.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {
        // The request is recorded before the connection and handshake are attempted; a handshake
        // failure surfaces as an IOException, which goes to the recorder's onError before being
        // rethrown.
        tracker.connect();
    }

    @Override
    public void disconnect() {
        tracker.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return tracker.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        // Reads the cipher suite without connecting or recording; the standard HttpsURLConnection
        // throws IllegalStateException if no connection has been made yet.
        return httpsConnection.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return tracker.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return tracker.getContent();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return tracker.getContent(types);
    }

    @Override
    public String getContentEncoding() {
        return tracker.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return tracker.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return tracker.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return tracker.getContentType();
    }

    @Override
    public long getDate() {
        return tracker.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return tracker.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return tracker.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return tracker.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return tracker.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return tracker.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return tracker.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(String key) {
        return tracker.getHeaderField(key);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return tracker.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return tracker.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return tracker.getHeaderFieldKey(posn);
    }

    @Override
    public long getHeaderFieldLong(String field, long defaultValue) {
        return tracker.getHeaderFieldLong(field, defaultValue);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return tracker.getHeaderFields();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return httpsConnection.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return tracker.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Data read through the returned stream passes the recorder's wrapper; the response status
        // is recorded once the stream opens.
        return tracker.getInputStream();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return tracker.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return tracker.getLastModified();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        // Local certificates and principal come from the wrapped connection's handshake; calling
        // these first does not trigger connect or any recording.
        return httpsConnection.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return httpsConnection.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return tracker.getOutputStream();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        // Throws SSLPeerUnverifiedException, unrecorded, if the peer was not verified; reading
        // data first through getInputStream or getResponseCode connects and records.
        return httpsConnection.getPeerPrincipal();
    }

    @Override
    public Permission getPermission() throws IOException {
        return tracker.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return tracker.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        // A GET with doOutput set is still reported as POST here, the same as over plain HTTP.
        return tracker.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return tracker.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return tracker.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        // When nothing is recorded yet, the input stream is opened first so the status of a failed
        // request is still recorded; the final read can still throw.
        return tracker.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return tracker.getResponseMessage();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return httpsConnection.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // Like the peer principal, this bypasses the tracker, so a failure here never reaches
        // onError.
        return httpsConnection.getServerCertificates();
    }

    @Override
    public URL getURL() {
        return tracker.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return tracker.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        tracker.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        tracker.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        tracker.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        tracker.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        tracker.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        tracker.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        tracker.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        tracker.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        // Applied to the wrapped connection directly; to affect the handshake it has to be set
        // before connect, getInputStream or getOutputStream opens it.
        httpsConnection.setHostnameVerifier(v);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        tracker.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        tracker.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        tracker.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        tracker.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        tracker.setRequestProperty(field, newValue);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        // Same timing rule as the hostname verifier: the factory is used when the wrapped
        // connection opens, so later changes do not affect it.
        httpsConnection.setSSLSocketFactory(sf);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        tracker.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Text of the wrapped connection, not of this wrapper.
        return tracker.toString();
    }

    @Override
    public boolean usingProxy() {
        return tracker.usingProxy();
    }
}
