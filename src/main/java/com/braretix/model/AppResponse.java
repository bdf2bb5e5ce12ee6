/*
 * Plain data holder for a reply: a message string and a nested AppInfo. AppInfo holds a
 * downloadable app's package, name, version, download address, checksum, size and description, all
 * as strings. Every field starts null and changes only through its setter, with no checks or
 * conversion.
 */
package com.braretix.model;

/**
 * A reply message with an app's info (package, name, version, download url, md5, size, description). The pay
 * screens also carry WeChat pay parameters in it (see NewPayUtils).
 */
public class AppResponse {
    private String message;
    /**
     * Stays null until set, so callers reading getAppInfo must expect a reply without app details.
     */
    private AppInfo appInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * A static nested class, so instances can be built and filled without an enclosing
     * AppResponse.
     */
    public static class AppInfo {
        private String packageName;
        private String appName;
        private String versionName;
        private String downloadUrl;
        /**
         * Checksum text as received; nothing here compares it with a downloaded file.
         */
        private String md5;
        /**
         * The size stays text, so a caller that wants a number must parse it.
         */
        private String fileSize;
        private String description;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
