/*
 * Fingerprints an APK on disk: readSignatures asks PackageManager for the archive's signatures,
 * computeSignatureHash hashes the first one that has bytes, and getFileSignature chains the two,
 * returning an empty string if either of them throws. verifyFileSignature checks its arguments and
 * that the file exists, then compares getFileSignature's result with an expected value.
 */
package com.braretix.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.quavero.mtchx.utils.Md5Utils;
import com.quavero.mtchx.utils.SignUtil;

import java.io.File;

public class FileSignatureUtils {
    static String logPrefix = "FileSignatureUtils ";

    public static String getFileSignature(Context context, File file) {
        String fileSignature = "";
        try {
            fileSignature = computeSignatureHash(readSignatures(context, file));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return fileSignature;
    }

    // hex encoded MD5 of the first signature that has bytes
    private static String computeSignatureHash(Signature[] signatures){
        try{
            // Later signatures are ignored, so only the first signer with bytes decides the
            // result.
            for (Signature signature : signatures) {
                final byte[] signatureBytes = signature.toByteArray();
                if (signatureBytes != null) {
                    byte[] signatureHash = Md5Utils.computeMD5Hash(signatureBytes);
                    return SignUtil.bytesToHexString(signatureHash);
                }
            }
        }catch (Exception ex){

            ex.printStackTrace();
            return ex.getMessage();
        }
        return "";
    }
    public static boolean verifyFileSignature(Context context, String filePath, String signature) {
        // An empty expected value is rejected here, so the empty string that getFileSignature
        // returns on failure can never count as a match.
        if (context == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(signature))
            return false;
        File file = new File(filePath);
        if (!file.exists())
            return false;
        String sign = getFileSignature(context, file);
        return TextUtils.equals(signature, sign);
    }

    public static Signature[] readSignatures(Context ctx, File apkFile) {
        Signature[] signatures = null;
        PackageManager manager = ctx.getPackageManager();
        if (apkFile.exists()) {
            try {
                // GET_SIGNATURES is the flag that fills packageInfo.signatures; if this call
                // returns null, the next line throws into the catch and signatures stays null.
                PackageInfo packageInfo = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                packageInfo.applicationInfo.sourceDir = apkFile.getAbsolutePath();
                packageInfo.applicationInfo.publicSourceDir = apkFile.getAbsolutePath();
                signatures = packageInfo.signatures;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return signatures;
    }
}
