// Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.zxing.ZXingView (camera preview + zxing decoding; the camera device can't be had): the QRCodeView stand-in.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
