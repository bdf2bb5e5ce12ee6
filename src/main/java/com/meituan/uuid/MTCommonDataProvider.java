/*
 * Content provider that serves and stores a shared UUID under the authority formed by the package
 * name plus ".UUIDprovider". onCreate registers path codes that buildUri mirrors for clients.
 * query answers the read codes with a one-row "uuid" cursor or null. Code 10 runs a fallback
 * search across local storage, related packages and a backup before generating a value. update
 * accepts writes only through codes 3 and 4, while insert, delete and getType do nothing.
 */
package com.meituan.uuid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MTCommonDataProvider extends ContentProvider
{

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Builds a single-row cursor whose only column is "uuid", so callers read column 0 of the
     * first row.
     */
    static Cursor createCursor(String uuid)
    {
        String[] columns = { "uuid" };
        MatrixCursor cursor = new MatrixCursor(columns);

        Object[] values = new Object[columns.length];
        values[0] = uuid;

        cursor.addRow(values);
        return cursor;
    }

    /**
     * Type codes match those registered in onCreate. Code 5 has no case, so like any unknown code
     * it builds the /query path; type 7, for instance, also gives /query.
     */
    public static final Uri buildUri(String packageName,int type){
        String path;
        switch (type){
            case 0:
                path = "/uuid";
                break;
            case 1:
                path = "/query";
                break;
            case 2:
                path = "/save";
                break;
            case 3:
                path = "/saveself";
                break;
            case 4:
                path = "/saveall";
                break;
            case 6:
                path = "/uuid_new";
                break;
            case 10:
                path = "/delegate";
                break;
            default:
                path = "/query";
                break;
        }
       return Uri.parse("content://" + packageName + ".UUIDprovider"+path);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {

        String packageName = getContext().getPackageName();

        // These codes drive the switches in query and update. A URI with another authority or path
        // gets NO_MATCH, so query returns null and update returns 0.
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "uuid_new", 6);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "uuid", 0);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "query", 1);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "save", 2);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "saveself", 3);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "saveall", 4);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "register", 5);
        URI_MATCHER.addURI(packageName + ".UUIDprovider", "delegate", 10);
        return true;
    }

    /**
     * Synchronized on the provider, so queries run one at a time, including the code 10 search and
     * its saves; update is not synchronized.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Context context = ContextUtils.getAppContext(getContext());
        String uuid = null;
        // Codes 6, 0 and 1 all read through UuidSources.queryUuid and answer null for an empty
        // result.
        switch (URI_MATCHER.match(uri)) {
            case 6:
            case 0:
            case 1:
                uuid = UuidSources.queryUuid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    return createCursor(uuid);
                }
                return null;
            case 5:
                // Code 5 generates a value, persists it through UuidStore and returns it.
                uuid = UuidSources.createUuid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    UuidStore.getInstance().save(context, uuid);
                    return createCursor(uuid);
                }
                return null;
            case 10:
                // Code 10 stops at the first value passing isValid and saves it to UuidStore
                // before returning. The sources, in order: the local value, the own package,
                // related packages read directly, the same packages queried, the backup, then a
                // generated value.
                uuid = UuidSources.readLocalUuid(context);
                if (UuidSources.isValid(uuid)) {
                    UuidStore.getInstance().save(context, uuid);
                    return createCursor(uuid);
                }
                uuid = UuidSources.readUuidForPackage(getContext().getPackageName());
                if (UuidSources.isValid(uuid)) {
                    UuidStore.getInstance().save(context, uuid);
                    return createCursor(uuid);
                }
                List<String> packages = PackageUtils.getRelatedPackages(context, PackageUtils.getSelfInfo(getContext()));
                String currentPackageName = context.getPackageName();
                // The own package is dropped from the list. If none remain, for example [self]
                // becomes [], the default package list minus the own package is tried instead.
                packages.remove(currentPackageName);
                if (packages.size() == 0) {
                    packages.addAll(PackageUtils.DEFAULT_PACKAGES);
                    packages.remove(currentPackageName);
                }
                for (String packageName : packages) {
                    uuid = UuidSources.readUuidForPackage(packageName);
                    if (UuidSources.isValid(uuid)) {
                        UuidStore.getInstance().save(context, uuid);
                        return createCursor(uuid);
                    }
                }
                for (String packageName : packages) {
                    uuid = UuidSources.queryPackageUuid(context, packageName);
                    if (UuidSources.isValid(uuid)) {
                        UuidStore.getInstance().save(context, uuid);
                        return createCursor(uuid);
                    }
                }
                uuid = UuidSources.readBackupUuid(context);
                if (UuidSources.isValid(uuid)) {
                    UuidStore.getInstance().save(context, uuid);
                    return createCursor(uuid);
                }
                uuid = UuidSources.createUuid(context);
                if (UuidSources.isValid(uuid)) {
                    UuidStore.getInstance().save(context, uuid);
                    return createCursor(uuid);
                }
                // This final attempt only requires a non-empty value, so a generated value that
                // fails isValid is still saved and returned.
                uuid = UuidSources.createUuid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    UuidStore.getInstance().save(context, uuid);
                    return createCursor(uuid);
                }
        };
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        Context context = ContextUtils.getAppContext(getContext());
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case 3:
                String uuid = values.getAsString("uuid");
                // A write needs a value passing isValid and a true result from
                // UuidSources.isCallerTrusted(this). A count of 1 means the write happened; 0
                // means it was skipped.
                if (UuidSources.isValid(uuid)) {
                    if (UuidSources.isCallerTrusted(this)) {
                        count = 1;
                        UuidSources.saveOwnUuid(context, uuid);
                    }
                }
                break;
            case 4:
                String allUuid = values.getAsString("uuid");
                if (UuidSources.isValid(allUuid)) {
                    if (UuidSources.isCallerTrusted(this)) {
                        count = 1;
                        // Code 4 hands the value to saveUuidForAll instead of saveOwnUuid.
                        UuidSources.saveUuidForAll(context, allUuid);
                    }
                }
                break;
        }
        return count;
    }
}
