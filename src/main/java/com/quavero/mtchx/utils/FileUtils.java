/*
 * Deletes a file or a whole folder tree depth first, since a folder can only be deleted once it is
 * empty.
 */
package com.quavero.mtchx.utils;

import java.io.File;

public class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; the final delete returns false if any child
                    // survived.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
