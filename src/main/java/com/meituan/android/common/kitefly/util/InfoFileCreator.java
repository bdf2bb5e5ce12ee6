/*
 * Maintains one empty marker file under the app cache directory, whose name joins the asset hash
 * from AppInfo and the UUID with a colon, such as abc:u1. When that name is not yet present, the
 * directory is emptied first, so only the newest marker remains.
 */
package com.meituan.android.common.kitefly.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.uuid.UuidManager;

import java.io.File;

/**
 * 创建Kitefly相关一些信息
 */
public class InfoFileCreator {

    public static boolean createInfoFile(Context context) {
        boolean isSuccess = false;
        try {
            String code = AppInfo.getApkHash(context);
            String uuid = UuidManager.getInstance().getUuid(context);
            // Both values must be non-empty; otherwise nothing is written and false is returned.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(uuid)) {
                String target = code + ":" + uuid;

                File targetFile = new File(context.getCacheDir() + "/kitefly_info", target);
                if (!targetFile.exists()) {
                    File targetDir = targetFile.getParentFile();
                    targetDir.mkdirs();

                    File[] files = targetDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }

                    targetFile.createNewFile();

                    // True only when the marker was absent before this call and no error was
                    // thrown; an existing marker, empty input or any thrown error gives false.
                    isSuccess = true;
                }
            }
        } catch (Throwable e) {
        }
        return isSuccess;
    }
}
