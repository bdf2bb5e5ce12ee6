/*
 * Plain mutable holder for app upgrade details: a version string, package name, server URL, hash
 * and two int flags, each with a plain getter and setter. Nothing here reads, compares or checks
 * the values, so any meaning of the flag numbers or the version format comes from callers.
 */
package com.quavero.mtchx.net.result;

public class AppUpgradeBean {
    private String hash;
    /**
     * Kept as an int, not a boolean; a new instance holds 0 until the setter is called.
     */
    private int isForceUpgrade;
    private int isLast;
    private String packageName;
    private String serverUrl;
    private String version;

    public String getHash() {
        return hash;
    }

    public int getIsForceUpgrade() {
        return isForceUpgrade;
    }

    public int getIsLast() {
        return isLast;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIsForceUpgrade(int isForceUpgrade) {
        this.isForceUpgrade = isForceUpgrade;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
