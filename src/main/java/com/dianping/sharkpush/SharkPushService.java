/*
 * Runs a single push-subscription client over a shared network tunnel. It listens on the
 * EventDispatcher bus for tunnel events and inbound packets, registers a push token with the
 * server, then registers or unregisters topic keys for TunnelKey subscribers and hands pushed
 * content to their callbacks. Outgoing packets are posted back onto the same bus, and inbound ones
 * are routed by their command byte. A Handler on the network looper drives the heartbeat, the
 * token-registration timeout, per-subscriber timeouts and tunnel polling. Per-key PushState
 * records track each key's register/unregister progress and are resent in batches after each
 * successful token registration, while a server block pauses all sends.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Environment2;
import com.dianping.nvnetwork.debug.DebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.util.DeviceInfo;
import com.dianping.nvnetwork.util.EventDispatcher;
import com.dianping.nvnetwork.util.Logger;
import com.dianping.nvnetwork.util.NetworkLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SharkPushService {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SharkPushService instance = null;
    // 当前隧道的连接类型
    private static int connectionType = 10003;
    // 上一次上报给服务器的连接类型
    private static int lastConnectionType = 10003;
    /**
     * Message codes for the private handler below; each one is posted only from inside this class.
     */
    private final int HANDLER_MSG_PUSH_CALLBACK = 1000;
    private final int HANDLER_MSG_RESET = 1002;
    private final int HANDLER_MSG_HEARTBEAT = 1003;
    private final int HANDLER_MSG_CHECK_TUNNEL = 1004;
    private final int HANDLER_MSG_HEARTBEAT_AFTER_BLOCK = 1005;
    private final String SHARK_TAG = "sharkpush";
    /**
     * Command names passed to the monitor and NetLog reports, so login, key-registration and
     * tunnel results can be told apart.
     */
    private final String REPORT_REGISTER = SHARK_TAG + "/register";
    private final String REPORT_LOGIN = SHARK_TAG + "/login";
    private final String REPORT_TUNNEL_ALREADY = SHARK_TAG + "/tunnelalready";

    /**
     * Timeout in milliseconds, used both for each register command and for the token-registration
     * reset. A successful token reply replaces it with its "o" value in seconds.
     */
    private int commandTimeout = 30000;
    /**
     * Heartbeat period in milliseconds, five minutes until a token reply supplies "h" seconds; for
     * example h=60 gives 60000.
     */
    private int heartbeatInterval = 300000;
    private long registerStartTime;
    /**
     * In-flight register/unregister commands by id. Whichever removes an entry first, the reply
     * handler or the command's own timeout run, is the only one that acts on it.
     */
    private ConcurrentHashMap<Integer, RegisterCommand> pendingCommands = new ConcurrentHashMap<>();

    /**
     * Created lazily in registerPushToken, only to supply the device id.
     */
    private DeviceInfo pushRegistrar;
    private SharedPreferences prefs;
    /**
     * Holds one of the LoginStatus constants; gates heartbeats, immediate key registration and
     * net-type reports.
     */
    private int loginStatus = LoginStatus.LOGGED_OUT;
    private String unionId;
    /**
     * Persisted under "spushtoken"; incoming pushes whose two-byte hash does not match spreadHash
     * of this token are rejected.
     */
    private String pushToken;
    /**
     * Ids of the last 50 delivered pushes, used to drop repeats; rememberMsgId keeps it below
     * capacity so offer never fails.
     */
    private final ArrayBlockingQueue<Long> recentMsgIds = new ArrayBlockingQueue<>(50);
    /**
     * Subscribers per key. addSubscriber admits only one subscriber per key while the list is
     * non-empty.
     */
    private ConcurrentHashMap<String, List<TunnelKey>> subscribers = new ConcurrentHashMap<>();
    /**
     * Registration state per key, kept while a key is subscribed or still waiting to be
     * unregistered.
     */
    private ConcurrentHashMap<String, PushState> pushStates = new ConcurrentHashMap<>();
    private long serverBlockUntil = 0l; // 服务器被block的截止时间（禁闭时间内的订阅请求也不允许）
    /**
     * Set from tunnel ready/broke events; token registration after a reset timeout and command
     * resends after a register timeout happen only while true.
     */
    private boolean tunnelReady;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * All timed work runs on the network looper through this handler, so its branches run one at a
     * time.
     */
    private final Handler handler = new Handler(NetworkLooper.getLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            //心跳定时
            if (msg.what == HANDLER_MSG_HEARTBEAT) {
                // The heartbeat is sent only when logged in, but the loop always reschedules
                // itself so it resumes on its own after a later login.
                if (loginStatus == LoginStatus.LOGGED_IN) {
                    sendHeartbeat();
                }
                handler.sendEmptyMessageDelayed(HANDLER_MSG_HEARTBEAT, heartbeatInterval);
            } else if (msg.what == HANDLER_MSG_PUSH_CALLBACK) {
                logEvent(SHARK_TAG, "push timeout.");
                // The TunnelKey that addSubscriber queued with a delay of its own id, for
                // subscribers that must get a push within that time.
                final TunnelKey data = (TunnelKey) msg.obj;

                // Subscribers whose isCompressed returns true get callbacks on the main looper;
                // the others are called on this handler thread.
                if (data.isCompressed()) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            data.getCallback().onError(data.getKey(), -1002, "push timeout.");
                        }
                    });
                } else {
                    data.getCallback().onError(data.getKey(), -1002, "push timeout.");
                }
                // Removing the timed-out subscriber may also send an unregister if it was the last
                // one for its key.
                removeSubscriber(data);
            } else if (msg.what == HANDLER_MSG_RESET) {
                // Fires when no token reply came within commandTimeout. Dropping back to
                // LOGGED_OUT lifts registerPushToken's in-flight guard so the retry below can
                // send.
                loginStatus = LoginStatus.LOGGED_OUT;
                logEvent(SHARK_TAG, "register pushtoken timeout.");
                reportStatus(REPORT_LOGIN, -200, (int) (System.currentTimeMillis() - registerStartTime));
                if (tunnelReady && !isServerBlocked()) {
                    registerPushToken();
                }
            } else if (msg.what == HANDLER_MSG_CHECK_TUNNEL) {
                // Polls tunnel status with growing delays. arg1 and arg2 hold the previous two
                // delays, starting from (0,1), so delays go 1, 2, 3, 5, 8, 13, 21 seconds and then
                // stay capped at 30.
                if (!tunnelReady && 10001 == connectionType) {
                    requestTunnelStatus();
                    int times = msg.arg1 + msg.arg2;
                    times = times > 30 ? 30 : times;
                    Logger.debug("sharkpush", "check connect and retry after " + times + "s.");
                    Message newMsg = handler.obtainMessage(HANDLER_MSG_CHECK_TUNNEL, msg.arg2, times);
                    handler.sendMessageDelayed(newMsg, times * 1000);
                } else {
                    // Stops polling once the tunnel is ready or the connection type is no longer
                    // 10001.
                    handler.removeMessages(HANDLER_MSG_CHECK_TUNNEL);
                }

            } else if (msg.what == HANDLER_MSG_HEARTBEAT_AFTER_BLOCK) {
                // Sent whatever the login status is, once the block has passed, and the normal
                // heartbeat loop is then restarted.
                sendHeartbeat();
                handler.sendEmptyMessageDelayed(HANDLER_MSG_HEARTBEAT, heartbeatInterval);
            }
        }
    };

    /**
     * instance 构造函数
     */
    private SharkPushService() {
        // Restores the persisted token so a registration after restart can send it as "t".
        prefs = NVGlobal.getContext().getSharedPreferences("shark_push", Context.MODE_PRIVATE);
        pushToken = prefs.getString("spushtoken", "");
        unionId = NVGlobal.getUserId();
        // Uses the same status value that the bus reports for tunnel ready. If the tunnel is not
        // ready yet, polling starts with the (0,1) delay seed.
        tunnelReady = PushConfig.getStatus() == 10000;
        if (tunnelReady) {
            registerPushToken();
            reportStatus(REPORT_TUNNEL_ALREADY, 200, 0);
        } else {
            handler.sendMessage(handler.obtainMessage(HANDLER_MSG_CHECK_TUNNEL, 0, 1));
        }

        // Because of observeOn, bus messages are handled on an io thread, not on the handler
        // thread.
        EventDispatcher.getInstance()
                .observe(Message.class)
                .onBackpressureBuffer()
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onMessage(message);
                    }

                    public void onMessage(Message message) {
                        int what = message.what;
                        // Only messages tagged with arg1 13579 are tunnel traffic. This class's
                        // own outgoing packets carry the same tag with what 150, which no branch
                        // matches, so they are ignored here.
                        if (message.arg1 == 13579) {
                            // Logged as tunnel ready. A second ready event while already ready is
                            // reported as 201, and the token is registered again each time.
                            if (what == 10000) {
                                if (tunnelReady) {
                                    reportStatus(REPORT_TUNNEL_ALREADY, 201, 0);
                                }
                                logEvent(SHARK_TAG, "tunnel ready");
                                tunnelReady = true;
                                registerPushToken();
                                handler.removeMessages(HANDLER_MSG_CHECK_TUNNEL);
                            } else if (what == -10000) {
                                if (tunnelReady) {
                                    logEvent(SHARK_TAG, "tunnel broke.");
                                    tunnelReady = false;
                                    updateStatesFromSubscribers();
                                    handler.removeMessages(HANDLER_MSG_CHECK_TUNNEL);
                                    handler.sendMessage(handler.obtainMessage(HANDLER_MSG_CHECK_TUNNEL, 0, 1));
                                }
                                // Resetting the last reported type makes the next login's type
                                // comparison send a fresh net-type report when the types differ.
                                lastConnectionType = 10003;
                                loginStatus = LoginStatus.LOGGED_OUT;
                            } else if (what == 151) {
                                // what 151 carries an inbound packet. Any failure while parsing it
                                // is logged and does not end the subscription.
                                byte[] bytes = (byte[]) message.obj;
                                try {
                                    dispatchPacket(bytes);
                                } catch (Exception e) {
                                    logEvent(SHARK_TAG, "read bytes error:" + e.getMessage());
                                    e.printStackTrace();
                                }
                            } else if (what == 10002) {
                                // A change is reported at once only when logged in; otherwise the
                                // token reply compares the types and reports then.
                                if (connectionType != 10002) {
                                    connectionType = 10002;
                                    if (loginStatus == LoginStatus.LOGGED_IN) {
                                        sendNetTypeReport();
                                    }
                                }

                            } else if (what == 10001) {
                                if (connectionType != 10001) {
                                    connectionType = 10001;
                                    if (loginStatus == LoginStatus.LOGGED_IN) {
                                        sendNetTypeReport();
                                    }
                                }
                            }
                        } else {
                            // Untagged messages are only used to query the current login status
                            // through a debug event.
                            if (what == 10004) {
                                DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE, loginStatus);
                            } else {
                                logEvent(SHARK_TAG, "unknown type.");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    // Stream errors are swallowed, and no further bus messages are handled after
                    // one.
                    public void onError(Throwable throwable) {

                    }
                });

        // Network changes restart tunnel polling; a failed receiver registration is only printed.
        try {
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            BroadcastReceiver receiver = new NetworkChangeReceiver();
            NVGlobal.getContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the heartbeat loop, which keeps itself running from then on.
        handler.sendEmptyMessageDelayed(HANDLER_MSG_HEARTBEAT, heartbeatInterval);
    }

    /**
     * Double-checked locking ensures the constructor and its side effects (bus subscription,
     * receiver, heartbeat) run only once.
     */
    public static SharkPushService getInstance() {
        if (instance == null) {
            synchronized (SharkPushService.class) {
                if (instance == null) {
                    instance = new SharkPushService();
                }
            }
        }
        return instance;
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Restarts polling from the first delay, dropping any delay already built up.
            if (DeviceInfo.isNetworkChanged(context)) {
                handler.removeMessages(HANDLER_MSG_CHECK_TUNNEL);
                handler.sendMessage(handler.obtainMessage(HANDLER_MSG_CHECK_TUNNEL, 0, 1));
            }
        }
    }

    /**
     * Runs inline when already on the main thread, so a callback is never posted back onto the
     * thread it is already on.
     */
    private void runOnMain(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * Turns a throwable's stack trace into text for the extra field of reports.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        try {
            throwable.printStackTrace(pw);
            return errors.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Frames a packet as [3, commandId, payload...]. A null payload gives a two-byte packet, and a
     * 10-byte payload gives 12 bytes.
     */
    private void sendPacket(byte commandId, byte[] bytes) {
        byte[] packet = new byte[bytes != null ? bytes.length + 2 : 2];
        packet[0] = 3;
        packet[1] = commandId;

        if (bytes != null) {
            System.arraycopy(bytes, 0, packet, 2, bytes.length);
        }

        // Sent out through the bus, tagged with what 150 and arg1 13579.
        Message packetMessage = new Message();
        packetMessage.what = 150;
        packetMessage.obj = packet;
        packetMessage.arg1 = 13579;
        EventDispatcher.getInstance().post(packetMessage);
    }


    /**
     * Drops the oldest id once 50 are held, so only the most recent 50 deliveries are checked for
     * repeats.
     */
    private void rememberMsgId(long id) {
        if (recentMsgIds.size() >= 50) {
            recentMsgIds.poll();
        }
        recentMsgIds.offer(id);
    }

    /**
     * Acknowledges a push with command 6. The status comes from handlePushMessage: 0 delivered, -1
     * no subscriber, -2 token hash mismatch, -4 repeat.
     */
    private void sendPushFeedback(long pushMsgId, String command, int status) {
        if (isServerBlocked()) {
            return;
        }
        logEvent(SHARK_TAG, "pushFeedback  cmd:" + command + "  pushMsgId:" + pushMsgId);
        JSONObject json = new JSONObject();
        try {
            json.put("p", pushMsgId);
            json.put("c", command);
            json.put("s", status);
            sendPacket((byte) 6, json.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * commandkey may hold several keys joined by "|"; action 1 registers and 0 unregisters. The
     * command is stored before sending so a fast reply can find it.
     */
    private void sendRegisterCommand(String commandkey, int action) {
        if (isServerBlocked()) {
            return;
        }
        logEvent(SHARK_TAG, "registerPushCmd  cmd:" + commandkey + "  action:" + action);
        RegisterCommand cmd = new RegisterCommand(commandkey, PushUtils.nextId(), action);
        pendingCommands.put(cmd.commandId, cmd);
        JSONObject json = new JSONObject();
        try {
            json.put("i", cmd.commandId);
            json.put("a", action);
            json.put("c", commandkey);
            sendPacket((byte) 3, json.toString().getBytes());
            // The RegisterCommand is itself the timeout runnable; a reply cancels it with
            // removeCallbacks.
            handler.postDelayed(cmd, commandTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends to the monitor only when one is set, but always writes a NetLog line.
     */
    private void reportStatus(final String command, int status, int responseTime) {
        if (NVGlobal.getMonitor() != null) {
            NVGlobal.getMonitor().pv3(0, command, 0,
                    2, //类型
                    status, //状态码
                    0, //请求包size
                    0, //响应包size
                    responseTime, //时间
                    null, //sampleLog
                    1 //抽样率
            );
        }
        com.dianping.networklog.NetLog.write("SharkPushService-->" + command + " code:" + status + " responseTime:" + responseTime, 11);

    }

    /**
     * Sends an error to every subscriber of the key. One-shot subscribers (positive id) are taken
     * straight off the list without going through removeSubscriber, so no unregister is sent for
     * them.
     */
    private void notifySubscribers(String key, final int statuscode, final String msg) {
        List<TunnelKey> subscribers = this.subscribers.get(key);
        if (subscribers != null && subscribers.size() > 0) {
            List<TunnelKey> removes = new ArrayList<>();

            for (final TunnelKey sub : subscribers) {
                if (sub.getId() > 0) {
                    removes.add(sub);
                }
                if (sub.isCompressed()) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            sub.getCallback().onError(sub.getKey(), statuscode, msg);
                        }
                    });
                } else {
                    sub.getCallback().onError(sub.getKey(), statuscode, msg);
                }
            }
            for (TunnelKey remove : removes) {
                subscribers.remove(remove);
            }
            // If the list ends up empty it stays in the map for addSubscriber to reuse, but the
            // key's PushState is dropped.
            if (subscribers.isEmpty()) {
                pushStates.remove(key);
            }
        }
    }


    /**
     * Same as reportStatus but uses pv4 so an extra text, such as an error message, goes with the
     * report.
     */
    private void reportStatusWithExtra(String command, int status, String extra, int responseTime) {
        if (NVGlobal.getMonitor() != null) {
            NVGlobal.getMonitor().pv4(0, command, 0,
                    2, //类型
                    status, //状态码
                    0, //请求包size
                    0, //响应包size
                    responseTime, //时间
                    null, //sampleLog
                    extra,//adlog
                    1 //抽样率
            );
        }
        com.dianping.networklog.NetLog.write("SharkPushService-->" + command + " code:" + status + " extra:" + extra + " responseTime:" + responseTime, 11);
    }

    /**
     * Writes to the debug log only in debug mode, and to NetLog always.
     */
    private void logEvent(String tag, String message) {
        if (PushConfig.debug) {
            Logger.debugAndRecord(tag + ":" + message);
        }
        com.dianping.networklog.NetLog.write(tag + ":" + message, 11);
    }

    /**
     * Packets shorter than two bytes are ignored. Byte 1 picks the handler, and exceptions from
     * any handler, such as out-of-range copies, are caught here.
     */
    private void dispatchPacket(byte[] packet) {
        if (packet == null || packet.length < 2)
            return;
        try {
            byte cmd = packet[1];
            if (cmd == 2) {
                handleRegisterTokenReply(packet);
            } else if (cmd == 4) {
                handleRegisterCommandReply(packet);
            } else if (cmd == 5) {
                handlePushMessage(packet);
            } else if (cmd == 8) {
                handleHeartbeatReply(packet);
            } else if (cmd == 9) {
                handleServerSniffing(packet);
            } else if (cmd == 14) {
                handleActivityStatus(packet);
            } else if (cmd == 15) {
                handleServerBlock(packet);
            } else {
                logEvent(SHARK_TAG, "unknown cmd:" + cmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The reset timeout is cancelled first, because any reply, good or bad, ends the in-flight
     * registration.
     */
    private void handleRegisterTokenReply(byte[] packet) {
        handler.removeMessages(HANDLER_MSG_RESET);
        String result = new String(packet, 2, packet.length - 2);
        int time = (int) (System.currentTimeMillis() - registerStartTime);
        try {
            JSONObject json = new JSONObject(result);
            // A missing "s" defaults to 1, so a reply without a status counts as an error.
            int status = json.optInt("s", 1);
            if (status == 0) {
                pushToken = json.optString("t");
                logEvent(SHARK_TAG, "register pushtoken success:" + pushToken);
                prefs.edit().putString("spushtoken", pushToken).apply();

                // "h" is in seconds; a missing value gives 30 seconds, or 30000 ms.
                int heartbeat = json.optInt("h", 30);
                heartbeatInterval = heartbeat * 1000;

                json.optLong("e");
                // "o" is in seconds; a missing value gives 30 seconds, and zero or less gives 5.
                int timeout = json.optInt("o", 30);
                timeout = timeout <= 0 ? 5 : timeout;
                commandTimeout = timeout * 1000;
                loginStatus = LoginStatus.LOGGED_IN;
                // One-element arrays used as first-item flags so the "|" separator goes only
                // between keys.
                boolean[] registerFirst = {true};
                boolean[] cancelFirst = {true};
                StringBuilder builder = new StringBuilder();
                StringBuilder cancelbuilder = new StringBuilder();
                Collection<PushState> list = pushStates.values();
                // Keys waiting or failed to register become REGISTERING and are joined, for
                // example "a|b", into one register command; keys already REGISTERING are not
                // resent. Unregister states are batched the same way.
                for (PushState state : list) {
                    if (state.status == Status.WAIT_REGISTER
                            || state.status == Status.REGISTER_FAILED) {
                        state.status = Status.REGISTERING;
                        if (registerFirst[0]) {
                            registerFirst[0] = false;
                        } else {
                            builder.append("|");
                        }
                        builder.append(state.commandKey);
                    }

                    if (state.status == Status.WAIT_UNREGISTER || state.status == Status.UNREGISTER_FAILED) {
                        state.status = Status.UNREGISTERING;
                        if (cancelFirst[0]) {
                            cancelFirst[0] = false;
                        } else {
                            cancelbuilder.append("|");
                        }
                        cancelbuilder.append(state.commandKey);
                    }
                }
                String commades = builder.toString();
                if (!TextUtils.isEmpty(commades)) {
                    sendRegisterCommand(commades, 1);
                }
                String cancelCmds = cancelbuilder.toString();
                if (!TextUtils.isEmpty(cancelCmds)) {
                    sendRegisterCommand(cancelCmds, 0);
                }
                reportStatus(REPORT_LOGIN, 200, time);
                // registerPushToken records the type it sent, so a type change during registration
                // is reported here.
                if (connectionType != lastConnectionType) {
                    sendNetTypeReport();

                }
                // Replaces the pending heartbeat with an immediate one; being logged in now, it
                // sends at once and then repeats at the new interval.
                handler.removeMessages(HANDLER_MSG_HEARTBEAT);
                handler.sendEmptyMessage(HANDLER_MSG_HEARTBEAT);
            } else {
                // -3 marks a server error and anything else logs out. The reported code is shifted
                // by -100, so -3 is reported as -103 and 1 as -99.
                if (status == -3) {
                    loginStatus = LoginStatus.SERVER_ERROR;
                } else {
                    loginStatus = LoginStatus.LOGGED_OUT;
                }
                String msg = json.optString("e");
                logEvent(SHARK_TAG, "register pushtoken error:" + msg);
                status -= 100;
                reportStatusWithExtra(REPORT_LOGIN, status, "error:" + msg, time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportStatusWithExtra(REPORT_LOGIN, -100, "error:" + stackTraceToString(e), time);
        }
        // Posted after every token reply, whatever its outcome.
        DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE, loginStatus);
    }

    /**
     * 上传网络类型
     */
    private void sendNetTypeReport() {
        // Type 1 stands for connection 10001 and 0 for any other. lastConnectionType is updated
        // only after the packet has been posted.
        if (!isServerBlocked()) {
            try {
                JSONObject json = new JSONObject();
                json.put("i", PushUtils.nextId());
                int type = 0;
                switch (connectionType) {
                    case 10001:
                        type = 1;
                        break;
                    default:
                        type = 0;
                        break;
                }
                json.put("c", type);
                json.put("f", 1);
                sendPacket((byte) 13, json.toString().getBytes());
                lastConnectionType = connectionType;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Echoes the server's id back with command 10.
     */
    private void replyServerSniffing(int i) {
        if (isServerBlocked()) {
            return;
        }
        logEvent(SHARK_TAG, "replyServerSniffing  id" + i);
        JSONObject json = new JSONObject();
        try {
            json.put("i", i);
            sendPacket((byte) 10, json.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * "c" is a JSON object of per-key result codes; a key missing from it reads as -9 and counts
     * as a failure.
     */
    private void handleRegisterCommandReply(byte[] packet) {
        String result = new String(packet, 2, packet.length - 2);
        try {
            JSONObject json = new JSONObject(result);
            int cmdId = json.optInt("i");

            JSONObject statusjson = new JSONObject(json.optString("c", "{}"));

            // Removing by id makes the reply exclusive with the timeout run; replies for unknown
            // or already timed-out ids are ignored.
            RegisterCommand command = pendingCommands.remove(cmdId);
            if (command != null) {
                int time = (int) (System.currentTimeMillis() - command.startTime);
                handler.removeCallbacks(command);
                int status = json.optInt("s", 1);
                // Reported as 200 on success, otherwise as status minus 100, with the key list and
                // action as extra text.
                reportStatusWithExtra(REPORT_REGISTER, status == 0 ? 200 : (status - 100),
                        status == 0 ? ("command:"
                                + command.commandKey + " action:" + command.action) : ("command:"
                                + command.commandKey + " action:" + command.action + " error:"
                                + json.optString("e")), time);
                // Splits the batch back into single keys so each PushState is updated on its own.
                String[] cmdlist = command.commandKey.split("\\|");
                if (command.action == 1) {
                    logEvent(SHARK_TAG, "register command:" + command.commandKey + "  statuscode:" + status);
                    for (String cmd : cmdlist) {
                        PushState state = pushStates.get(cmd);
                        // Keys that were dropped or have moved into an unregister state are
                        // skipped, so a late register reply cannot override a pending unregister.
                        if (state == null || state.needsUnregister()) {
                            continue;
                        }
                        if (status == 0) {
                            loginStatus = LoginStatus.LOGGED_IN;
                            int resultCode = statusjson.optInt(cmd, -9);
                            if (resultCode == 0) {
                                state.status = Status.REGISTER_SUCCESS;
                            } else {
                                state.status = Status.REGISTER_FAILED;
                                String msg = "register push failed: code:" + resultCode;
                                notifySubscribers(cmd, -1001, msg);
                            }
                        } else if (status == -1) {
                            state.status = Status.REGISTER_FAILED;
                            registerPushToken();
                        } else if (status == -2) {
                            state.status = Status.REGISTER_FAILED;
                            registerPushToken();
                        } else if (status == -3) {
                            state.status = Status.REGISTER_FAILED;
                            loginStatus = LoginStatus.SERVER_ERROR;
                            notifySubscribers(cmd, -1003, "Server connection unknown error, retrying");
                        } else if (status == -5) {
                            state.status = Status.REGISTER_FAILED;
                            String msg = "register push failed:" + json.optString("e");
                            notifySubscribers(cmd, -1001, msg);
                        } else {
                            state.status = Status.REGISTER_FAILED;
                            notifySubscribers(cmd, -1004, "Unknown error, retrying");
                        }
                    }
                } else {
                    logEvent(SHARK_TAG, "unregister command success:" + command.commandKey);
                    for (String cmd : cmdlist) {
                        PushState state = pushStates.get(cmd);
                        // An unregister reply only touches keys still in an unregister state, so a
                        // key subscribed again since then is left alone.
                        if (state == null || !state.needsUnregister()) {
                            continue;
                        }
                        if (status == 0) {
                            loginStatus = LoginStatus.LOGGED_IN;
                            int resultCode = statusjson.optInt(cmd, -9);
                            if (resultCode == 0) {
                                // A confirmed unregister drops the state entirely, so a later
                                // subscribe starts fresh.
                                pushStates.remove(cmd);
                            } else {
                                state.status = Status.UNREGISTER_FAILED;
                            }
                        } else if (status == -1) {
                            state.status = Status.UNREGISTER_FAILED;
                            registerPushToken();
                        } else if (status == -2) {
                            state.status = Status.UNREGISTER_FAILED;
                            registerPushToken();
                        } else if (status == -3) {
                            state.status = Status.UNREGISTER_FAILED;
                            loginStatus = LoginStatus.SERVER_ERROR;
                        } else {
                            state.status = Status.UNREGISTER_FAILED;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportStatusWithExtra(REPORT_REGISTER, -100, stackTraceToString(e), 0);
        }
    }

    /**
     * 根据当前订阅者重置各命令的注册状态
     */
    private void updateStatesFromSubscribers() {
        // For each state that has a subscriber list, the first subscriber decides. Secure keys
        // count as registered without the server; the others go back to WAIT_REGISTER or
        // WAIT_UNREGISTER so the next token reply resends them. States without a list or with an
        // empty one keep their status.
        for (PushState state : pushStates.values()) {
            List<TunnelKey> subcribers = subscribers.get(state.commandKey);
            if (subcribers == null) {
                continue;
            }
            if (subcribers.iterator().hasNext()) {
                TunnelKey key = subcribers.iterator().next();
                if (key.isSecure()) {
                    state.status = Status.REGISTER_SUCCESS;
                } else {
                    if (state.needsUnregister()) {
                        state.status = Status.WAIT_UNREGISTER;
                    } else {
                        state.status = Status.WAIT_REGISTER;
                    }
                }
            }
        }
    }

    /**
     * Layout: bytes 2-3 token hash, 4-11 message id, 12 topic length, then the topic from byte 13.
     * Content length is at 29+len and content at 31+len, so with a 5-byte topic the length is at
     * 34 and the content starts at 36.
     */
    private void handlePushMessage(byte[] packet) {
        byte[] byteArray = new byte[2];
        System.arraycopy(packet, 2, byteArray, 0, 2);
        char hash = PushUtils.toChar(byteArray);

        byteArray = new byte[8];
        System.arraycopy(packet, 4, byteArray, 0, 8);
        long id = PushUtils.toLong(byteArray);
        byte topicLength = packet[12];
        byteArray = new byte[topicLength];
        System.arraycopy(packet, 13, byteArray, 0, topicLength);
        String topic = new String(byteArray);

        int status = 0;
        // A hash mismatch means the server pushed against a different token. The message is not
        // delivered and the token is registered again.
        if (hash != PushUtils.spreadHash(pushToken)) {
            status = -2;
            registerPushToken();
        } else if (recentMsgIds.contains(id)) {
            status = -4;
        } else {
            List<TunnelKey> subscribers = this.subscribers.get(topic);
            if (subscribers != null && subscribers.size() > 0) {
                byte[] contentLengBytes = new byte[2];
                System.arraycopy(packet, 29 + topicLength, contentLengBytes, 0, 2);
                char contentLen = PushUtils.toChar(contentLengBytes);
                // The content buffer is captured by the main-thread runnables below, so it must
                // not be reused.
                byte[] content = new byte[contentLen];
                System.arraycopy(packet, 31 + topicLength, content, 0, contentLen);

                List<TunnelKey> removes = new ArrayList<>();
                DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_RECEIVE_MSG);
                for (final TunnelKey sub : subscribers) {
                    if (sub.isCompressed()) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                sub.getCallback().onReceive(sub.getKey(), content);
                            }
                        });
                    } else {
                        sub.getCallback().onReceive(sub.getKey(), content);
                    }
                    // One-shot subscribers are removed after delivery through removeSubscriber,
                    // which also cancels their timeout message.
                    if (sub.getId() > 0) {
                        removes.add(sub);
                    }
                }
                for (TunnelKey remove : removes) {
                    removeSubscriber(remove);
                }
                // Only delivered ids are remembered; a message with no subscriber can still be
                // delivered if it is sent again.
                rememberMsgId(id);
                status = 0;
            } else {
                status = -1;
            }
        }
        logEvent(SHARK_TAG, "receive push message:" + id + "  " + topic + " status:" + status
                + " time:" + System.currentTimeMillis() + " msg:" + new String(packet));
        // Feedback goes out for every parsed message, whatever its status.
        sendPushFeedback(id, topic, status);
    }

    /**
     * Synchronized because it is called from the handler, bus and constructor threads. It does
     * nothing while blocked, while unionId is empty, or while a request is already in flight.
     */
    private synchronized void registerPushToken() {
        if (!isServerBlocked()) {
            if (TextUtils.isEmpty(unionId)) {
                logEvent(SHARK_TAG, "registerPushToken  unionid is empty!!");
            } else if (loginStatus != LoginStatus.REQUEST_REGISTER_PUSH_TOKEN) {
                // Resets key states first so every subscribed key is included in the batch sent on
                // success.
                updateStatesFromSubscribers();
                registerStartTime = System.currentTimeMillis();
                logEvent(SHARK_TAG, "start registerPushToken.");
                if (pushRegistrar == null) {
                    pushRegistrar = new DeviceInfo(NVGlobal.getContext());
                }
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("i", PushUtils.nextId());
                    json.putOpt("v", "2.0");
                    if (!TextUtils.isEmpty(pushToken)) {
                        json.putOpt("t", pushToken);
                    }
                    int type = 0;
                    // Records the type sent here so the reply handler can detect a change made
                    // meanwhile.
                    lastConnectionType = connectionType;
                    switch (lastConnectionType) {
                        case 10001:
                            type = 1;
                            break;
                        default:
                            type = 0;
                            break;
                    }
                    json.putOpt("f", type);
                    json.putOpt("p", NVGlobal.getGlobalId());
                    json.putOpt("u", unionId);
                    json.putOpt("n", pushRegistrar.getDeviceId());
                    json.putOpt("o", 1);
                    json.putOpt("a", NVGlobal.getAppChannel());
                    sendPacket((byte) 1, json.toString().getBytes());
                    // Entering the in-flight state blocks repeat requests until a reply or the
                    // reset timeout, which is re-armed here for commandTimeout.
                    loginStatus = LoginStatus.REQUEST_REGISTER_PUSH_TOKEN;
                    DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE, loginStatus);
                    handler.removeMessages(HANDLER_MSG_RESET);
                    handler.sendEmptyMessageDelayed(HANDLER_MSG_RESET, commandTimeout);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing "s" counts as 1, which is only logged. -1 re-registers the token, -3 marks a
     * server error, and 0 confirms the login.
     */
    private void handleHeartbeatReply(byte[] packet) {
        String result = new String(packet, 2, packet.length - 2);
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("s", 1);
            logEvent(SHARK_TAG, "receive heartbeat :" + result);
            if (status != 0) {
                logEvent(SHARK_TAG, "heartbeat error code:" + status + " msg:" + json.optString("errormsg"));
                if (status == -1) {
                    registerPushToken();
                } else if (status == -3) {
                    loginStatus = LoginStatus.SERVER_ERROR;
                }
            } else {
                loginStatus = LoginStatus.LOGGED_IN;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 7 carries the same identity fields as the token request, but not the token.
     */
    private void sendHeartbeat() {
        if (isServerBlocked()) {
            return;
        }
        logEvent(SHARK_TAG, "heartbeat  cmd");
        JSONObject json = new JSONObject();
        try {
            json.put("i", PushUtils.nextId());
            json.put("u", unionId);
            json.put("p", NVGlobal.getGlobalId());
            json.put("o", 1);
            json.put("a", NVGlobal.getAppChannel());
            sendPacket((byte) 7, json.toString().getBytes());
            logEvent(SHARK_TAG, "send heartbeat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the server's "i", or 0 if it is absent.
     */
    private void handleServerSniffing(byte[] packet) {
        String result = new String(packet, 2, packet.length - 2);
        logEvent(SHARK_TAG, "receive server sniffing :" + result);
        try {
            JSONObject json = new JSONObject(result);
            int id = json.optInt("i");
            replyServerSniffing(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the tunnel for its status by posting what 20000, only when the connection type is
     * 10001.
     */
    private synchronized void requestTunnelStatus() {
        if (10001 == connectionType) {
            Message msg = new Message();
            msg.what = 20000;
            msg.arg1 = 13579;
            EventDispatcher.getInstance().post(msg);
        }
    }

    /**
     * The activity status is only logged.
     */
    private void handleActivityStatus(byte[] packet) {
        String result = new String(packet, 2, packet.length - 2);
        logEvent(SHARK_TAG, "receive activity status : " + result);
    }

    /**
     * The status is set before parsing, so it holds even when "t" or "c" is missing and getInt
     * throws. For example, with t=60 sends stop for 60000 ms, every subscriber gets the server's
     * code, and the after-block heartbeat fires at 60010 ms, just past the block end.
     */
    private void handleServerBlock(byte[] packet) {
        loginStatus = LoginStatus.SERVER_ERROR;
        String result = new String(packet, 2, packet.length - 2);
        try {
            JSONObject json = new JSONObject(result);
            json.optInt("i", 0);
            final int time = json.getInt("t");
            final int code = json.getInt("c");
            serverBlockUntil = System.currentTimeMillis() + time * 1000;
            Set<String> topics = ((AbstractMap<String, List<TunnelKey>>) subscribers).keySet();
            for (String tag : topics) {
                final List<TunnelKey> subscribers = this.subscribers.get(tag);
                if (subscribers != null && subscribers.size() > 0) {
                    for (final TunnelKey sub : subscribers) {
                        if (sub.isCompressed()) {
                            runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    sub.getCallback().onError(sub.getKey(), code, "Server connection error， retry after " + time);
                                }
                            });
                        } else {
                            sub.getCallback().onError(sub.getKey(), code, "Server connection error， retry after " + time);
                        }
                    }
                }
            }
            // Cancels the heartbeat and reset timers so nothing tries to send during the block.
            handler.removeMessages(HANDLER_MSG_HEARTBEAT);
            handler.removeMessages(HANDLER_MSG_RESET);
            handler.sendEmptyMessageDelayed(HANDLER_MSG_HEARTBEAT_AFTER_BLOCK, time * 1000 + 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocked while the environment reports a block or while serverBlockUntil is still ahead; 0
     * means never blocked, and at exactly serverBlockUntil it still counts as blocked.
     */
    private synchronized boolean isServerBlocked() {
        return Environment2.getInstance().isBlocked() ||
                !(serverBlockUntil <= 0 || serverBlockUntil < System.currentTimeMillis());  // 服务器拒绝连接
    }

    /**
     * Returns false and calls back -1003 while blocked. It also returns false, without any
     * callback, when the key already has a subscriber.
     */
    public boolean addSubscriber(TunnelKey data) {
        if (isServerBlocked()) {
            data.getCallback().onError(data.getKey(), -1003, "Server connection error");
            return false;
        }
        List<TunnelKey> subscribers = this.subscribers.get(data.getKey());
        if (subscribers != null && subscribers.size() > 0) {
            return false;
        }
        if (subscribers == null) {
            subscribers = new ArrayList<>();
            this.subscribers.put(data.getKey(), subscribers);
        }
        subscribers.add(data);

        // A positive id is also a timeout in milliseconds, after which the subscriber gets -1002
        // and is removed.
        if (data.getId() > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(HANDLER_MSG_PUSH_CALLBACK, data), data.getId());
        }

        PushState state = pushStates.get(data.getKey());
        if (state == null) {
            state = new PushState();
            state.commandKey = data.getKey();
            // Secure keys count as registered at once and are never sent to the server.
            if (data.isSecure()) {
                state.status = Status.REGISTER_SUCCESS;
            } else {
                state.status = Status.WAIT_REGISTER;
            }
            pushStates.put(data.getKey(), state);
        }

        // When logged in, registers now; otherwise marks the key waiting and pings the tunnel, and
        // the batch after the next token reply sends it.
        if (state.status != Status.REGISTER_SUCCESS && state.status != Status.REGISTERING) {
            if (loginStatus == LoginStatus.LOGGED_IN) {
                state.status = Status.REGISTERING;
                sendRegisterCommand(data.getKey(), 1);
            } else {
                state.status = Status.WAIT_REGISTER;
                requestTunnelStatus();
            }
        }
        return true;
    }

    /**
     * Secure subscribers are never removed. Only removing the last subscriber of a key sends an
     * unregister.
     */
    public void removeSubscriber(TunnelKey data) {
        if (data.isSecure()) {
            return;
        }
        List<TunnelKey> subscribers = this.subscribers.get(data.getKey());
        if (subscribers != null) {
            if (subscribers.isEmpty()
                    || (subscribers.size() == 1 && subscribers.get(0) == data)) {
                if (pushStates.containsKey(data.getKey())) {
                    PushState state = pushStates.get(data.getKey());
                    // Only keys the server may hold are unregistered. Keys still waiting or
                    // registering just lose their state, so a late register reply finds none and
                    // is skipped.
                    if (state.status == Status.REGISTER_SUCCESS
                            || state.status == Status.WAIT_UNREGISTER
                            || state.status == Status.UNREGISTER_FAILED) {
                        if (loginStatus == LoginStatus.LOGGED_IN) {
                            state.status = Status.UNREGISTERING;
                            sendRegisterCommand(data.getKey(), 0);
                        } else {
                            state.status = Status.WAIT_UNREGISTER;
                            requestTunnelStatus();
                        }
                    } else {
                        pushStates.remove(data.getKey());
                    }
                }
            }
            // Cancels this subscriber's pending timeout, if any, and drops the key's list once it
            // is empty.
            handler.removeMessages(HANDLER_MSG_PUSH_CALLBACK, data);
            subscribers.remove(data);
            if (subscribers.isEmpty()) {
                this.subscribers.remove(data.getKey());
            }
        }
    }


    /**
     * Values for loginStatus; REQUEST_REGISTER_PUSH_TOKEN marks a token request in flight.
     */
    static class LoginStatus {
        static final int LOGGED_OUT = 0;
        static final int REQUEST_REGISTER_PUSH_TOKEN = 1;
        static final int LOGGED_IN = 2;
        static final int SERVER_ERROR = 3;
    }

    /**
     * Per-key lifecycle: WAIT_* and *_FAILED are resent in the batch after login, *ING are in
     * flight, and REGISTER_SUCCESS is settled.
     */
    enum Status {
        WAIT_REGISTER, REGISTERING, REGISTER_SUCCESS, REGISTER_FAILED,
        WAIT_UNREGISTER, UNREGISTERING, UNREGISTER_FAILED
    }

    private static class PushState {
        Status status;
        String commandKey;

        /**
         * Includes UNREGISTERING, so register replies and the state reset leave an in-flight
         * unregister alone.
         */
        boolean needsUnregister() {
            return status == Status.WAIT_UNREGISTER || status == Status.UNREGISTER_FAILED || status == Status.UNREGISTERING;
        }
    }

    /**
     * Serves both as the pending-command record and as its own timeout; startTime gives the
     * response time for reports.
     */
    private class RegisterCommand implements Runnable {
        String commandKey;
        int commandId;
        int action;
        long startTime;

        public RegisterCommand(String commandkey, int commandId, int action) {
            this.commandKey = commandkey;
            this.commandId = commandId;
            this.action = action;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // Acts only if no reply took the command first. It marks every key in the batch
            // failed, reports -200, and resends the same batch under a new id while the tunnel is
            // ready.
            RegisterCommand command = pendingCommands.remove(commandId);
            if (command != null) {
                String[] cmdlist = command.commandKey.split("\\|");
                for (String cmd : cmdlist) {

                    PushState state = pushStates.get(cmd);
                    if (state == null) {
                        continue;
                    }
                    if (action == 0) {
                        logEvent(SHARK_TAG, "unregister command failed: timeout cmd:" + cmd);
                        state.status = Status.UNREGISTER_FAILED;
                    } else {
                        logEvent(SHARK_TAG, "register command failed: timeout cmd:" + cmd);
                        state.status = Status.REGISTER_FAILED;
                    }
                }
                int time = (int) (System.currentTimeMillis() - startTime);
                reportStatusWithExtra(REPORT_REGISTER, -200, "command:" + command.commandKey + " action:" + action, time);
                if (tunnelReady) {
                    sendRegisterCommand(command.commandKey, command.action);
                }
            }
        }
    }

}
