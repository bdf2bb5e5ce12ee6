/*
 * Runs a request tunnel over a plain socket by writing and reading typed frames through a Protocol
 * helper, with results reported to the attached TunnelManager. send encodes a request as a JSON
 * header plus optional payload in a type 102 frame. start2 launches a reader thread that turns
 * incoming frames into registration info, server address lists and completed responses.
 * onActivated starts a ping thread that sends a ping every 30 seconds and closes the connection if
 * a ping stays unanswered past the manager's connect timeout. attach and a non-null socket must be
 * in place before start2, otherwise start2 returns without starting anything.
 */
package com.dianping.nvnetwork.tunnel.connection;

import android.os.Message;
import android.util.Log;

import com.dianping.networklog.NetworkLog;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.tunnel.ConnectInfo;
import com.dianping.nvnetwork.tunnel.Tunnel;
import com.dianping.nvnetwork.tunnel.TunnelError;
import com.dianping.nvnetwork.tunnel.TunnelManager;
import com.dianping.nvnetwork.tunnel.TunnelRequest;
import com.dianping.nvnetwork.tunnel.protocol.Protocol;
import com.dianping.nvnetwork.util.Logger;
import com.dianping.nvnetwork.util.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;

public class TunnelConnection implements Tunnel  {

	private TunnelManager tunnelListener;
	
	private OutputStream outputStream;
	private InputStream inputStream;

	private Socket socket;
	/**
	 * -1 means no error has been recorded yet; close reports -152 in that case.
	 */
	private int errorCode = -1;
	private Exception lastError;

	private String emptyJson = "{}";

	private boolean started = false;

	/**
	 * The ping thread compares these two stamps: sent <= received means the last ping was
	 * answered. Both start at 0, so the first tick sends a ping.
	 */
	private long pingSentTime;
	private long pingReceivedTime;
	private long pingLatency;

	/**
	 * Volatile because the ping loop reads it on its own thread while close may run on the reader
	 * thread or a caller.
	 */
	private volatile boolean closed = false;

	/**
	 * Used only for writing; the reader thread keeps a separate Protocol instance.
	 */
	private Protocol protocolCallback = new Protocol() {
		
		@Override
		public void log(String info) {
			logMessage(info);
		}
		
		@Override
		public boolean isDebugEnabled() {
			return TunnelConnection.this.isDebugEnabled();
		}
	};

	private void writeFrame(OutputStream os, int type, String header) throws IOException {
		writeFrame(os, type, header, null, 0, 0);
	}

	/**
	 * Synchronized so a ping from the ping thread and a request from send cannot interleave their
	 * bytes on the shared output stream.
	 */
	private synchronized void writeFrame(OutputStream os, int type, String header, byte[] body, int offset, int length) throws IOException {
			protocolCallback.writeFrame(os, type, header, body, offset, length);
	}

	private void logMessage(String info) {
		tunnelListener.log(this + " " + info);
	}

	private boolean isDebugEnabled() {
		return tunnelListener.isLogEnabled();
	}

	private long currentTime() {
		return tunnelListener.getTimeMillis();
	}

	public void sendPing() throws Exception {
		// The stamp is taken before writing, so a write that throws still leaves a pending,
		// unanswered ping time.
		pingSentTime = currentTime();

		if (outputStream == null) {
			outputStream = socket.getOutputStream();
		}
		// frame type 0: ping
		writeFrame(outputStream, 0, null);
	}
	
	@Override
	public void handleMessage(Message m) {
		
	}

	@Override
	public void attach(TunnelManager tunnelListener) {
		if (tunnelListener != null) this.tunnelListener = tunnelListener;
	}

	@Override
	public void send(TunnelRequest req) throws Exception {
		// HTTPS URLs are never written to the socket; the request is completed at once with code
		// -146.
		if(UrlUtils.isHttps(req.url)) {
			TunnelError tunnelError = new TunnelError();
			tunnelError.requestId = req.requestId;
			tunnelError.code = -146;
			tunnelListener.completeRequest(tunnelError);
		} else {
			JSONObject reqData = new JSONObject();
			reqData.put("m", req.name);
			reqData.put("u", req.url);
			reqData.put("h", req.body == null ? new JSONObject() : req.body);
			reqData.put("i", req.requestId);
			// An explicit positive type wins, otherwise a positive retry count is sent; e.g. type
			// 0 with retry count 2 gives "t":2, and with neither the key is left out.
			if (req.type > 0) {
				reqData.put("t", req.type);
			} else if (tunnelListener.getRetryCount() > 0) {
				reqData.put("t", tunnelListener.getRetryCount());
			}
			if (outputStream == null) {
				outputStream = socket.getOutputStream();
			}
			// frame type 102: request message
			writeFrame(outputStream, 102, reqData.toString(), req.payload, 0, req.payload == null ? 0 : req.payload.length);
		}
	}

	@Override
	public void setSocket(Socket socket) {
		// A null argument keeps the previous socket, and the streams are re-read from whichever
		// socket is held; a failure is only printed.
		if (socket != null) this.socket = socket;

		try {
			if (this.socket != null) {
				inputStream = this.socket.getInputStream();
				outputStream = this.socket.getOutputStream();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void start2() {
		// The started flag turns every later call into a no-op, so only one reader thread exists
		// per connection.
		if (this.started || this.socket == null || tunnelListener == null) return;
		this.started = true;

		Thread thread = new Thread("tunnel_in") {
			
			private Protocol protocolCallback = new Protocol() {
				
				@Override
				public void log(String info) {
					logMessage(info);
				}
				
				@Override
				public boolean isDebugEnabled() {
					return TunnelConnection.this.isDebugEnabled();
				}
			};

			@Override
			public void run() {
				try {
					if (inputStream == null) {
						inputStream = socket.getInputStream();
					}

					// The loop also ends when readFrame yields null or an empty frame; that return
					// still passes through the finally block and closes the connection.
					while (socket.isConnected()) {

						Protocol.Frame frame = null;
						try {
							frame = protocolCallback.readFrame(inputStream);
							if (frame == null) return;
							if (frame.isNull()) return;
						} catch (Exception ex) {
							throw ex;
						}

						// frame types: 0 ping, 2 registered, 3 register failed, 6 server full,
						// 83 server addresses, 103 response message
						if (frame.type == 0) {
							pingReceivedTime = currentTime();
							// Latency is the answer time minus the send time, e.g. sent at 1000
							// and received at 1080 gives 80 ms.
							pingLatency = pingReceivedTime - pingSentTime;
							if (isDebugEnabled()) {
								logMessage("ping in " + pingLatency + "ms");
							}
						} else if (frame.type == 2) {
							JSONObject regMsg = new JSONObject(frame.header.toString());
							// A registration reply without a positive "t" aborts the connection
							// with code -168.
							if (regMsg.optInt("t") <= 0) {
								errorCode = -168;
								throw new Exception("tunnel does not support tunnel");
							}
							JSONArray whiteList = regMsg.optJSONArray("wl");
							JSONArray blackList = regMsg.optJSONArray("bl");
							ConnectInfo connectInfo = new ConnectInfo(whiteList, blackList);
							if (isDebugEnabled()) {
								logMessage("tunnel reged, wl=" + whiteList + ", bl=" + blackList);
							}
							tunnelListener.setConnectInfo(TunnelConnection.this, connectInfo);
						} else if (frame.type == 3) {
							errorCode = -160;
							throw new Exception("tunnel server register fail");
						} else if (frame.type == 6) {
							errorCode = -167;
							throw new Exception("tunnel server has been full");
						} else if (frame.type == 83) {
							// The header is an array of objects, each giving a host in "s" and a
							// port in "p".
							JSONArray msg = new JSONArray(frame.header.toString());
							int size = msg.length();
							SocketAddress[] addresses = new SocketAddress[size];
							for (int i = 0; i < size; i++) {
								JSONObject item = msg.getJSONObject(i);
								SocketAddress addr = new InetSocketAddress(item.getString("s"), item.getInt("p"));
								addresses[i] = addr;
							}
							tunnelListener.onAddressesChanged(TunnelConnection.this, addresses);
						} else if (frame.type == 103) {
							JSONObject respData = new JSONObject(frame.header.toString());
							TunnelError tunnelError = new TunnelError();
							// The response header carries the request id in "i", the status code
							// in "c" and optional headers in "h"; the frame body becomes the
							// response body.
							tunnelError.requestId = respData.getString("i");
							tunnelError.code = respData.getInt("c");
							tunnelError.header = respData.optJSONObject("h");
							tunnelError.body = frame.body.toByteArray();
							tunnelListener.completeRequest(tunnelError);
						} else {
							if (isDebugEnabled()) {
								logMessage("unsupported tunnel type " + frame);
							}
						}
					}
				} catch (Exception ex) {
					String exString = Log.getStackTraceString(ex);
					if (isDebugEnabled()) {
						logMessage("recv error :" + exString);
					}
					NetworkLog.warnAndRecord("recv error :" + exString);
					lastError = ex;
					// Only I/O failures overwrite the code; a thrown register or server-full error
					// keeps the -160 or -167 set just before.
					if (ex instanceof IOException) {
						errorCode = -156;
					}
				} finally {
					close();
				}
			}
		};
		thread.start();
	}

	@Override
	public Socket getSocket() {
		return this.socket;
	}

	@Override
	public void close() {
		if (!this.closed) {
			this.closed = true;

			// The interrupt cuts the ping thread's 30 second sleep short so it sees closed sooner.
			if (pingThread != null) pingThread.interrupt();

			try { socket.close();} catch (Exception ex) {}
			try { if (inputStream != null) {inputStream.close();}} catch (Exception ex) {ex.printStackTrace();}
			try { if (outputStream != null) {outputStream.close();}} catch (Exception ex) {ex.printStackTrace();}

			if (errorCode == -1) errorCode = -152;
			tunnelListener.breakTunnel(TunnelConnection.this, errorCode);
		}
	}

	@Override
	public void onActivated() {
		if (pingThread == null) {
			pingThread = new Thread(
					new Runnable() {
						@Override
						public void run() {
							while (!closed) {
									try {
										// An interrupt is only printed; the loop then rechecks
										// closed and ends if the connection was closed.
										Thread.sleep(1000 * 30);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (pingSentTime <= pingReceivedTime) {
										try {
											Logger.debugAndRecord("start ping.");
											sendPing();
										} catch (Exception e) {
											e.printStackTrace();
											close();
										}
									} else {
										// With a 15000 ms timeout, a ping sent at 0 and still
										// unanswered at the 30000 ms tick exceeds the limit and
										// closes the tunnel.
										if (tunnelListener.getConnectTimeout() > 0 && currentTime() - pingSentTime > tunnelListener.getConnectTimeout()) {
											String ip = "";
											// The remote IP is best effort; it stays empty if the
											// lookup throws.
											try {ip = socket.getInetAddress().getHostAddress();} catch (Exception ex) {}
											Logger.debugAndRecord("ping timeout");
											NVGlobal.getMonitor().pv3(0L, "ping_timeout", 0, 1, -158, 0, 0, 0, ip);
											close();
										}
									}
							}
						}
					}
			);
			pingThread.start();
		}
	}

	@Override
	public String toString() {
		// Falls back to the socket's own text when it has no remote address, as before it
		// connects.
		SocketAddress addr = socket.getRemoteSocketAddress();
		return addr == null ? socket.toString() : addr.toString();
	}

	/**
	 * Created once by onActivated; later calls reuse it.
	 */
	private Thread pingThread = null;

}
