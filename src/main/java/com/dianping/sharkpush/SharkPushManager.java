/*
 * Maintains one current push tunnel in tunnelRef, opening it through a connector and later moving
 * to a better-scored address. The constructor subscribes to the event bus, so bus messages trigger
 * connects, forward outgoing push bytes to the tunnel, close it, or publish its debug state.
 * Tunnels report back through onTunnelMessage and removeTunnel, and their reports are re-posted on
 * the bus tagged with arg1 13579. Going to the background schedules a delayed soft close, and
 * returning to the foreground cancels it and reconnects. Tunnel timers such as heartbeats run on a
 * Handler bound to NetworkLooper through postTask and cancelTask.
 */
package com.dianping.sharkpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dianping.nvnetwork.Environment2;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.debug.DebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.nio.BaseConnector;
import com.dianping.nvnetwork.nio.ChannelHandler;
import com.dianping.nvnetwork.nio.NetworkEvent;
import com.dianping.nvnetwork.nio.SocketOptimizer;
import com.dianping.nvnetwork.tunnel.AddressProvider;
import com.dianping.nvnetwork.util.EventDispatcher;
import com.dianping.nvnetwork.util.Logger;
import com.dianping.nvnetwork.util.NetworkLooper;
import com.dianping.nvnetwork.util.NetworkUtils;

import java.net.SocketAddress;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SharkPushManager implements Environment2.StateListener {

    /**
     * The current tunnel, or null when none is open. It is replaced with getAndSet or
     * compareAndSet because connector callbacks, bus subscribers and closing tunnels all change it
     * from different threads.
     */
    private AtomicReference<SharkPushTunnel> tunnelRef = new AtomicReference<SharkPushTunnel>();

    /**
     * Non-null while a connect attempt is in progress. tryConnect refuses to start another attempt
     * until onFailure or onComplete clears it.
     */
    private AtomicReference<DefaultConnector> connectorRef = new AtomicReference<DefaultConnector>();

    /**
     * Holds the pending soft-close task. Whichever of the task and the foreground cancel path
     * first clears it with compareAndSet is the one that takes effect.
     */
    private AtomicReference<Runnable> softCloseTaskRef = new AtomicReference<Runnable>();

    private Handler handler;

    private AddressProvider tunnelFactory;

    private Context appContext;

    /**
     * Starts at -10000, which is also the value set on a disconnect report. It switches to 10000
     * when the current tunnel reports that it has connected.
     */
    private int connectStatus = -10000;

    public SharkPushManager(Context context) {
        // Every postTask and cancelTask call, including each tunnel's heartbeat, goes through this
        // handler on the network looper.
        handler = new Handler(NetworkLooper.getLooper());
        appContext = context.getApplicationContext();
        tunnelFactory = AddressProvider.getInstance(appContext);
        // Registering here makes onBackgroundStateChanged drive the soft close and the reconnect.
        Environment2.getInstance().addStateListener(this);
        // Bus messages are handled on the io scheduler. Some codes are acted on only when they
        // carry the 13579 tag, and the others are acted on whatever arg1 holds.
        EventDispatcher.getInstance().toObservable(Message.class)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // arg1 13579 tags the messages exchanged by shark push on the event bus
                        if (message.arg1 == 13579 && message.what == 20000) {
                            tryConnect();
                        } else if (message.arg1 == 13579 && message.what == 150) {
                            // The tunnel wraps the message's byte payload into a frame and sends
                            // it. If no tunnel is open, the message is dropped.
                            SharkPushTunnel tunnel = tunnelRef.get();
                            if (tunnel != null) {
                                tunnel.handlePushMessage(message);
                            }
                        } else if (message.what == 30000) {
                            Logger.warnAndRecord(">>>> notify disconnect.");
                            // Closes the current tunnel and then asks for a new connection.
                            // tryConnect does nothing while tunnelRef still holds a tunnel.
                            SharkPushTunnel tunnel = tunnelRef.get();
                            if (tunnel != null) {
                                tunnel.close();
                            }
                            tryConnect();
                        } else if (message.what == 10004) {
                            SharkPushTunnel tunnel = tunnelRef.get();
                            if (tunnel != null) {
                                DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, tunnel.getDebugInfo());
                            } else {
                                DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, null);
                            }
                        } else if (message.what == 10005) {
                            // Closes the tunnel without reconnecting. The next tryConnect, for
                            // example from code 10006 or on returning to the foreground, opens a
                            // new one.
                            SharkPushTunnel tunnel = tunnelRef.get();
                            if (tunnel != null) {
                                tunnel.close();
                            }
                        } else if (message.what == 10006) {
                            tryConnect();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Under RxJava rules an error ends this subscription, so bus messages that
                        // arrive after it are no longer handled.
                        throwable.printStackTrace();
                    }
                });

        EventDispatcher.getInstance().toObservable(NetworkEvent.class)
                .onBackpressureBuffer()
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<NetworkEvent>() {
                    @Override
                    public void call(NetworkEvent event) {
                        if (event.type == 1) {
                            // Type 1 events carry a candidate list whose first entry is taken as
                            // the top candidate. The comparison runs after a 3-second delay.
                            final LinkedList<SocketOptimizer.Candidate> list = (LinkedList<SocketOptimizer.Candidate>) event.data;
                            Observable.timer(3L, TimeUnit.SECONDS)
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            connectBestCandidate(list);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Compares the current tunnel's score with the top candidate's score and reconnects to the top
     * address when the margin allows. The current score comes from the tunnel's own entry in the
     * list, or from tunnel.getScore() when its address is not listed. For example, with the tunnel
     * at position 2 with score 80, a top score of 75 and a threshold of 10, 75 > 70 causes a
     * switch. With a threshold of 3, 75 > 77 fails and the tunnel stays.
     */
    private void connectBestCandidate(LinkedList<SocketOptimizer.Candidate> list) {
        SharkPushTunnel tunnel = tunnelRef.get();
        // If the list is empty or no tunnel is open, nothing happens.
        if (!list.isEmpty() && tunnel != null) {
            SocketOptimizer.Candidate topCandidate = list.get(0);

            LinkedList<SocketAddress> addresses = new LinkedList<SocketAddress>();
            for (SocketOptimizer.Candidate c : list) {
                addresses.add(c.address);
            }

            int currentPos = addresses.indexOf(tunnel.getAddress());
            int currentScore = currentPos != -1 ? list.get(currentPos).score : tunnel.getScore();
            // currentPos != 0 means the tunnel is never replaced while it is already connected to
            // the top candidate.
            if (currentPos != 0 && topCandidate.score > (currentScore - Environment2.getInstance().getSwitchThreshold())) {
                connectTo(topCandidate.address);
            }
        }
    }

    /**
     * Schedules a close only when a tunnel exists and no soft close is already pending. The delay
     * comes from getSoftCloseDelay.
     */
    private void scheduleSoftClose() {
        if (softCloseTaskRef.get() == null && tunnelRef.get() != null) {
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    // If returning to the foreground has already cleared the reference, this
                    // compareAndSet fails and an already dispatched task does nothing.
                    if (softCloseTaskRef.compareAndSet(this, null)) {
                        Logger.warnAndRecord("start soft close sharkpush connection.");
                        SharkPushTunnel tunnel = tunnelRef.get();
                        if (tunnel != null) {
                            tunnel.close();
                        }
                    }
                }
            };
            // If two callers race, only the one that installs its task posts it. The other task is
            // dropped.
            if (softCloseTaskRef.compareAndSet(null, task)) {
                postTask(task, getSoftCloseDelay());
            }
        }
    }

    private boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(appContext);
    }

    public void tryConnect() {
        // All conditions must hold: pushing not disabled, the max-packet-size value not 10000, not
        // restricted when that value is 10002, shark push enabled, no tunnel or connector already
        // present, and a network connection.
        if (!Environment2.getInstance().isDisabled() &&
                NVGlobal.getMaxPacketSize() != 10000 &&
                (NVGlobal.getMaxPacketSize() != 10002 || !Environment2.getInstance().isRestricted()) &&
                Environment2.getInstance().isSharkPushEnabled() && tunnelRef.get() == null && connectorRef.get() == null && isNetworkConnected()) {
            AddressProvider.AddressList addressList = tunnelFactory.getAddressList();
            DefaultConnector connector;
            // strategy 3 races all addresses in parallel
            if (addressList.strategy == 3) {
                connector = new RacingConnector(addressList);
            } else {
                connector = new DefaultConnector(tunnelFactory.getAddressList());
            }
            // The compareAndSet keeps a single connector even when two callers pass the checks at
            // the same time. The loser's connector is discarded without connecting.
            if (connectorRef.compareAndSet(null, connector)) {
                connector.connect(new BaseConnector.Callback<SharkPushTunnel>() {

                    @Override
                    public void onSuccess(SharkPushTunnel tunnel, int status) {
                        // The new tunnel is installed before activate, so the connected report
                        // that activate sends passes the current-tunnel check in onTunnelMessage.
                        SharkPushTunnel oldTunnel = tunnelRef.getAndSet(tunnel);
                        if (oldTunnel != null) {
                            oldTunnel.close();
                        }
                        tunnel.activate();
                        DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, tunnel.getDebugInfo());
                    }

                    @Override
                    public void onFailure(Object error) {
                        Logger.debugAndRecord("shark push racing connect failed:" + error);
                        // Clearing the reference here and in onComplete lets a later tryConnect
                        // start a new attempt.
                        connectorRef.set(null);
                    }

                    @Override
                    public void onComplete(int status) {
                        Logger.debugAndRecord("shark push racing connect complete.");
                        connectorRef.set(null);
                    }
                });
            }
        }
    }

    void removeTunnel(SharkPushTunnel tunnel) {
        // The reference is cleared only if this tunnel is still the current one, so a replaced
        // tunnel that closes later cannot remove its successor.
        if (tunnelRef.compareAndSet(tunnel, null)) {
            DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, null);
        }
    }

    /**
     * Converts tunnel reports into tagged bus messages: 1 becomes 10000, 2 becomes -10000, and 4
     * becomes 151 with the payload. Any other code is posted with what left at 0. Reports from
     * tunnels that are no longer current are ignored.
     */
    public void onTunnelMessage(SharkPushTunnel tunnel, Message message) {
        if (tunnel == tunnelRef.get()) {
            Message msg = new Message();
            msg.arg1 = 13579;
            if (message.what == 1) {
                msg.what = 10000;
                connectStatus = 10000;
                Logger.error("sharkpush", "tunnel->tunnel connected.");
            } else if (message.what == 2) {
                msg.what = -10000;
                connectStatus = -10000;
                Logger.error("sharkpush", "tunnel->tunnel disconnected.");
            } else if (message.what == 4) {
                msg.what = 151;
                msg.obj = message.obj;
            }

            EventDispatcher.getInstance().post(msg);
        }
    }

    public void cancelTask(Runnable task) {
        // Removes every pending post of this runnable from the handler.
        handler.removeCallbacks(task);
    }

    public void postTask(Runnable task, long time) {
        handler.postDelayed(task, time);
    }

    /**
     * Opens a tunnel directly with a 5000 timeout, bypassing connectorRef. On success it replaces
     * and closes the current tunnel in the same way as tryConnect. On failure the current tunnel
     * is kept.
     */
    public void connectTo(SocketAddress address) {
        if (address != null) {
            new SharkPushTunnel(SharkPushManager.this, address).connect(5000, new ChannelHandler.ConnectCallback<SharkPushTunnel>() {
                        @Override
                        public void onConnectSuccess(SharkPushTunnel tunnel, int status) {
                            SharkPushTunnel oldTunnel = tunnelRef.getAndSet(tunnel);
                            if (oldTunnel != null) {
                                oldTunnel.close();
                            }
                            tunnel.activate();
                            DebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, tunnel.getDebugInfo());
                        }

                        @Override
                        public void onConnectFailure(SharkPushTunnel tunnel, int status, Object error) {

                        }
                    }
            );
        }
    }

    @Override
    public void onBackgroundStateChanged(boolean isBackground) {
        if (isBackground) {
            scheduleSoftClose();
        } else {
            Runnable task = softCloseTaskRef.get();
            // The compareAndSet stops the cancel from acting on a task that has already claimed
            // the reference in its own run. tryConnect then reconnects if the tunnel was closed.
            if (task != null && softCloseTaskRef.compareAndSet(task, null)) {
                cancelTask(task);
            }

            tryConnect();
        }
    }

    /**
     * A BaseConnector that creates one SharkPushTunnel per address it tries, with a connect
     * timeout of 5000.
     */
    private class DefaultConnector extends BaseConnector {

        public DefaultConnector(AddressProvider.AddressList addressList) {
            super(addressList);
        }

        @Override
        protected ChannelHandler createHandler(SocketAddress address) {
            return createTunnel(address);
        }

        @Override
        protected int getTimeout() {
            return 5000;
        }

        protected SharkPushTunnel createTunnel(SocketAddress address) {
            return new SharkPushTunnel(SharkPushManager.this, address);
        }
    }

    /**
     * Creates one tunnel for every address up front and queues them. A background thread then
     * starts them in batches.
     */
    private class RacingConnector extends DefaultConnector {

        private final LinkedBlockingQueue<SharkPushTunnel> pendingTunnels = new LinkedBlockingQueue<SharkPushTunnel>();

        public RacingConnector(AddressProvider.AddressList addressList) {
            super(addressList);
            for (SocketAddress address : addressList.addresses) {
                pendingTunnels.add(createTunnel(address));
            }
        }

        @Override
        public synchronized void connect(final Callback<SharkPushTunnel> callback) {
            if (!isRunning()) {
                if (getConnectingCount().get() == 0) {
                    this.callback = callback;
                    startTime = System.currentTimeMillis();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps starting tunnels until getCompletedCount() reaches targetCount
                            // or the queue is empty. Within a round, tunnels are started while
                            // getRunningCount() stays at or below targetCount, and each round is
                            // followed by a 1-second pause.
                            while (getCompletedCount() != targetCount && !pendingTunnels.isEmpty()) {
                                while (getRunningCount() <= targetCount) {
                                    SharkPushTunnel tunnel = pendingTunnels.poll();
                                    if (tunnel == null) {
                                        break;
                                    }
                                    Logger.debugAndRecord("start connect to : " + tunnel.getAddress());
                                    getConnectingCount().incrementAndGet();
                                    tunnel.connect(getTimeout(), RacingConnector.this);
                                    addHandler(tunnel);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                setRunning(true);
            }
        }

        @Override
        public synchronized void onConnectSuccess(SharkPushTunnel tunnel, int status) {
            super.onConnectSuccess(tunnel, status);
            // Emptying the queue once the target is met makes the racing thread's loop exit, so no
            // further addresses are tried.
            if (getCompletedCount() == targetCount) {
                pendingTunnels.clear();
            }
        }
    }

    /**
     * Returns 10000 after the current tunnel reported connected, and -10000 initially or after a
     * disconnect report.
     */
    public int getConnectStatus() {
        return connectStatus;
    }

    public int getSoftCloseDelay() {
        return Environment2.getInstance().getSoftCloseDelay();
    }
}
