/*
 * Builds a control code from a 4-byte random challenge. The bytes are padded into a 16-byte block,
 * encrypted with AESEncryptor under a hex key, cut down to four bytes and passed with the command
 * type to TransportData.buildControlCode. Bad input returns null, and only a malformed key also
 * posts a failed ResultEvent.
 */
package cn.zaldarix.ble_control.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.transport.TransportData;
import cn.zaldarix.common.crypto.aes.AESEncryptor;

public class BleCodeEncryptor {

    public static byte[] encryptCode(byte[] randomCode, String secretKey, byte cmdType) {
        // The key must be 32 hex characters, which hexToBytes turns into 16 bytes; anything else
        // posts code -14 and returns null.
        if (secretKey == null || secretKey.equals("") || secretKey.length() != 32) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "请输入正确格式和长度秘钥.", -14));
            return null;
        }
        byte[] keyArray = ByteUtils.hexToBytes(secretKey);
        //字节数组
        byte[] source = new byte[16];  //源数组
        for (int i = 0; i < source.length; i++) {
            source[i] = 0;
        }
        if (randomCode.length != 4) {
            Log.i("LowBleControlPresenter", "length of randomCode is not 4");
            return null;
        }

        // The challenge fills the last four bytes, so {1,2,3,4} gives twelve zeros followed by 01
        // 02 03 04.
        source[12] = randomCode[0];
        source[13] = randomCode[1];
        source[14] = randomCode[2];
        source[15] = randomCode[3];

        String randomCodeAfterAESStr = AESEncryptor.encrypt(keyArray, source);
        if (randomCodeAfterAESStr == null) {
            Log.i("LowBleControlPresenter", "the randomCodeAfterAESStr is null.");
            return null;
        }
        // Characters 2 through 9 of the result, eight hex digits, become the 4 bytes passed on.
        randomCodeAfterAESStr = randomCodeAfterAESStr.substring(2, 10);
        if (randomCodeAfterAESStr == null) {
            Log.i("LowBleControlPresenter", "the randomCodeAfterSub is null.");
            return null;
        }

        byte[] randomCodeAfterAES = ByteUtils.hexToBytes(randomCodeAfterAESStr);

        return TransportData.buildControlCode(randomCodeAfterAES, cmdType);
    }
}
