/*
 * Copies a bundled asset of the given name into the app's database directory, creating the
 * directory first. It skips the copy when the target file already exists, unless overwrite is set.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseCopier {

  public static void copyAsset(Context context, String dbName, boolean overwrite) throws Exception {
    String path = context.getDatabasePath(dbName).getParent() + "/";
    File dir = new File(path);

    if (!dir.exists()) {
      dir.mkdirs();
    }

    boolean exist = new File(path + dbName).exists();
    if (!exist || overwrite) {
      // The asset is streamed in 1024-byte chunks, and read returns -1 at its end, which ends the
      // loop. Any IO exception propagates to the caller.
      InputStream inputStream = context.getAssets().open(dbName);
      OutputStream outputStream = new FileOutputStream(path + dbName);
      byte[] buffer = new byte[1024];
      int length;
      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
      outputStream.flush();
      outputStream.close();
      inputStream.close();
    }
  }
}
