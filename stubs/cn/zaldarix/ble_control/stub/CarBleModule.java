// Stand-in for the car's Bluetooth LE control module (a device): answers the frames LowBleControlPresenter writes.
package cn.zaldarix.ble_control.stub;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module of one car, with the address, token and key the rental stand-in hands out for it (getDeviceV2:
 * C0:FF:EE:xx:xx:xx from the vehicle id, token = vehicle id, key = upper-case MD5 of "ble-" + vehicle id).
 * Protocol: FE 10 01 00 04 [token, 4 bytes] xor EF asks for a random code, answered FE 10 01 00 04 [code] xor EF
 * (all zeros when the token is wrong); FE 10 03 00 05 [4 bytes of AES(key, 0..0 + code)] [control] xor EF runs
 * the control (1 arm/lock, 2 disarm/unlock), answered FE 10 03 00 04 [control, ok 00 | refused 01, failure code
 * (2 bytes, one bit a reason: bit1 the front left door open)] xor EF.
 */
public class CarBleModule {
    private final String address;
    private final int token;
    private final byte[] key;
    private final Random random = new Random(17);
    private byte[] code;
    private int lastControl;
    private int failure;

    public CarBleModule(int vehicleId) {
        address = String.format(Locale.US, "C0:FF:EE:%02X:%02X:%02X", (vehicleId >> 16) & 0xff, (vehicleId >> 8) & 0xff,
                vehicleId & 0xff);
        token = vehicleId;
        key = hex(md5("ble-" + vehicleId));
    }

    public String getAddress() {
        return address;
    }

    /** The control byte of the last control the module carried out (0: none yet). */
    public int getLastControl() {
        return lastControl;
    }

    /** The car refuses each control with this failure code (0: carries them out). */
    public void setFailure(int failure) {
        this.failure = failure;
    }

    /** The module's answer to a written frame, or null when it doesn't answer. */
    public byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 11 || frame[0] != (byte) 0xFE || frame[1] != 0x10) {
            return null;
        }
        if (frame[2] == 0x01) {
            int asked = ((frame[5] & 0xff) << 24) | ((frame[6] & 0xff) << 16) | ((frame[7] & 0xff) << 8) | (frame[8] & 0xff);
            code = new byte[4];
            if (asked == token) {
                random.nextBytes(code);
                code[0] |= 1;
            }
            return reply(0x01, code);
        }
        if (frame[2] == 0x03 && frame.length >= 12 && code != null) {
            byte control = frame[9];
            boolean ok = matches(frame) && (control == 1 || control == 2) && failure == 0;
            if (ok) {
                lastControl = control;
            }
            return reply(0x03, new byte[]{control, (byte) (ok ? 0 : 1), (byte) (failure >> 8), (byte) failure});
        }
        return null;
    }

    private boolean matches(byte[] frame) {
        try {
            byte[] block = new byte[16];
            System.arraycopy(code, 0, block, 12, 4);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] enc = cipher.doFinal(block);
            for (int i = 0; i < 4; i++) {
                if (enc[1 + i] != frame[5 + i]) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] reply(int cmd, byte[] body) {
        byte[] r = new byte[11];
        r[0] = (byte) 0xFE;
        r[1] = 0x10;
        r[2] = (byte) cmd;
        r[3] = 0;
        r[4] = 4;
        System.arraycopy(body, 0, r, 5, 4);
        byte x = r[1];
        for (int i = 2; i < 9; i++) {
            x ^= r[i];
        }
        r[9] = x;
        r[10] = (byte) 0xEF;
        return r;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
