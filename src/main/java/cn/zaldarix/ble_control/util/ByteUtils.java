/*
 * Converts between ints, strings, byte arrays and hex text. hexToBytes decodes the key and cipher
 * text for BleCodeEncryptor, and stringToBytes builds the PIN bytes for BluetoothUtils.setPin.
 */
package cn.zaldarix.ble_control.util;

public class ByteUtils {

    /**
     * int 转为bytes数组
     */
    public static byte[] intToBytes(int sourceInt) {
        // Big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        byte[] reByte = new byte[4];
        reByte[0] = (byte) ((sourceInt >> 24) & 0xFF);
        reByte[1] = (byte) ((sourceInt >> 16) & 0xFF);
        reByte[2] = (byte) ((sourceInt >> 8) & 0xFF);
        reByte[3] = (byte) (sourceInt & 0xFF);
        return reByte;
    }


    /**
     * 字符串转为bytes数组
     */
    public static byte[] stringToBytes(String s) {
        byte[] buf = new byte[s.length()];
        for (int i = 0; i < s.length(); i++) {
            // Keeps only the low 8 bits of each char, so ASCII maps one to one and wider
            // characters lose their high bits.
            buf[i] = (byte) s.charAt(i);
        }
        return buf;
    }

    /**
     * byte数组转为16进制字符
     */
    public static String bytesToHex(byte[] sourceArray) {
        StringBuilder stringBuilder = new StringBuilder();
        /** 判断传入的数组是否为空 */
        if (sourceArray == null || sourceArray.length <= 0) {
            return stringBuilder.toString();
        }
        stringBuilder = new StringBuilder(sourceArray.length * 2);
        /** 如果不是空就进入for循环 */
        for (byte byteChar : sourceArray) {
            /** 使用String的format方法进行转换 */
            stringBuilder.append(String.format("%02X", byteChar & 0xFF));
        }

        return stringBuilder.toString();

    }

    /**
     * byte数组转为int
     */
    public static int bytesToInt(byte[] bytes) {
        // Throws for any length other than 4, including an empty array; the bytes are read
        // big-endian, which undoes intToBytes.
        if (bytes.length != 4) {
            throw new RuntimeException("byteToInt size 必须为 4");
        }

        long result = 0;
        for (int i = 0; i < 4; i++) {
            // The mask keeps a negative byte from setting high bits, so {0,0,0,(byte)0x80} gives
            // 128, not -128.
            result = result << 8 | bytes[i] & 0xFF;
        }

        return (int) result;
    }

    /**
     * 16进制字符串转byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Each pair of characters becomes one byte and a trailing odd character is ignored. For
        // example, 7f80 gives {0x7F, (byte)0x80}, and a non-hex pair throws NumberFormatException.
        int sourceLength = hexString.length() / 2;
        char[] charArray = hexString.toCharArray();
        String[] stringArray = new String[sourceLength];
        byte[] bytes = new byte[sourceLength];
        int pos = 0;
        for (int i = 0; i < sourceLength; i++) {

            stringArray[i] = "" + charArray[pos] + charArray[pos + 1];
            bytes[i] = (byte) Integer.parseInt(stringArray[i], 16);
            pos = pos + 2;
        }
        return bytes;
    }
}
