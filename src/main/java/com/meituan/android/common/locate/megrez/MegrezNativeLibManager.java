/*
 * Manages a native library that arrives inside a downloaded zip. The zip is first checked for a
 * .so entry and a .txt entry, and both are extracted to per-process files. A later update step
 * renames the staged library over the current one. Loading requires the current library to exist
 * and to match the digest on the first line of the verify file; a mismatch removes every file. A
 * preference flag marks the library for deletion when a zip lacked either entry, and
 * cleanupPendingDelete acts on it later.
 */
package com.meituan.android.common.locate.megrez;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.ProcessInfo;
import com.meituan.android.common.locate.reporter.CollectorManager;
import com.meituan.android.common.locate.reporter.LocatePrefs;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MegrezNativeLibManager {

    /**
     * Builds <filesDir>/repo/megrez/<short process name>/<name><type> and creates the directory
     * when it is missing, so each process keeps its own files. For example, "collectNative" with
     * ".so" gives collectNative.so. Any exception yields null, and every caller checks for null
     * before using the file.
     */
    private static File getNativeFile(Context context, String _apiLevel, String type) {
        try {
            File nativeDir = new File(context.getFilesDir() + "/repo/megrez/"
                    + ProcessInfo.getInstance(context).getShortProcessName());
            if (!nativeDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                nativeDir.mkdirs();
            }
            return new File(nativeDir, _apiLevel + type);
        } catch (Throwable tr) {
            return null;
        }
    }

    /**
     * Acts on the flag set by markNeedDelete by removing the current library and then clearing the
     * flag. If the path cannot be built, the flag stays set and the deletion is retried on the
     * next call.
     */
    static void cleanupPendingDelete(Context context) {
        if (LocatePrefs.getPreferences(context).getBoolean("is_need_delete_so_file", false)) {
            File file = getCollectSoFile(context);
            if (file != null) {
                deleteOldFile(file);
                clearNeedDelete(context);
            }
        }
    }

    /**
     * A zip missing either entry only sets the pending-delete flag and leaves the library files
     * alone here. On a successful extraction the flag is cleared and MegrezManager.ensureInit is
     * posted to the main thread. On failure the staged library is removed, so updateSoFile never
     * renames a partly written file into place.
     */
    public static void onZipDownloaded(final Context context, File zipFile) {
        LogUtils.d("MegrezNativeLibManager onNewZipDownloaded");
        if (!zipContainsLibs(zipFile)) {
            LogUtils.d("MegrezNativeLibManager jar not contain so and MD5");
            markNeedDelete(context);
            return;
        } else {
            LogUtils.d("MegrezNativeLibManager the jar contains megrez so");
        }
        // extract the new so and its verify file from the downloaded zip
        if (!extractFromZip(context, zipFile)) {
            LogUtils.d("MegrezNativeLibManager the megrez so unzip failed");
            File soFile = getNewSoFile(context);
            if (soFile != null) {
                deleteOldFile(soFile);
            }
        } else {
            LogUtils.d("MegrezNativeLibManager the megrez so unzip success");
            clearNeedDelete(context);
            MainThreadHelper.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MegrezManager.ensureInit(context);
                }
            });
        }
    }

    /**
     * Returns false only for a null file or when delete throws. A file that is already missing
     * returns true, as does any delete call that does not throw.
     */
    private static boolean deleteOldFile(File file) {
        if (file != null) {
            if (file.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                } catch (Throwable tr) {
                    LogUtils.log(MegrezNativeLibManager.class, tr);
                    return false;
                }
                LogUtils.d("MegrezNativeLibManager delete existed old so file");
            }
            return true;
        }
        return false;
    }

    /**
     * Promotes collectNativeNew.so to collectNative.so by deleting the current file and renaming
     * the staged one over it. The verify file is written directly by extractFromZip, so the digest
     * check in loadNativeLibrary can match a new library only after this promotion has run.
     * Without a staged file the call has no effect.
     */
    static void updateSoFile(Context context) {
        File oldSoFile = getCollectSoFile(context);
        if (oldSoFile == null) {
            return;
        }
        File newSoFile = getNewSoFile(context);
        if (newSoFile == null) {
            return;
        }
        if (newSoFile.exists()) {
            deleteOldFile(oldSoFile);
            //noinspection ResultOfMethodCallIgnored
            newSoFile.renameTo(oldSoFile);
            LogUtils.d("MegrezNativeLibManager rename and update so file success");
        } else {
            LogUtils.d("MegrezNativeLibManager new so file not exist");
        }
    }

    /**
     * Streams the zip once with a 4096-byte buffer. Each .so entry is copied to the staged library
     * file and each .txt entry to the verify file, so if several entries share a suffix the last
     * one wins. Returns true only after the whole stream has been read.
     */
    private static boolean extractFromZip(Context context, File srcZipFile) {
        try {
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(srcZipFile)));
            ZipEntry ze;
            byte[] buffer = new byte[4096];
            while ((ze = zin.getNextEntry()) != null) {
                String filename = ze.getName();
                if (filename.endsWith(".so")) {
                    LogUtils.d("MegrezNativeLibManager find so file in zip.now unzipping file to:" + "collectNativeNew.so");
                    File targetFile = getNewSoFile(context);
                    if (targetFile == null) {
                        return false;
                    }
                    FileOutputStream fout = new FileOutputStream(targetFile);
                    int count;
                    // On a ZipInputStream, read returns -1 at the end of the current entry rather
                    // than the archive, so this loop copies exactly one entry.
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                }

                if (filename.endsWith(".txt")) {
                    LogUtils.d("MegrezNativeLibManager find so verify in zip.now unzipping file to:" + "nativeVerify.txt");
                    File verifyFile = getVerifyFile(context);
                    if (verifyFile == null) {
                        return false;
                    }
                    FileOutputStream fout = new FileOutputStream(verifyFile);
                    int count;
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                }

                // Skips whatever is left of the entry, including entries with other suffixes that
                // were never read.
                zin.closeEntry();
            }
            zin.close();
            return true;
        } catch (IOException e) {
            LogUtils.log(e);
        }
        return false;
    }

    /**
     * Checks entry names only, through the zip's central directory, for at least one name ending
     * in .so and one ending in .txt; no contents are read. A missing file, a malformed archive or
     * any other error gives false, and the ZipFile is closed in every case.
     */
    private static boolean zipContainsLibs(File zipFile) {
        if (zipFile != null && zipFile.exists()) {
            boolean containsSoLib = false;
            boolean containsMD5 = false;
            ZipFile zfile = null;
            try {
                zfile = new ZipFile(zipFile);
                Enumeration zList = zfile.entries();
                ZipEntry ze;
                while (zList.hasMoreElements()) {
                    ze = (ZipEntry) zList.nextElement();
                    String name = ze.getName();
                    if (name.endsWith(".so")) {
                        containsSoLib = true;
                    }
                    if (name.endsWith(".txt")) {
                        containsMD5 = true;
                    }
                }
            } catch (ZipException e) {
                LogUtils.d("collectorjar zip format exception");
                return false;
            } catch (Throwable tr) {
                LogUtils.log(tr);
                return false;
            } finally {
                try {
                    if (zfile != null) {
                        zfile.close();
                    }
                } catch (Throwable tr) {
                    LogUtils.log(tr);
                }
            }
            return containsSoLib && containsMD5;
        }

        return false;
    }

    /**
     * If the digest does not match, the current, staged and verify files are all deleted and
     * CollectorManager is notified, so loading keeps failing until a new zip is extracted and
     * promoted. Any Throwable from System.load also gives false.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    static boolean loadNativeLibrary(Context context) {
        if (!checkSoFileExist(context)) {
            LogUtils.d("MegrezNativeLibManager loadNativeLibrary so file not exist");
            return false;
        }
        if (!checkSoMd5(context)) {
            deleteAllFiles(context);
            LogUtils.d("MegrezNativeLibManager md5 verify failed,delete all file");
            return false;
        }

        LogUtils.d("MegrezNativeLibManager md5 check ok");

        final File collectNativeFile = getCollectSoFile(context);
        if (collectNativeFile == null) {
            return false;
        }
        try {
            System.load(collectNativeFile.getAbsolutePath());
            LogUtils.d("MegrezNativeLibManager load native lib success");
            return true;
        } catch (Throwable tr) {
            LogUtils.log(MegrezNativeLibManager.class, tr);
        }
        return false;
    }

    /**
     * Written with apply, so the preference is persisted asynchronously.
     */
    private static void markNeedDelete(Context context) {
        LocatePrefs.getPreferences(context).edit().putBoolean("is_need_delete_so_file", true).apply();
    }

    private static void clearNeedDelete(Context context) {
        LocatePrefs.getPreferences(context).edit().putBoolean("is_need_delete_so_file", false).apply();
    }

    private static boolean checkSoFileExist(Context context) {
        File file = getCollectSoFile(context);
        if (file != null) {
            if (!file.exists()) {
                LogUtils.d("MegrezNativeLibManager checkSoFileExist so file not exist");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes all three files in this process's directory, then notifies CollectorManager even
     * when some paths could not be built.
     */
    private static void deleteAllFiles(Context context) {
        File file = getCollectSoFile(context);
        if (file != null) {
            deleteOldFile(file);
        }
        File verifyFile = getVerifyFile(context);
        if (verifyFile != null) {
            deleteOldFile(verifyFile);
        }
        File downFile = getNewSoFile(context);
        if (downFile != null) {
            deleteOldFile(downFile);
        }
        CollectorManager.getInstance(context).onNativeLibDeleted(context);
    }

    // checks the so file against the md5 read from the verify file
    private static boolean checkSoMd5(Context context) {
        // Only the first line of the verify file is used as the expected digest. A missing or
        // empty file, a blank first line or an unbuildable library path gives false. The
        // comparison is done by FileMd5Utils.matches.
        File verifyFile = getVerifyFile(context);
        if (verifyFile == null) {
            return false;
        }
        if (verifyFile.exists() && verifyFile.length() != 0) {
            String md5 = null;
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(verifyFile);
                //noinspection resource
                md5 = new BufferedReader(new InputStreamReader(fi)).readLine();
            } catch (FileNotFoundException e) {
                LogUtils.log(e);
            } catch (Throwable tr) {
                LogUtils.log(tr);
            } finally {
                try {
                    if (fi != null) {
                        fi.close();
                    }
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
            if (TextUtils.isEmpty(md5)) {
                LogUtils.d("MegrezNativeLibManager" + " " + "checkSoMD5 null md5");
                return false;
            }
            LogUtils.d("file read md5 is:" + md5);
            File soFile = getCollectSoFile(context);
            if (soFile == null) {
                return false;
            }
            return FileMd5Utils.matches(md5, soFile);
        } else {
            LogUtils.d("MegrezNativeLibManager" + " " + "verify file not valid");
        }
        return false;
    }

    /**
     * The current library, which loadNativeLibrary passes to System.load and updateSoFile
     * replaces.
     */
    private static File getCollectSoFile(Context context) {
        return getNativeFile(context, "collectNative", ".so");
    }

    /**
     * Holds the expected digest on its first line and is written by extractFromZip from the zip's
     * .txt entry.
     */
    private static File getVerifyFile(Context context) {
        return getNativeFile(context, "nativeVerify", ".txt");
    }

    /**
     * Extraction target, promoted to the current library by updateSoFile.
     */
    private static File getNewSoFile(Context context) {
        return getNativeFile(context, "collectNativeNew", ".so");
    }
}
