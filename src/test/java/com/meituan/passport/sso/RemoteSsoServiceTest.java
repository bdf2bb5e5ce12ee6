/*
 * Binds the SSO service as another app would and reads the signed-in account over raw binder
 * calls. bindAs gives the host app and a second package their signatures, maps a fixed uid to that
 * package, and resolves the service through the manifest by its action. It then binds the service
 * and sets the calling uid. call writes the interface token, transacts code 1 and unpacks the
 * reply the way a generated proxy does. The UserCenter singleton is cleared before each test, and
 * signIn then installs this test's user.
 */
package com.meituan.passport.sso;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another app of the maker binds the SSO service by its action and reads the signed-in account;
 * an app signed with another key gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteSsoServiceTest {

    /**
     * An arbitrary uid for the other package; during the calls, the service sees it as Binder's
     * calling uid.
     */
    private static final int OTHER_UID = 10123;

    @Before
    public void resetSession() throws Exception {
        // process singleton: an earlier test of this JVM leaves it holding its own application and user
        Field field = UserCenter.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Setting the static field to null drops the instance an earlier test left behind.
        field.set(null, null);
    }

    private IBinder bindAs(String otherPackage, byte[] otherKey) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // These are the host app's signature bytes. The other package gets the same bytes to pass
        // the key check and different bytes to fail it.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        PackageInfo other = new PackageInfo();
        other.packageName = otherPackage;
        other.signatures = new Signature[]{new Signature(otherKey)};
        pm.installPackage(other);
        // Links the uid to the package, so a uid lookup during the call finds the other package
        // and its signature.
        pm.setPackagesForUid(OTHER_UID, otherPackage);

        Intent intent = new Intent("com.meituan.android.intent.action.remotessoservice").setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("the manifest declares the service under its action", resolved);
        assertEquals(RemoteSSOService.class.getName(), resolved.serviceInfo.name);
        // onBind is called directly on the created service instead of going through bindService,
        // so the test holds the binder the service itself returns.
        IBinder binder = Robolectric.buildService(RemoteSSOService.class, intent).create().get().onBind(intent);
        // Set after binding so that only the transact calls see the other app's uid.
        ShadowBinder.setCallingUid(OTHER_UID);
        return binder;
    }

    /** The reply of the remote call, read as the other app's proxy reads it; null when refused. */
    private static SSOInfo call(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.meituan.passport.sso.IRemoteSSOService");
            // A false from transact is the refused case and yields null without the reply being
            // read.
            if (!binder.transact(1, data, reply, 0)) {
                return null;
            }
            reply.setDataPosition(0);
            // readException throws if the service wrote an exception header. Next comes an int
            // flag, nonzero when an SSOInfo follows, which is the usual layout of a nullable
            // parcelable result.
            reply.readException();
            return reply.readInt() != 0 ? SSOInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Both parcels go back to the pool even when reading throws.
            reply.recycle();
            data.recycle();
        }
    }

    private static void signIn() {
        User user = new User();
        user.id = 42;
        user.username = "alice";
        user.mobile = "13800000001";
        user.token = "tok-42";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
    }

    @Test
    public void appWithTheSameKeyGetsTheSignedInUser() throws Exception {
        signIn();
        IBinder binder = bindAs("com.meituan.other", new byte[]{1, 2, 3, 4});
        SSOInfo info = call(binder);
        assertNotNull(info);
        assertEquals(42, info.id);
        assertEquals("alice", info.getSSOUserName());
        assertEquals("tok-42", info.token);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.packagename);
        assertTrue(info.available);
    }

    @Test
    public void appWithAnotherKeyIsRefused() throws Exception {
        signIn();
        // Signature bytes unlike the host's, so the call must be refused before anything is
        // written to the reply.
        IBinder binder = bindAs("com.stranger", new byte[]{9, 9, 9});
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.meituan.passport.sso.IRemoteSSOService");
        assertFalse(binder.transact(1, data, reply, 0));
        // An empty reply shows that not even an exception header was written.
        assertEquals(0, reply.dataSize());
    }

    @Test
    public void nobodySignedInGivesNoAccount() throws Exception {
        IBinder binder = bindAs("com.meituan.other", new byte[]{1, 2, 3, 4});
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.meituan.passport.sso.IRemoteSSOService");
        // A same-key app's call succeeds, but the 0 flag says no account follows because no user
        // was signed in.
        assertTrue(binder.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(0, reply.readInt());
    }
}
