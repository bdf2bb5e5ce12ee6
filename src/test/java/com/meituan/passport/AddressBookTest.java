/*
 * Drives the address book screens of a signed-in user against the local test server's address
 * store. setUp clears the region helper singleton, registers and signs in a user, and places that
 * user in UserCenter. The list screen starts the edit screen by an intent action, and the helpers
 * turn that into a built editor. save returns the editor's result to the list by hand, because
 * Robolectric does not pass results between activities. Tests cover adding with the region picker,
 * editing, deleting after confirmation, select mode with and without recreation, and the editor's
 * refusals.
 */
package com.meituan.passport;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.AddressEditActivity;
import com.meituan.passport.addifun.information.address.AddressListActivity;
import com.meituan.passport.addifun.information.address.RegionHelper;
import com.meituan.passport.addifun.information.address.WheelView;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.User;
import com.meituan.passport.stub.PassportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's address book: the list screen (manage mode, select mode) and the edit screen it opens by action, with the
 * region picker reading the bundled region database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressBookTest {
    private static final String MOBILE = "13900000021";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        // process singleton: it holds the region database of an earlier test's application
        java.lang.reflect.Field region = RegionHelper.class.getDeclaredField("instance");
        region.setAccessible(true);
        // Setting the static field to null makes the next use create a fresh instance with this
        // test's application.
        region.set(null, null);
        server.addUser(MOBILE, "erin", "pw-123456");
        // signIn returns the id and token the server issued, and the User built from them becomes
        // the signed-in user the screens run as.
        Map<String, Object> signedIn = server.signIn(MOBILE);
        User user = new User();
        user.id = (Long) signedIn.get("id");
        user.mobile = MOBILE;
        user.username = "erin";
        user.token = (String) signedIn.get("token");
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    private long seed(String name, boolean isDefault) {
        // Seeded addresses share the same phone, region codes, street and zip; only name and
        // default flag vary. Returns the id the server gave the address.
        return server.address.addAddress(MOBILE, name, "13800138000", 110000, 110100, 110105, "建国路88号院", "100020", isDefault);
    }

    private static AddressListActivity openList(Intent intent) throws Exception {
        final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.address_listview);
        // Returns once rows are loaded or the list closes itself; if neither happens, waitFor
        // fails after 10 s.
        PassportTestSupport.waitFor(() -> listView.getAdapter().getCount() > 0 || list.isFinishing());
        return list;
    }

    /** The edit screen the list started (by its action), run with the list's intent. */
    private static AddressEditActivity openEditor(Activity list) {
        // peek leaves the intent queued, so save can take it later and deliver the editor's result
        // against it.
        Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals("com.meituan.android.intent.action.address_edit_meituan_activity", intent.getAction());
        // A non-null resolve shows the action is declared for an activity in this app.
        assertNotNull(list.getPackageManager().resolveActivity(intent, 0));
        // The editor runs with a copy of the intent the list sent, extras included.
        return Robolectric.buildActivity(AddressEditActivity.class, new Intent(intent)).setup().get();
    }

    /** Saves, waits for the server's answer and hands the editor's result back to the list. */
    private static Address save(AddressListActivity list, final AddressEditActivity editor) throws Exception {
        // R.id.text is the editor's save control. The editor finishes only once the server has
        // answered.
        editor.findViewById(R.id.text).performClick();
        PassportTestSupport.waitFor(editor::isFinishing);
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Delivers the editor's result to the list for the request it started, then idles so the
        // list can update its rows.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return (Address) shadow.getResultIntent().getSerializableExtra("address");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String rowText(ListView listView, int position) {
        // The name of the adapter's item at that position, as the row would show it.
        return ((Address) listView.getAdapter().getItem(position)).getName();
    }

    @Test
    public void addAddressWithARegionFromThePicker() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // the user adds once the list is loaded (its progress gone): a late empty answer would empty the list again
        PassportTestSupport.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("passport_progress") == null);
        list.findViewById(R.id.add_address).performClick();
        AddressEditActivity editor = openEditor(list);

        type(editor, R.id.edit_address_name, "张小明");
        type(editor, R.id.edit_address_phone, "13800138000");
        editor.findViewById(R.id.edit_address_district).performClick();
        // The district button opens a popup of wheels, which is the latest popup window.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View wheels = picker.getContentView();
        ((WheelView) wheels.findViewById(R.id.address_province)).setCurrentItem(30); // the last of 31: cities and districts follow
        ((WheelView) wheels.findViewById(R.id.address_city)).setCurrentItem(1);      // 克拉玛依市
        wheels.findViewById(R.id.btn_address_picker_submit).performClick();
        // The button text joins the chosen province, city and district with single spaces.
        assertEquals("新疆维吾尔自治区 克拉玛依市 独山子区",
                ((android.widget.Button) editor.findViewById(R.id.edit_address_district)).getText().toString());
        type(editor, R.id.edit_address_address, "大庆路1号");
        type(editor, R.id.edit_address_zipcode, "834000");

        Address saved = save(list, editor);
        // One saved entry, with the region stored as the numeric codes asserted below.
        List<Map<String, Object>> book = server.address.getAddresses(MOBILE);
        assertEquals(1, book.size());
        assertEquals(650000L, book.get(0).get("province"));
        assertEquals(650200L, book.get(0).get("city"));
        assertEquals(650202L, book.get(0).get("district"));
        assertEquals("张小明", saved.getName());
        ListView listView = (ListView) list.findViewById(R.id.address_listview);
        assertEquals(1, listView.getAdapter().getCount());
        // The new row shows the chosen city by name.
        assertEquals("克拉玛依市", ((Address) listView.getAdapter().getItem(0)).getCityName());
    }

    @Test
    public void editAddressFromTheList() throws Exception {
        // Seeded as the default; the list shows its district code by name.
        long id = seed("王芳", true);
        AddressListActivity list = openList(null);
        ListView listView = (ListView) list.findViewById(R.id.address_listview);
        assertEquals("朝阳区", ((Address) listView.getAdapter().getItem(0)).getDistrictName());
        // In manage mode, a row click opens the editor filled with that address.
        listView.performItemClick(null, 0, 0);
        AddressEditActivity editor = openEditor(list);
        assertEquals("王芳", ((EditText) editor.findViewById(R.id.edit_address_name)).getText().toString());

        type(editor, R.id.edit_address_name, "王芳芳");
        save(list, editor);
        assertEquals("王芳芳", server.address.getAddresses(MOBILE).get(0).get("name"));
        // The id is unchanged, so saving updated the seeded address rather than adding a second
        // one.
        assertEquals(id, server.address.getAddresses(MOBILE).get(0).get("id"));
        assertEquals("王芳芳", rowText(listView, 0));
    }

    @Test
    public void deleteAddressAfterConfirming() throws Exception {
        seed("李雷", false);
        AddressListActivity list = openList(null);
        // "编辑" is readable on the dark action bar
        TypedValue bar = new TypedValue();
        list.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, bar, true);
        TextView edit = (TextView) list.findViewById(R.id.actionbar_edit_textview);
        // A ratio of at least 4.5 to 1 is the WCAG minimum for normal text; the bar colour is the
        // theme's colorPrimary.
        assertTrue("编辑 is unreadable on the action bar", ColorUtils.calculateContrast(edit.getCurrentTextColor(), bar.data) >= 4.5);
        edit.performClick(); // "编辑": rows show their delete entry
        ListView listView = (ListView) list.findViewById(R.id.address_listview);
        // Builds a row from the adapter directly and clicks that row's delete entry.
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.address_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Delete first asks in a dialog fragment tagged "tips", and only its positive button
        // removes the address.
        SimpleTipsWithContinueButton tips = (SimpleTipsWithContinueButton) list.getSupportFragmentManager().findFragmentByTag("tips");
        ((AlertDialog) tips.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server's book and the list must become empty.
        PassportTestSupport.waitFor(() -> server.address.getAddresses(MOBILE).isEmpty() && listView.getAdapter().getCount() == 0);
        // The success message follows the removal, and the add button stays visible with no
        // addresses left.
        PassportTestSupport.waitFor(() -> PassportTestSupport.findText(list, list.getString(R.string.passport_address_delete_success)) != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_address).getVisibility());
    }

    @Test
    public void selectModeReturnsTheChosenAddress() throws Exception {
        long home = seed("韩梅梅", true);
        long office = seed("韩梅梅公司", false);
        // The id extra starts select mode with home as the current choice.
        AddressListActivity list = openList(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("id", home));
        ListView listView = (ListView) list.findViewById(R.id.address_listview);
        assertEquals(2, listView.getAdapter().getCount());
        // Picking position 1 ends the list at once, returning that address instead of the current
        // one.
        listView.performItemClick(null, 1, 1);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Address chosen = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals(office, chosen.getId());
        assertEquals("韩梅梅公司", chosen.getName());
    }

    @Test
    public void selectModeStillReturnsTheAddressAfterRecreation() throws Exception {
        long home = seed("韩梅梅", true);
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("id", home)).setup();
        // recreate destroys and rebuilds the activity, so select mode and its choice must survive
        // it.
        controller.recreate();
        final AddressListActivity list = controller.get();
        final ListView listView = (ListView) list.findViewById(R.id.address_listview);
        PassportTestSupport.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);

        // Leaving by back still returns OK, with the address whose id came in the extra.
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(home, ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getId());
    }

    @Test
    public void editorRefusesAnEmptyNameAndABadPhone() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        list.findViewById(R.id.add_address).performClick();
        AddressEditActivity editor = openEditor(list);
        // Saving with every field empty is refused first with the empty-name message.
        editor.findViewById(R.id.text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PassportTestSupport.findText(editor, editor.getString(R.string.passport_address_name_empty)));

        type(editor, R.id.edit_address_name, "张小明");
        // A four-digit phone passes the name check but fails the phone check.
        type(editor, R.id.edit_address_phone, "1380");
        editor.findViewById(R.id.text).performClick();
        PassportTestSupport.waitFor(() -> { // shown once the first message's bar has left
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return PassportTestSupport.findText(editor, editor.getString(R.string.passport_address_phone_number_error)) != null;
        });
        // After both refusals the editor is still open and the server holds no address.
        assertTrue(!editor.isFinishing());
        assertTrue(server.address.getAddresses(MOBILE).isEmpty());
    }
}
