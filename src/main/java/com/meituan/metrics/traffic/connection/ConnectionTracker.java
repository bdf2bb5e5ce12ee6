/*
 * Records the traffic of one HttpURLConnection while passing every call through to it, for the two
 * monitored connection classes to delegate to. Calls that open the connection (connect,
 * getOutputStream, getInputStream) record the request first, while its properties can still be
 * read; header and response getters record the response lazily through ensureRecorded. Two
 * one-shot flags keep the request and the response each reported to the recorder at most once, in
 * that order. Errors from opening go to the recorder's onError and are then rethrown. disconnect
 * closes any wrapped streams, then the connection, then tells the recorder the exchange is
 * finished.
 */
package com.meituan.metrics.traffic.connection;

import com.meituan.metrics.traffic.TrafficManager;
import com.meituan.metrics.traffic.TrafficTracker;
import com.meituan.metrics.traffic.TrafficTrackers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ConnectionTracker {

	/**
	 * The wrapped connection; every call is forwarded to it, so the real state of this object
	 * lives there.
	 */
	private final HttpURLConnection connection;
	private final TrafficTracker recorder;
	/**
	 * One-shot flags: once true they stay true, even when the recording call threw, so nothing is
	 * recorded twice.
	 */
	private boolean requestRecorded;
	private boolean responseRecorded;
	/**
	 * The last streams handed out by getOutputStream and getInputStream, kept only so disconnect
	 * can close them; a second call replaces the stored reference.
	 */
	private OutputStream requestStream;
	private InputStream responseStream;

	public ConnectionTracker(HttpURLConnection connection) {
		this.connection = connection;
		// The recorder is created once per tracker from the URL string, so one tracker feeds one
		// recorder for its whole life.
		this.recorder = TrafficTrackers.create(connection.getURL().toString(), TrafficManager.getInstance());
	}

	/**
	 * Records a request if one hasn't been recorded.
	 */
	private void recordRequest() {
		if (requestRecorded) {
			return;
		}
		try {
			recorder.onRequest(connection.getURL().toString(), getRequestProperties());
		} finally {
			// Set in finally so a throwing onRequest is not retried later; the exception itself
			// still reaches the caller.
			requestRecorded = true;
		}
	}

	private void recordResponse() throws IOException {
		if (responseRecorded) {
			return;
		}
		try {
			// Reading the status code may itself send the request and block, and it throws
			// IOException if that fails.
			recorder.onResponse(
					connection.getResponseCode(),
					connection.getResponseMessage(),
					connection.getHeaderFields()
			);
		} finally {
			responseRecorded = true;
		}
	}

	/**
	 * Lets getters whose signatures don't declare IOException trigger response recording. The
	 * request is recorded first so the recorder sees the request before the response. An
	 * IOException from reading the response is dropped, leaving responseRecorded true.
	 */
	private void ensureRecorded() {
		try {
			if (!requestRecorded) {
				recordRequest();
			}
			recordResponse();
		} catch (IOException ignored) {
			// ignore
		}
	}

	public Object getContent() throws IOException {
		ensureRecorded();
		return connection.getContent();
	}

	public int getContentLength() {
		ensureRecorded();
		return connection.getContentLength();
	}

	public long getContentLengthLong() {
		ensureRecorded();
		return connection.getContentLengthLong();
	}

	public String getContentType() {
		ensureRecorded();
		return connection.getContentType();
	}

	public int getHeaderFieldInt(String key, int defaultValue) {
		ensureRecorded();
		return connection.getHeaderFieldInt(key, defaultValue);
	}

	public long getHeaderFieldDate(String field, long defaultValue) {
		ensureRecorded();
		return connection.getHeaderFieldDate(field, defaultValue);
	}

	public Object getContent(Class[] types) throws IOException {
		ensureRecorded();
		return connection.getContent(types);
	}

	public void disconnect() {
		// Each stream close swallows its own failure, so the connection is still disconnected and
		// finish still runs.
		if (requestStream != null) {
			try {
				requestStream.close();
			} catch (Exception ignore) {
				// ignore
			}
		}
		if (responseStream != null) {
			try {
				responseStream.close();
			} catch (Exception ignore) {
				// ignore
			}
		}
		connection.disconnect();
		// finish comes last, after both wrapped streams have been closed and the connection
		// dropped.
		recorder.finish();
	}

	public void setChunkedStreamingMode(int chunkLength) {
		connection.setChunkedStreamingMode(chunkLength);
	}

	public void setIfModifiedSince(long newValue) {
		connection.setIfModifiedSince(newValue);
	}

	public void setRequestMethod(String method) throws ProtocolException {
		connection.setRequestMethod(method);
	}

	public void addRequestProperty(String field, String newValue) {
		connection.addRequestProperty(field, newValue);
	}

	public void setInstanceFollowRedirects(boolean followRedirects) {
		connection.setInstanceFollowRedirects(followRedirects);
	}

	public long getHeaderFieldLong(String field, long defaultValue) {
		ensureRecorded();
		return connection.getHeaderFieldLong(field, defaultValue);
	}

	public String getRequestProperty(String field) {
		return connection.getRequestProperty(field);
	}

	public void connect() throws IOException {
		// Recorded before connecting because request properties become unreadable once the
		// connection is made.
		recordRequest();
		try {
			connection.connect();
		} catch (IOException e) {
			// Report the failure to the recorder and rethrow it unchanged, so callers see the same
			// exception as without monitoring.
			recorder.onError(e.toString());
			throw e;
		}
	}

	public void setConnectTimeout(int timeoutMillis) {
		connection.setConnectTimeout(timeoutMillis);
	}

	public void setFixedLengthStreamingMode(long contentLength) {
		connection.setFixedLengthStreamingMode(contentLength);
	}

	public void setRequestProperty(String field, String newValue) {
		connection.setRequestProperty(field, newValue);
	}

	public void setAllowUserInteraction(boolean newValue) {
		connection.setAllowUserInteraction(newValue);
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	public String getHeaderField(String key) {
		ensureRecorded();
		return connection.getHeaderField(key);
	}

	public void setReadTimeout(int timeoutMillis) {
		connection.setReadTimeout(timeoutMillis);
	}

	public void setDefaultUseCaches(boolean newValue) {
		connection.setDefaultUseCaches(newValue);
	}

	public Permission getPermission() throws IOException {
		return connection.getPermission();
	}

	public void setFixedLengthStreamingMode(int contentLength) {
		connection.setFixedLengthStreamingMode(contentLength);
	}

	public void setDoInput(boolean newValue) {
		connection.setDoInput(newValue);
	}

	public String getRequestMethod() {
		// A GET connection that sends output is reported as a POST.
		if (connection.getDoOutput() && connection.getRequestMethod().equals("GET")) {
			// For example, setDoOutput(true) with the default method "GET" reports "POST", while a
			// "PUT" connection is returned as is.
			return "POST";
		} else {
			return connection.getRequestMethod();
		}
	}

	public String getHeaderField(int pos) {
		ensureRecorded();
		return connection.getHeaderField(pos);
	}

	public void setDoOutput(boolean newValue) {
		connection.setDoOutput(newValue);
	}

	public String getHeaderFieldKey(int posn) {
		ensureRecorded();
		return connection.getHeaderFieldKey(posn);
	}

	public void setUseCaches(boolean newValue) {
		connection.setUseCaches(newValue);
	}

	public boolean usingProxy() {
		return connection.usingProxy();
	}

	/**
	 * Unlike getContentType and the header getters, this reads straight from the connection and
	 * records nothing; the same holds for getDate, getExpiration and getLastModified.
	 */
	public String getContentEncoding() {
		return connection.getContentEncoding();
	}

	public boolean getInstanceFollowRedirects() {
		return connection.getInstanceFollowRedirects();
	}

	public boolean getAllowUserInteraction() {
		return connection.getAllowUserInteraction();
	}

	public long getDate() {
		return connection.getDate();
	}

	public boolean getDefaultUseCaches() {
		return connection.getDefaultUseCaches();
	}

	public boolean getDoInput() {
		return connection.getDoInput();
	}

	public boolean getDoOutput() {
		return connection.getDoOutput();
	}

	public long getExpiration() {
		return connection.getExpiration();
	}

	public Map<String, List<String>> getRequestProperties() {
		try {
			// On IllegalStateException this returns an immutable empty map, so recordRequest still
			// gets a non-null map when called after connecting.
			return connection.getRequestProperties();
		} catch (IllegalStateException e) {
			// Request properties can't be read once the connection is made.
			return Collections.emptyMap();
		}
	}

	public long getIfModifiedSince() {
		return connection.getIfModifiedSince();
	}

	public long getLastModified() {
		return connection.getLastModified();
	}

	public URL getURL() {
		return connection.getURL();
	}

	public boolean getUseCaches() {
		return connection.getUseCaches();
	}

	public int getConnectTimeout() {
		return connection.getConnectTimeout();
	}

	@Override
	public String toString() {
		return connection.toString();
	}

	public int getReadTimeout() {
		return connection.getReadTimeout();
	}

	public OutputStream getOutputStream() throws IOException {
		recordRequest();
		try {
			// The wrapped stream is handed to the caller and also kept for disconnect; opening it
			// may connect, which is why the request was recorded first.
			this.requestStream = recorder.wrapOutputStream(connection.getOutputStream());
			return this.requestStream;
		} catch (IOException e) {
			recorder.onError(e.toString());
			throw e;
		}
	}

	public int getResponseCode() throws IOException {
		if (!requestRecorded) {
			// Opening the input stream records the request; its failures are ignored here.
			try {
				getInputStream();
			} catch (Exception ignored) {
				// ignored
			}
		}
		// For a 404, getInputStream throws and is reported through onError. ensureRecorded then
		// still records the 404 response before its code is returned; this final call may still
		// throw.
		ensureRecorded();
		return connection.getResponseCode();
	}

	public String getResponseMessage() throws IOException {
		ensureRecorded();
		return connection.getResponseMessage();
	}

	public Map<String, List<String>> getHeaderFields() {
		ensureRecorded();
		return connection.getHeaderFields();
	}

	public InputStream getInputStream() throws IOException {
		recordRequest();
		try {
			InputStream inputStream = connection.getInputStream();
			// Recorded only after getInputStream succeeds, when status and headers are available;
			// if it throws, the catch below reports it like a failed open.
			recordResponse();
			this.responseStream = recorder.wrapInputStream(inputStream);
			return this.responseStream;
		} catch (IOException e) {
			recorder.onError(e.toString());
			throw e;
		}
	}
}
