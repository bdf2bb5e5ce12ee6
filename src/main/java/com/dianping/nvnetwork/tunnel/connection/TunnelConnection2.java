/*
 * Runs one tunnel over a socket: requests, heartbeats and distribution requests are built as
 * SecureProtocolData, completed by SecureTools and written through the synchronized writeProtocol,
 * while a "tunnel_in" reader thread started by start2 reads frames, decrypts those that carry a
 * tid and b2 payload, and dispatches each by flag to the TunnelManager or the SocketSecureManager.
 * Callers must attach a manager and set a socket before start2, which otherwise returns without
 * starting anything; onActivated then starts the 30-second ping thread and sends the distribution
 * request. The reader, ping and caller threads share closed, errorCode and the ping timestamps,
 * and close reports the recorded errorCode to the manager.
 */
package com.dianping.nvnetwork.tunnel.connection;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.Environment2;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.tunnel.ConnectInfo;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureManager;
import com.dianping.nvnetwork.tunnel.Tunnel;
import com.dianping.nvnetwork.tunnel.TunnelError;
import com.dianping.nvnetwork.tunnel.TunnelManager;
import com.dianping.nvnetwork.tunnel.TunnelRequest;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvnetwork.tunnel.tool.SecureTools;
import com.dianping.nvnetwork.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * tunnel connection
 */
public class TunnelConnection2 implements SocketSecureCell, Tunnel {

	/**
	 * Only ever replaced by a non-null socket; toString, isSocketConnected and close use it
	 * directly, so it must be set before they run.
	 */
	private Socket socket;
	private OutputStream outputStream;
	private InputStream inputStream;
	private TunnelManager manager;
	private SocketSecureManager secureManager;
	/**
	 * Volatile because the reader thread, ping thread and callers all check it; once true, close
	 * does nothing more and the ping loop exits.
	 */
	private volatile boolean closed;
	/**
	 * -1 means no cause has been recorded; close turns it into -152, while the reader sets -156,
	 * -160, -167 or -168 before closing.
	 */
	private int errorCode = -1;

	/**
	 * Both timestamps come from the manager clock; lastPingSent greater than lastPongReceived
	 * means a ping is still waiting for its pong.
	 */
	private long lastPingSent;
	private long lastPongReceived;

	private long pingLatency;
	private String extraJson = "{}";

	/**
	 * Holds the exception that ended the reader loop.
	 */
	private Exception lastException;

	/**
	 * Makes start2 launch the reader thread at most once.
	 */
	private boolean started = false;
	/**
	 * Stays null until onActivated, which also uses it to run the activation setup only once.
	 */
	private Thread pingThread = null;
	/**
	 * Used only for writes; the reader thread keeps its own protocol2 so reading and writing never
	 * share protocol state.
	 */
	private SecureProtocol protocol;

	public TunnelConnection2() {
		closed = false;
		protocol = new SecureProtocol() {

			@Override
			public void log(String log) {
				TunnelConnection2.this.logMessage(log);
			}

			@Override
			public boolean loggable() {
				return TunnelConnection2.this.isLogEnabled();
			}
		};
		secureManager = SocketSecureManager.newInstance();
		secureManager.enableSignB2key(Environment2.getInstance().isSignB2keyEnabled()); // 打开b2key签名模式
	}

	/**
	 * Synchronized so frames written from callers, the ping thread and secure-manager handlers
	 * never interleave on the stream; the stream is fetched lazily when setSocket could not obtain
	 * it.
	 */
	private synchronized void writeProtocol(int encryptFlag, String payload, byte[] data, boolean enableKey, int zip, int noSecureLength) throws IOException {

		if (outputStream == null) {
			outputStream = socket.getOutputStream();
		}
		protocol.write(outputStream, encryptFlag, payload, data, enableKey, zip, noSecureLength);
	}

	private void sendData(SecureProtocolData protocolData) throws IOException {
		// Fills in payload, array and lengths from the fields the caller set, so callers only set
		// flag, securePayload, source and similar inputs.
		SecureTools.createProtocolData(protocolData);
		writeProtocol(protocolData.flag, protocolData.payload, protocolData.array, protocolData.isSecure, protocolData.totalLength, protocolData.noSecureLength);
	}

	private void sendRequestData(SecureProtocolData protocolData, TunnelRequest req) throws IOException {
		// If a request needing an ack ends up not secure after building, nothing is written and
		// the request is completed with status -146 instead.
		SecureTools.createProtocolData(protocolData);
		if (req.needAck && !protocolData.isSecure) {
			TunnelError err = new TunnelError();
			err.requestId = req.requestId;
			err.statusCode = -146;
			manager.completeRequest(err);
		} else {
			writeProtocol(protocolData.flag, protocolData.payload, protocolData.array, protocolData.isSecure, protocolData.totalLength, protocolData.noSecureLength);
		}
	}

	private void logMessage(String msg) {
		// Prefixes each line with toString (the remote address), so both manager and socket must
		// be set.
		manager.log(this + "" + msg);
	}

	/**
	 * 请求分发
	 */
	private void sendDistributionRequest() {

		// Sends global id, channel, a constant 1 and user id as a DISTRIBUTION_REQUEST; JSON
		// errors are only printed, while a write failure closes the tunnel.
		try {
			JSONObject cap = new JSONObject();
			cap.put("", NVGlobal.getGlobalId());
			cap.put("", NVGlobal.getAppChannel());
			cap.put("", 1);
			cap.put("", NVGlobal.getUserId());

			SecureProtocolData data = new SecureProtocolData();
			data.flag = SecureProtocol.DataPacketType.DISTRIBUTION_REQUEST.getType();
			data.securePayload = cap.toString();
			sendData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			close();
		}
	}

	private boolean isLogEnabled() {
		return manager.isLogEnabled();
	}

	private long currentTime() {
		return manager.getTimeMillis();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			// Only what 150 is handled: msg.obj must be a byte[], otherwise the cast fails,
			// success stays false and nothing is sent.
			switch (msg.what) {
			case 150:
				byte[] bytes = null;
				boolean success = false;
				SecureProtocolData protocolData = new SecureProtocolData();
				try {
					bytes = (byte[]) msg.obj;
					protocolData.flag = 150;
					protocolData.isSecure = isSecure();
					protocolData.source = bytes;
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (success) {
					try {
						sendData(protocolData);
					} catch (IOException e) {
						close();
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	@Override
	public void attach(TunnelManager manager) {
		// A null manager is ignored and the previous one kept.
		if (manager != null) {
			this.manager = manager;
		}
	}

	@Override
	public void send(TunnelRequest req) throws Exception {

		// Requests needing an ack are failed at once, without writing, until the secure manager
		// reports encryption.
		if (req.needAck && !secureManager.isEncrypted()) {
			manager.failRequest(req.requestId);
		} else {
			boolean enableKey = isSecure();
			// isSecure always returns true, so this initialises encryption whenever it is not yet
			// encrypted.
			if (!secureManager.isEncrypted() && enableKey) {
				secureManager.init();
			}
			JSONObject cap = new JSONObject();

			cap.put("", req.name);
			cap.put("", req.body == null ? new JSONObject() : req.body);
			cap.put("", req.url);
			cap.put("", req.requestId);

			// Type and retry count are exclusive: type 3 writes the type only, while type 0 with
			// retry count 2 writes the retry count; with both zero neither is written.
			if (req.type > 0) {
				cap.put("", req.type);
			} else if (manager.getRetryCount() > 0) {
				cap.put("", manager.getRetryCount()); // retry count
			}

			SecureProtocolData data = new SecureProtocolData();
			data.flag = SecureProtocol.DataPacketType.HTTP_REQUEST.getType();
			data.securePayload = cap.toString();
			data.isSecure = enableKey;
			data.id = req.requestId;
			data.source = req.payload;
			// The request timeout travels in the zip field of the protocol data.
			data.zip = req.timeout;
			sendRequestData(data, req);
		}
	}

	@Override
	public void setSocket(Socket socket) {
		// A null argument keeps the current socket, and the streams are re-read from whichever
		// socket is held; a failed stream lookup is retried lazily by writeProtocol or the reader.
		if (socket != null) {
			this.socket = socket;
		}
		if (this.socket != null) {
			try {
				outputStream = this.socket.getOutputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				inputStream = this.socket.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	public boolean isSecure() {
		// Constant true, so every branch that depends on isSecure takes its secure path.
		return true;
	}

	@Override
	public void start2() {
		// started is set only when the thread is actually launched, so a call made before attach
		// or setSocket can be repeated later.
		if (started || socket == null || manager == null) {
			return;
		}
		started = true;
		new Thread("tunnel_in") {

			private SecureProtocol protocol2;
			{
				protocol2 = new SecureProtocol() {
					@Override
					public void log(String log) {
						TunnelConnection2.this.logMessage(log);
					}

					@Override
					public boolean loggable() {
						return TunnelConnection2.this.isLogEnabled();
					}
				};
			}

			public void run() {

				try {
					if (inputStream == null) {
						inputStream = socket.getInputStream();
					}
					// 消费
					while (socket.isConnected()) {
						SecureProtocolData secureData = null;

						secureData = protocol2.read(inputStream);
						if (secureData == null || secureData.flag == -1) {// close socket
							return;
						} else if (secureData.isSecure && !SecureTools.isEmpty(secureData.payload)) {
							try {
								decryptPayload(secureData);
							} catch (Exception e) {
								Logger.debugAndRecord("fail to encrypt data by DES : " + e.getMessage());
								return;
							}
						}

						// Secure-protocol frames go to the secure manager with encryptFlag copied
						// from the frame flag.
						if (SecureProtocol.DataPacketType.isSecureProtocol(secureData.flag)) {
							secureData.encryptFlag = secureData.flag;
							secureManager.handlerSecureProtocol(TunnelConnection2.this, secureData);
						} else if (secureData.flag == 0) {
							lastPongReceived = currentTime();
							// Example: a ping sent at 1000 and a pong at 1250 give pingLatency
							// 250, and since lastPongReceived now is not less than lastPingSent
							// the next ping tick sends a new ping.
							pingLatency = lastPongReceived - lastPingSent;

							if (isLogEnabled()) {
								logMessage("ping in " + pingLatency + "");
							}
						} else if (secureData.flag == 2) {// 注册响应
							handleRegistration(secureData);
						} else if (secureData.flag == 3) {
							// Flags 3 and 6 record their code and then throw; as the exception is
							// not an IOException, close reports that code.
							errorCode = -160;
							throw new Exception("tunnel server register fail");
						} else if (secureData.flag == 6) {
							errorCode = -167;
							throw new Exception("tunnel server has been full");
						} else if (secureData.flag == 83) {
							handleServerAddresses(secureData);
						} else if (secureData.flag == 103) {
							if (secureData.array != null) {
								handleResponse(secureData);
							}
						} else if (secureData.flag == 69) {
							handleKeyResponse(secureData);
						} else if (secureData.flag == 151) {
							dispatchData(secureData);
						} else if (secureData.flag == 70) {
							// When server messages are disabled, flag 70 frames are dropped
							// without logging.
							if (Environment2.getInstance().isServerMessageEnabled()) {
								handleMessageFromServer(secureData);
							}
						} else {
							if (isLogEnabled()) {
								logMessage("unsupported tunnel type " + secureData);
							}
						}
					}

				} catch (Exception e) {
					String info = Log.getStackTraceString(e);
					if (isLogEnabled()) {
						logMessage("recv error :" + info);
					}
					com.dianping.networklog.NetworkLog.log("recv error :" + info);
					lastException = e;
					// Only IOExceptions override errorCode; other exceptions keep any code set
					// just before throwing.
					if (e instanceof IOException) {
						errorCode = -156;
					}
				} finally {
					close();
				}
			}

			private void dispatchData(SecureProtocolData secureData) {
				// Forwards the raw array to the manager as message what 4; frames without an array
				// are dropped.
				if (secureData.array != null) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = secureData.array;
					manager.onTunnelMessage(TunnelConnection2.this, msg);
				}
			}

			/** 处理服务器的地址
			 */
			private void handleServerAddresses(SecureProtocolData secureData) {
				// Any malformed entry aborts the whole list, so the manager is never given a
				// partial address set.
				if (!SecureTools.isEmpty(secureData.array)) {
					SecureTools.ParseData data = SecureTools.parseData(secureData.zip, secureData.array);
					if (!SecureTools.isEmpty(data.secureLoad)) {
						try {
							JSONArray addressArray = new JSONArray(data.secureLoad);
							int count = addressArray.length();
							SocketAddress[] newAddresses = new SocketAddress[count];
							for (int index = 0; index < count; index++) {
								JSONObject address = addressArray.getJSONObject(index);
								newAddresses[index] = new InetSocketAddress(address.getString(""), address.getInt(""));
							}
							manager.onAddressesChanged(TunnelConnection2.this, newAddresses);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			/**
			 * 处理注册
			 */
			private void handleRegistration(SecureProtocolData secureData) throws Exception {
				// A missing enable value reads as 0 and fails registration with -168; that plain
				// Exception escapes the JSONException catch and ends the reader, whereas a JSON
				// parse error is swallowed and leaves the tunnel open without connect info.
				if (!SecureTools.isEmpty(secureData.array)) {
					SecureTools.ParseData data = SecureTools.parseData(secureData.zip, secureData.array);
					if (!SecureTools.isEmpty(data.secureLoad)) {
						try {
							JSONObject jsonObject = new JSONObject(data.secureLoad);
							int enableTunnel = jsonObject.optInt("");
							if (enableTunnel <= 0) {
								errorCode = -168;
								throw new Exception("tunnel does not support tunnel");
							}
							JSONArray wl = jsonObject.optJSONArray("");
							JSONArray rb = jsonObject.optJSONArray("");
							ConnectInfo connectInfo = new ConnectInfo(wl, rb);
							if (isLogEnabled()) {
								logMessage("tunnel reged, wl=" + wl + "" + rb);
							}
							manager.setConnectInfo(TunnelConnection2.this, connectInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			/**
			 * 处理上次请求返回的结果
			 */
			private void handleResponse(SecureProtocolData secureData) {
				// Request id and status code are read with getString and getInt, so a response
				// missing either throws and completes nothing.
				TunnelError res = new TunnelError();
				try {
					SecureTools.ParseData data = SecureTools.parseData(secureData.zip, secureData.array);
					JSONObject jsonObject = new JSONObject(data.secureLoad);
					res.requestId = jsonObject.getString("");
					res.statusCode = jsonObject.getInt("");
					res.headers = jsonObject.optJSONObject("");
					res.response = data.rsp;
					secureData.encryptFlag = jsonObject.optInt("", -1);
					// The request is completed before the secure manager sees a secure-exception
					// flag.
					manager.completeRequest(res);
					if (SecureProtocol.DataPacketType.isSecureException(secureData.encryptFlag)) {
						secureManager.handlerSecureProtocol(TunnelConnection2.this, secureData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 处理分发
			 */
			private void handleKeyResponse(SecureProtocolData secureData) {

				if (!SecureTools.isEmpty(secureData.payload)) {
					SecureTools.ParseData data = SecureTools.parseData(secureData.zip, secureData.array);
					if (!SecureTools.isEmpty(data.secureLoad)) {
						TunnelError res = new TunnelError();
						JSONObject cap;
						try {
							cap = new JSONObject(new String(data.secureLoad));
							// 身份验证信息
							if (!SecureTools.isEmpty(secureData.payload)) {
								JSONObject payload = new JSONObject(secureData.payload);
								if (payload.has("")) {
									res.requestId = payload.getString("");
								}
							}
							// When the flag is present it maps to -140 to -143 (other values keep
							// the default status), the request is completed only if a request id
							// was found, and the secure manager always receives the frame;
							// otherwise -144 is reported even without an id.
							if (cap.has("")) {

								secureData.encryptFlag = cap.getInt("");
								// 身份验证失败
								if (secureData.encryptFlag == SecureProtocol.DataPacketType.KEY_EXPIRED_RESPONSE.getType()) // key过期
									res.statusCode = -140;
								else if (secureData.encryptFlag == SecureProtocol.DataPacketType.TID_NOEXIST_RESPONSE.getType()) // tid不存在
									res.statusCode = -141;
								else if (secureData.encryptFlag == SecureProtocol.DataPacketType.KEY_NOEXIST_RESPONSE.getType()) // key不存在
									res.statusCode = -142;
								else if (secureData.encryptFlag == SecureProtocol.DataPacketType.KEY_TIMEOUT_RESPONSE.getType()) // 时间戳过期
									res.statusCode = -143;

								if (!TextUtils.isEmpty(res.requestId)) {
									manager.completeRequest(res);
								}

								secureManager.handlerSecureProtocol(TunnelConnection2.this, secureData);
								return;
							} else {
								res.statusCode = -144;
								manager.completeRequest(res);
							}

						} catch (Exception e) {
						}
					}
				}
			}

			/** 解码响应数据
			 */
			private void decryptPayload(SecureProtocolData secureData) throws Exception{
				// Both keys must be present and non-empty; if no b2key is found, the array is left
				// encrypted as it arrived.
				JSONObject object = new JSONObject(secureData.payload);
				if(object.has("") && object.has("")){
					String tid = object.getString("");
					String b = object.getString("");
					if(!SecureTools.isEmpty(tid) && !SecureTools.isEmpty(b)){
						String value = secureManager.getB2keyByB2(b, tid);
						if(!SecureTools.isEmpty(value)){
							secureData.array = secureManager.decryptData(secureData.array, value);
							logMessage("decryptData,b2key value : ");
						}
					}
				}
			}

			private void handleMessageFromServer(SecureProtocolData secureData) {
				try {
					// The local errorCode shadows the field, so server messages never change what
					// close reports; missing values default to 0 and null.
					JSONObject jsonObject = new JSONObject(new String(secureData.array));
					int errorCode = jsonObject.optInt("", 0);
					String message = jsonObject.optString("", null);
					manager.handleResponseError(TunnelConnection2.this, errorCode, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public Socket getSocket() {
		return socket;
	}

	@Override
	public InetAddress getSecureSocketAddress() {
		return socket != null ? socket.getLocalAddress() : null;
	}

	@Override
	public boolean isSocketConnected() {
		// Requires a socket to have been set.
		return socket.isConnected();
	}

	@Override
	public void readSecure(SocketSecureCell tunnelConnection) {

	}

	@Override
	public boolean writeSecure(SecureProtocolData rd) {
		// Used by the secure manager to send its frames; a write failure returns false after
		// closing the tunnel.
		boolean result;
		try {
			sendData(rd);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
			close();
		}
		return result;
	}

	@Override
	public void notifyMessage(Message msg) {

	}

	@Override
	public void close() {

		// Order matters: the ping thread is interrupted, streams and socket are closed (errors
		// ignored) and the secure handler is removed before the manager is told, so the manager
		// sees a fully torn-down tunnel; a manager must be attached.
		if (!closed) {
			closed = true;
			if (pingThread != null) {
				pingThread.interrupt();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				secureManager.removeSocketSecureHandler(this);
				socket.close();
			} catch (Exception e) {
			}

			if (errorCode == -1) {
				errorCode = -152;
			}
			manager.breakTunnel(TunnelConnection2.this, errorCode);
			Message msg = new Message();
			msg.what = 2;
			manager.onTunnelMessage(this, msg);
		}
	}

	@Override
	public void onActivated() {
		// The setup runs once per connection: it registers the secure handler, sends message what
		// 1 and starts encryption, but the distribution request below is sent on every call.
		if (pingThread == null) {
			secureManager.addSocketSecureHandler(this);
			Message msg = new Message();
			msg.what = 1;
			manager.onTunnelMessage(this, msg);
			if (!secureManager.isEncrypted() && isSecure()) {
				secureManager.init();
			}
			pingThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (!closed) {
						try {
							Thread.sleep(30000L);
						} catch (InterruptedException e) {
							// An interrupt from close only cuts the sleep short; the loop then
							// sees closed set and exits.
							e.printStackTrace();
						}

						// Example: with connect timeout 15000 and a ping sent at 0 but no pong by
						// the 30000 check, 30000 - 0 exceeds 15000 and the tunnel closes; with a
						// timeout of 0 an outstanding ping is neither timed out nor followed by a
						// new ping.
						if (lastPingSent > lastPongReceived) {
							if (manager.getConnectTimeout() > 0 && (currentTime() - lastPingSent > manager.getConnectTimeout())) {
								 String ip="";
								 try{
								 ip = socket.getInetAddress().getHostAddress();
								 }catch (Exception e){
								 }
								 Logger.debugAndRecord("Tunnel ping timeout~");
								 NVGlobal.getMonitor().pv3(0, "ping_timeout", 0, 1,
								 -158,
								 0, 0, 0, ip);

								close();
							}
						} else {
							try {
								Logger.debugAndRecord("Tunnel start ping~.");
								sendPing();
							} catch (Exception e) {
								e.printStackTrace();
								close();
							}
						}
					}
				}
			});
			pingThread.start();

		}
		sendDistributionRequest();
	}

	public void sendPing() throws Exception {
		// The timestamp is taken before writing so a fast pong still compares against it.
		lastPingSent = currentTime();
		SecureProtocolData protocolData = new SecureProtocolData();
		protocolData.flag = SecureProtocol.DataPacketType.HEARTBEAT.getType();
		sendData(protocolData);
	}

	@Override
	public String toString() {
		// Falls back to the socket's own description when no remote address is known; requires a
		// socket.
		SocketAddress address = socket.getRemoteSocketAddress();
		return address == null ? socket.toString() : address.toString();
	}
}
