/*
 * Gathers the ways to obtain and persist a uuid: local preferences, the backup file, sibling apps'
 * providers, a per-package file on shared external storage, the HTTP server, and local generation.
 * Reads return null instead of throwing. isValid, which requires 32 to 64 hex characters, decides
 * which answers count. Writes go through UuidStore for this app and through UuidStore.writeFile
 * for the shared per-package files, whose package list comes from PackageUtils.
 */
package com.meituan.uuid;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Where a uuid can come from: this app's store, a sibling app's uuid provider, the uuid server,
 * the backup file, or a new one made on the device.
 */
class UuidSources {

    /** uuid server; the system property "uuid.url" replaces it. */
    static final String DEFAULT_URL = "https://uuid.example/uuid/register";

    static boolean isValid(String uuid) {
        // Example: a 32-digit hex string passes, while the hyphenated UUID form fails because "-"
        // is outside the character class.
        return !TextUtils.isEmpty(uuid) && uuid.matches("[0-9A-Fa-f]{32,64}");
    }

    static String readLocalUuid(Context context) {
        if (context == null) {
            return null;
        }
        // Returns the stored value as is; queryUuid applies isValid to it.
        return context.getSharedPreferences(UuidStore.PREFS, Context.MODE_PRIVATE).getString(UuidStore.KEY_UUID, null);
    }

    /**
     * Asks the uuid providers of the sibling apps.
     */
    static String readSharedUuid(Context context) {
        List<String> packages = PackageUtils.getRelatedPackages(context, PackageUtils.getSelfInfo(context));
        // The related list includes this app, whose own provider matches without a signature
        // check, so it is dropped here to avoid querying itself.
        packages.remove(context.getPackageName());
        for (String packageName : packages) {
            // Siblings are asked in list order and the first valid answer wins; a null or invalid
            // answer moves on to the next package.
            String uuid = queryPackageUuid(context, packageName);
            if (isValid(uuid)) {
                return uuid;
            }
        }
        return null;
    }

    static String queryPackageUuid(Context context, String packageName) {
        return queryProvider(context, Uri.parse("content://" + packageName + ".UUIDprovider/query"));
    }

    /**
     * This app's uuid as its provider hands it out.
     */
    static String queryUuid(Context context) {
        String uuid = readLocalUuid(context);
        // A valid preference value wins; otherwise the backup file's content is returned.
        return isValid(uuid) ? uuid : readBackupUuid(context);
    }

    /**
     * The uuid a sibling app left for a package in the shared folder.
     */
    static String readUuidForPackage(String packageName) {
        File file = sharedFile(packageName);
        // Null when the external storage path can't be resolved; readFile also gives null when the
        // file is absent.
        return file == null ? null : readFile(file);
    }

    static void saveOwnUuid(Context context, String uuid) {
        UuidStore.getInstance().save(context, uuid);
    }

    /**
     * Saves the uuid for this app and leaves it for every sibling app in the shared folder.
     */
    static void saveUuidForAll(Context context, String uuid) {
        saveOwnUuid(context, uuid);
        // This list still contains this app's own package, so its own shared-folder file is
        // written as well as each sibling's.
        List<String> packages = PackageUtils.getRelatedPackages(context, PackageUtils.getSelfInfo(context));
        for (String packageName : packages) {
            File file = sharedFile(packageName);
            if (file != null) {
                UuidStore.writeFile(file, uuid);
            }
        }
    }

    /**
     * Only apps signed like this one may write the uuid.
     */
    static boolean isCallerTrusted(ContentProvider provider) {
        try {
            String caller = provider.getCallingPackage();
            Context context = provider.getContext();
            // A null calling package fails the check; this app itself passes without comparing
            // signatures.
            return caller != null && (caller.equals(context.getPackageName())
                    || context.getPackageManager().checkSignatures(context.getPackageName(), caller) == PackageManager.SIGNATURE_MATCH);
        } catch (Exception e) {
            return false;
        }
    }

    private static File sharedFile(String packageName) {
        try {
            // The layout is <external storage>/.mtuuid/<package name>: one file per package,
            // holding only the uuid text.
            File dir = new File(Environment.getExternalStorageDirectory(), ".mtuuid");
            return new File(dir, packageName);
        } catch (Exception e) {
            return null;
        }
    }

    private static String queryProvider(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Only the first row is read. An empty cursor, a missing "uuid" column or any provider
            // error all end in null, and the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("uuid");
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            // provider not readable
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Registers the device with the uuid server; the answer body is the uuid.
     */
    static String fetchUuid(Context context) {
        try {
            HttpPost post = new HttpPost(System.getProperty("uuid.url", DEFAULT_URL));
            // The package name travels in a "packageName" header.
            post.addHeader("packageName", context.getPackageName());
            // Runs on the shared client held by UuidManager and blocks the calling thread until
            // the server answers.
            HttpResponse response = UuidManager.getInstance().httpClient.execute(post);
            try {
                // Anything other than a 200 response with a body gives null.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || response.getEntity() == null) {
                    return null;
                }
                String body = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
                // The trimmed body must itself pass isValid, so a wrapped answer or error text is
                // rejected.
                return isValid(body) ? body : null;
            } finally {
                // Runs even after toString has read the body, so the entity stream is always
                // consumed and the connection can be reused.
                EntityUtils.consumeQuietly(response.getEntity());
            }
        } catch (Exception e) {
            return null;
        }
    }

    static String readBackupUuid(Context context) {
        File backup = UuidStore.backupFile(context);
        return backup == null ? null : readFile(backup);
    }

    static String createUuid(Context context) {
        // 32 uppercase hex digits from a random UUID, plus the current millisecond clock in hex (1
        // to 16 digits), give 33 to 48 characters, so the result always passes isValid.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US)
                + Long.toHexString(System.currentTimeMillis()).toUpperCase(Locale.US);
    }

    static String readFile(File file) {
        // Directories and missing files give null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            // With a non-empty buffer, read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Trimming strips surrounding whitespace so that it can't make isValid fail.
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
