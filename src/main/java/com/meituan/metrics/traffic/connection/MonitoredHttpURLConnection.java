/*
 * Presents a monitored connection as an ordinary HttpURLConnection, so code that expects one can
 * use it unchanged while its traffic is recorded. Every overridden method forwards to a
 * ConnectionTracker built around the wrapped connection, which holds the real state and does the
 * recording; this object only supplies the type. Any method not overridden here runs the inherited
 * implementation against this object's own fields, not against the wrapped connection.
 */
package com.meituan.metrics.traffic.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * Drop-in replacement for {@link HttpURLConnection} that will record its traffic.
 */
public final class MonitoredHttpURLConnection
		extends HttpURLConnection {
	/**
	 * Created once per wrapper; all connection state and recording sit behind it.
	 */
	private final ConnectionTracker tracker;

	public MonitoredHttpURLConnection(HttpURLConnection connection) {
		// The base class needs a URL, so it takes the wrapped connection's; none of the methods
		// overridden below touch the base object's own connection state.
		super(connection.getURL());
		this.tracker = new ConnectionTracker(connection);
	}

	@Override
	public void addRequestProperty(String field, String newValue) {
		tracker.addRequestProperty(field, newValue);
	}

	@Override
	public void connect() throws IOException {
		// Records the request before the wrapped connection is opened; a failure to connect is
		// reported and rethrown.
		tracker.connect();
	}

	@Override
	public void disconnect() {
		// Closes streams handed out by this object, disconnects the wrapped connection and ends
		// the recording, in that order.
		tracker.disconnect();
	}

	@Override
	public boolean getAllowUserInteraction() {
		return tracker.getAllowUserInteraction();
	}

	@Override
	public int getConnectTimeout() {
		return tracker.getConnectTimeout();
	}

	@Override
	public Object getContent()
			throws IOException {
		// Like the other header and content getters, this first records request and response if
		// not done yet, then answers from the wrapped connection.
		return tracker.getContent();
	}

	@Override
	public Object getContent(Class[] types)
			throws IOException {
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
		// The error stream comes straight from the wrapped connection and is not passed through
		// the recorder's stream wrapper.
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
	public long getIfModifiedSince() {
		return tracker.getIfModifiedSince();
	}

	@Override
	public InputStream getInputStream()
			throws IOException {
		// Returns the recorder's wrapper around the wrapped connection's stream; the response is
		// recorded once opening succeeds.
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
	public OutputStream getOutputStream()
			throws IOException {
		// Returns a wrapper from the recorder; the request is recorded before the output stream is
		// opened.
		return tracker.getOutputStream();
	}

	@Override
	public Permission getPermission()
			throws IOException {
		return tracker.getPermission();
	}

	@Override
	public int getReadTimeout() {
		return tracker.getReadTimeout();
	}

	@Override
	public String getRequestMethod() {
		// For a connection with doOutput set and method still "GET", reports "POST".
		return tracker.getRequestMethod();
	}

	@Override
	public Map<String, List<String>> getRequestProperties() {
		// Falls back to an empty map once the wrapped connection no longer allows reading request
		// properties.
		return tracker.getRequestProperties();
	}

	@Override
	public String getRequestProperty(String field) {
		return tracker.getRequestProperty(field);
	}

	@Override
	public int getResponseCode()
			throws IOException {
		// Opens the input stream first when nothing has been recorded, ignoring its failure, so an
		// error status such as 500 is still recorded and returned.
		return tracker.getResponseCode();
	}

	@Override
	public String getResponseMessage()
			throws IOException {
		return tracker.getResponseMessage();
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
	public void setRequestMethod(String method)
			throws ProtocolException {
		tracker.setRequestMethod(method);
	}

	@Override
	public void setRequestProperty(String field, String newValue) {
		tracker.setRequestProperty(field, newValue);
	}

	@Override
	public void setUseCaches(boolean newValue) {
		tracker.setUseCaches(newValue);
	}

	@Override
	public String toString() {
		// Shows the wrapped connection's text, not this wrapper's.
		return tracker.toString();
	}

	@Override
	public boolean usingProxy() {
		return tracker.usingProxy();
	}
}
