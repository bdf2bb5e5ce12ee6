/*
 * Finds services in other installed apps that answer a shared SSO intent, binds each one, and
 * reads its SSOInfo over a remote binder. It then verifies each token with the account server and
 * pushes the collected accounts through a PublishSubject. bindServices records every successful
 * bind as a pending index. An index leaves the pending set when its info is merged, its service
 * disconnects or its two-second timer fires. The cache is emitted once the set empties, and
 * release stops all later emissions.
 */
package com.meituan.passport.sso;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.permission.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SsoManager {

    private static final String TAG = SsoManager.class.getSimpleName();

    private boolean released;

    private Context context;

    private AccountApi accountApi;

    /**
     * Verified accounts that have a non-empty mobile, unique by id; subscribers receive this same
     * list object.
     */
    private Vector<SSOInfo> cachedInfos = new Vector<>();

    /**
     * Positions, in the bound intent list, of connections still awaited; an empty set means every
     * bind has answered, dropped or timed out.
     */
    private HashSet<Integer> pendingIndices = new HashSet<>();

    /**
     * Null until observeSsoInfo is called; each call replaces it.
     */
    PublishSubject<List<SSOInfo>> subject;

    public SsoManager(Context context) {
        this.context = context.getApplicationContext();
        accountApi = AccountRequests.getAccountApi();
        this.released = false;
    }

    private ServiceConnection createConnection(final int index) {
        // Stop waiting for this connection after two seconds
        Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribe(RxSubscriptions.fromAction(ConnectionTimeoutAction.create(this, index)));
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // A connection whose index already left the pending set, for example through its
                // timeout, is unbound and discarded instead of read.
                if (released || !pendingIndices.contains(index)) {
                    context.unbindService(this);
                    pendingIndices.remove(index);
                    return;
                }

                IRemoteSSOService binder = IRemoteSSOService.Stub.asInterface(iBinder);
                SSOInfo ssoInfo = null;
                try {
                    ssoInfo =  binder.getSSOInfo();
                    if(ssoInfo != null) {
                        ssoInfo.packagename = componentName.getPackageName();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally frees the remote service even when the call throws;
                    // verifyToken then ignores the null info.
                    context.unbindService(this);
                    verifyToken(ssoInfo, index);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                pendingIndices.remove(index);
            }
        };
    }

    private void verifyToken(SSOInfo ssoInfo, int index) {
        // Skips missing replies, blank tokens and accounts already cached by id, so no server
        // request is made for them.
        if (ssoInfo == null || ssoInfo.isEmptyToken() || containsInfo(ssoInfo)) {
            return;
        }
        // Requests the token's account from the server, keeps available replies, merges them into
        // the cache, and publishes only when no other connection is pending.
        Observable.just(ssoInfo.token).flatMap(FetchSsoInfoFunc.create(this)).filter(AvailableFilter.getInstance()).filter(MergeSsoInfoFunc.create(this, ssoInfo, index)).
                filter(NoPendingConnectionsFilter.create(this)).subscribe(RxSubscriptions.fromAction(PublishInfoAction.create(this)));
    }

    Observable fetchSsoInfo(String token) {
        return RxSubscriptions.fromFunc(ShareLoginFunc.create(this, token));
    }

    /**
     * ssoInfo1 is the server reply. Returns true whenever the cache is non-empty, even if this
     * info was skipped for a blank mobile.
     */
    Boolean mergeInfo(SSOInfo ssoInfo, int index, SSOInfo ssoInfo1) {
        ssoInfo.nickname = ssoInfo1.nickname;
        ssoInfo.username = ssoInfo1.username;
        ssoInfo.mobile = ssoInfo1.mobile;
        pendingIndices.remove(index);
        return addInfo(ssoInfo);
    }

    void onBindFinished(int position, Long timePass) {
        // Ignores timers for connections already merged, disconnected or never bound. Example:
        // with indices 0 and 1 pending, 0 merges first; when 1's timer fires, the set empties and
        // a non-empty cache is emitted.
        if (!pendingIndices.contains(position)) {
            return;
        }
        pendingIndices.remove(position);
        if (pendingIndices.size() == 0 && !UiUtils.isEmpty(cachedInfos) && !released) {
            subject.onNext(cachedInfos);
        }
    }

    final Boolean noPendingConnections(SSOInfo o) {
        return pendingIndices.size() == 0;
    }

    Observable shareLogin(String token, String shareLoginMobile, String loginMobile) {
        return accountApi.shareLoginV2(token, shareLoginMobile, loginMobile);
    }

    synchronized private boolean containsInfo(SSOInfo info) {
        if (UiUtils.isEmpty(cachedInfos)) {
            return false;
        }
        for (SSOInfo ssoInfo : cachedInfos) {
            if (ssoInfo.id == info.id) {
                return true;
            }
        }
        return false;
    }

    private synchronized boolean addInfo(SSOInfo info1) {
        // Duplicates by id and entries without a mobile are not cached.
        if (!TextUtils.isEmpty(info1.mobile) && !containsInfo(info1)) {
            cachedInfos.add(info1);
        }
        return cachedInfos.size() > 0;
    }

    static Boolean isAvailable(SSOInfo t) {
        return t != null && t.available;
    }

    static Boolean isNotEmpty(List<Intent> intents) {
        return !UiUtils.isEmpty(intents);
    }

    private void startDiscovery() {
        Observable<List<Intent>> sso2 = Observable.create(SsoQueryOnSubscribe.create(this, new Intent("com.meituan.android.intent.action.remotessoservice")));
        sso2.subscribeOn(Schedulers.io()).filter(NonEmptyListFilter.getInstance()).subscribe(RxSubscriptions.fromAction(BindServicesAction.create(this)));
    }

    void queryAndEmit(Intent intent, Subscriber<? super List<Intent>> subscriber) {
        subscriber.onNext(queryServices(context, intent));
    }

    public static List<Intent> queryServices(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<Intent> intentLists;
        List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
        // No matches yields an empty immutable list, which NonEmptyListFilter later drops.
        if (list == null || list.size() == 0) {
            intentLists = Collections.emptyList();
        } else {
            intentLists = new ArrayList<>();
            for (ResolveInfo resolveInfo : list) {
                String packageName = resolveInfo.serviceInfo.packageName;
                // Services in this app's own package are skipped; each kept intent is a copy made
                // explicit with that service's component.
                if (!context.getPackageName().equals(packageName)) {
                    String serviceName = resolveInfo.serviceInfo.name;
                    ComponentName componentName = new ComponentName(packageName, serviceName);
                    Intent resultIntent = new Intent(intent);
                    resultIntent.setComponent(componentName);
                    intentLists.add(resultIntent);
                }
            }
        }
        return intentLists;
    }

    void bindServices(List<Intent> intents) {
        // The list position serves as the connection index, so the timer and callbacks for one
        // service refer to the same entry.
        for (int i = 0; i < intents.size(); i++) {
            Intent intent = intents.get(i);
            // The connection and its timeout timer are created before binding, so a failed bind
            // still gets a timer, which then finds nothing pending.
            ServiceConnection serviceConnection = createConnection(i);
            boolean isOK;
            try {
                 isOK = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                isOK = false;
            }
            if (intent != null && isOK) {
                pendingIndices.add(i);
            }
        }
    }

    final void publish(SSOInfo ssoInfo) {
        subject.onNext(cachedInfos);
    }

    public Observable<List<SSOInfo>> observeSsoInfo() {
        // Each call starts a new discovery round and replaces the subject.
        startDiscovery();
        this.subject = PublishSubject.create();
        return subject;
    }

    public void release() {
        // Clearing the pending set makes any later connection unbind immediately and any timer
        // return early.
        released = true;
        pendingIndices.clear();
        cachedInfos.clear();
    }
}
