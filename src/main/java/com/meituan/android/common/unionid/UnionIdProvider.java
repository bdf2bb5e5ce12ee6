package com.meituan.android.common.unionid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class UnionIdProvider extends ContentProvider {
    public static final String AUTHORITY = ".UnionIdProvider";
    /**
     * Static, so every instance shares it; it recognizes no URI until onCreate has added the query
     * and save paths.
     */
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static final String SCHEME = "content://";
    public static final int TYPE_QUERY_UNIONID = 0;
    public static final int TYPE_SAVE_UNIONID = 1;
    private final String TAG_LOG = UnionIdProvider.class.getSimpleName();
    private String mThisPackageName = null;
    private Context mContext = null;

    /**
     * Wraps the id in a cursor with one column, named "unionid", and one row.
     */
    private Cursor createCursor(String unionId) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"unionid"});
        matrixCursor.addRow(new Object[]{unionId});
        return matrixCursor;
    }

    public static final Uri getUri(String packageName, int type) {
        String path;
        StringBuilder sb;
        if (type == TYPE_QUERY_UNIONID) {
            path = "/query";
        } else if (type != TYPE_SAVE_UNIONID) {
            path = "";
        } else {
            path = "/save";
        }
        sb = new StringBuilder();
        sb.append(SCHEME);
        sb.append(packageName);
        sb.append(AUTHORITY);
        sb.append(path);
        return Uri.parse(sb.toString());
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // The application context is the one passed to UnionIdSharedPref.getInstance in query and
        // update.
        this.mContext = getContext().getApplicationContext();
        this.mThisPackageName = getContext().getPackageName();
        mUriMatcher.addURI(this.mThisPackageName + AUTHORITY, "query", TYPE_QUERY_UNIONID);
        mUriMatcher.addURI(this.mThisPackageName + AUTHORITY, "save", TYPE_SAVE_UNIONID);
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        StringBuilder sb;
        // Only the /query path is served here; /save or any other URI is rejected with an
        // exception.
        if (mUriMatcher.match(uri) != TYPE_QUERY_UNIONID) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        try {
            String unionId = UnionIdSharedPref.getInstance(this.mContext).getUnionId();
            // An empty or missing id yields a null cursor instead of a row, and read failures are
            // logged and also return null, so callers must handle null.
            if (!TextUtils.isEmpty(unionId)) {
                cursor = createCursor(unionId);
            }
            return cursor;
        } catch (Exception ex) {
            sb = new StringBuilder();
            sb.append("query is error:");
            sb.append(ex.getMessage());
            Log.e(this.TAG_LOG, sb.toString(), ex);
            return null;
        }
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        StringBuilder sb;
        if (mUriMatcher.match(uri) != TYPE_SAVE_UNIONID) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        int count = 0;
        // Only a non-empty "unionid" value is stored. The method returns 1 when the value was
        // written and 0 when it was empty or the write threw.
        String unionId = values.getAsString("unionid");
        if (!TextUtils.isEmpty(unionId)) {
            try {
                UnionIdSharedPref.getInstance(this.mContext).setUnionId(unionId);
                count = 1;
            } catch (Exception ex) {
                sb = new StringBuilder();
                sb.append("update is error");
                sb.append(ex.getMessage());
                Log.e(this.TAG_LOG, sb.toString(), ex);
            }
        }
        return count;
    }
}
