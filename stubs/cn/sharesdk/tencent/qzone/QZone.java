// Stand-in for ShareSDK's platform class cn.sharesdk.tencent.qzone.QZone (its NAME only).
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
