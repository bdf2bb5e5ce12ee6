/*
 * Carries push traffic for SharkPushManager over a ChannelHandler connection. It sends outgoing
 * push bytes as flag-150 frames and passes incoming flag-151 payloads to the manager as what-4
 * reports. Once activated, it sends a heartbeat check every 30 seconds. Its timers run through the
 * manager's handler, and closing cancels the heartbeat, reports a disconnect and unregisters the
 * tunnel from the manager.
 */
package com.dianping.sharkpush;

import android.os.Message;

import com.dianping.nvnetwork.nio.ChannelHandler;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.util.Logger;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicReference;

public class SharkPushTunnel extends ChannelHandler {

    private SharkPushManager manager;

    private AtomicReference<Runnable> heartbeatTask = new AtomicReference<Runnable>();

    public SharkPushTunnel(SharkPushManager manager, SocketAddress addr) {
        super(addr);
        this.manager = manager;
    }

    /**
     * Acts only on what 150. A non-byte[] obj fails the cast, which is caught, and nothing is
     * sent. An IOException while sending closes the tunnel.
     */
    public void handlePushMessage(Message message) {
        if (message != null && message.what == 150) {
            boolean success = false;

            SecureProtocolData data = new SecureProtocolData();
            try {
                byte[] pushData = (byte[]) message.obj;
                data.flag = 150;
                data.isSecure = isSecure();
                data.source = pushData;
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (success) {
                try {
                    send(data);
                } catch (IOException e) {
                    close();
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onReceive(SecureProtocolData data) throws Exception {
        super.onReceive(data);
        // Frames with any other flag are logged and dropped.
        if (data.flag == 151) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = data.array;
            manager.onTunnelMessage(this, msg);
        } else {
            Logger.debugAndRecord("unsupported tunnel type " + data.flag);
        }
    }

    @Override
    protected void cancelTask(Runnable task) {
        manager.cancelTask(task);
    }

    @Override
    protected void postTask(Runnable task, long delay) {
        manager.postTask(task, delay);
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // The disconnect report is sent before removeTunnel, while this tunnel is still current,
        // so onTunnelMessage does not ignore it.
        Runnable heartBeat = heartbeatTask.get();
        if (heartBeat != null) {
            manager.cancelTask(heartBeat);
        }
        Message msg = new Message();
        msg.what = 2;
        manager.onTunnelMessage(this, msg);
        manager.removeTunnel(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The compareAndSet below ensures the heartbeat and the connected report happen at most
        // once per tunnel, even if activate is called again.
        if (heartbeatTask.get() == null) {
            // reschedules itself every 30 seconds and sends a heartbeat when one is due
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Reposting before the check keeps the cycle running. A failed check closes
                    // the tunnel, and onClosed then removes the pending repost.
                    manager.postTask(this, 30000L);
                    try {
                        boolean writable = SharkPushTunnel.this.isHeartbeatDue(
                                30000);
                        if (writable) {
                            try {
                                SharkPushTunnel.this.sendHeartbeat();
                            } catch (Exception e) {
                                SharkPushTunnel.this.close();
                            }
                        }
                    } catch (IOException e) {
                        SharkPushTunnel.this.close();
                    }
                }
            };

            if (heartbeatTask.compareAndSet(null, task)) {
                Message msg = new Message();
                msg.what = 1;
                manager.onTunnelMessage(this, msg);
                manager.postTask(task, 30000L);
            }
        }
    }
}
