/*
 * Returns the phone's contacts, each a display name and a number, to the page, asking for
 * permission first when it is missing. buildResult makes a ContactListResponse and calls
 * loadContacts. With permission, loadContacts fills the result at once from the phone data
 * provider. Without it, loadContacts stores a PermissionCallback in BridgeManager and starts the
 * permission-request activity. That callback later either queries the contacts or reports
 * granted=false, then passes the same response object to deliverResult.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.BridgeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人信息
 */
public class ContactListHandler extends CommandHandler {

    class ContactEntry {
        String type;
        String displayName;
        String phoneNumber;
    }

    /**
     * granted tells the page whether permission was given; contacts is null when it was not.
     */
    class ContactListResult {
        boolean granted;
        List<ContactEntry> contacts;
    }

    class ContactListResponse {
        int code;
        String message;
        ContactListResult result;
    }

    /**
     * Returns null both when there is no activity and when permission is being requested; the
     * caller tells these apart by checking the activity again.
     */
    private ContactListResult loadContacts(PermissionCallback callback, final ContactListResponse responseData) {
        ContactListResult contactListResult = null;
        Activity activity = getCommand().getActivity();
        if (activity != null) {
            // Holding either the write or the read contacts permission is enough to query.
            if (ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                contactListResult = new ContactListResult();
                contactListResult.granted = true;
                contactListResult.contacts = queryContacts(activity, true);
                responseData.result = contactListResult;
            } else {
                // The callback's hashCode is the key under which BridgeManager holds it. The same
                // key goes into the request_contacts_permission extra, which
                // RequestPermissionActivity reads to find the callback.
                String key = String.valueOf(callback.hashCode());
                BridgeManager.putData(key, callback);

                Intent intent = new Intent("com.meituan.android.mtnb.request_permission");
                intent.putExtra("request_contacts_permission", key);
                activity.startActivity(intent);
            }
        }

        return contactListResult;
    }

    /**
     * Returns null when the activity is null or permission is false. Otherwise it returns a list,
     * which is empty when the cursor is null or has no rows.
     */
    private List<ContactEntry> queryContacts(Activity activity, boolean permission) {
        List<ContactEntry> result = null;

        if (activity != null && permission) {
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};

            ContentResolver cr = activity.getApplicationContext().getContentResolver();
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);

            result = new ArrayList<>();
            // The count check comes before moveToFirst, so the do-while never reads from an empty
            // cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ContactEntry entry = new ContactEntry();
                    entry.type = "";
                    // Column indexes follow the projection order: 0 is the display name and 1 the
                    // number. type is always an empty string.
                    entry.displayName = cursor.getString(0);
                    entry.phoneNumber = cursor.getString(1);
                    result.add(entry);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    protected Object buildResult(final BridgeResponse response) {
        // Code 10 is set before loading, so it applies to both the immediate reply and the one the
        // callback sends later.
        response.setCode(10);

        final ContactListResponse result = new ContactListResponse();
        result.code = 0;
        result.message = "";

        // If loadContacts returns null while an activity exists, buildResult returns null instead
        // of the response. If there is no activity, the response is returned with a null result
        // field.
        ContactListResult contacts = loadContacts(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean permission) {
                // A denial sends granted=false with null contacts. A grant queries again on the
                // activity fetched at callback time, so if that activity is gone, contacts is null
                // even with granted=true.
                ContactListResult contactResult = new ContactListResult();
                if (permission) {
                    contactResult.granted = true;
                    contactResult.contacts = queryContacts(getCommand().getActivity(), true);
                } else {
                    contactResult.granted = false;
                    contactResult.contacts = null;
                }
                result.result = contactResult;
                deliverResult(response, result);
            }
        }, result);

        // while the user is asked for the permission, the answer waits for the callback
        return contacts == null && getCommand().getActivity() != null ? null : result;
    }
}
