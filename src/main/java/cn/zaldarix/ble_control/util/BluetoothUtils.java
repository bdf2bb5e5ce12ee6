/*
 * Static helpers for MAC address text and for pairing calls made through reflection on a
 * BluetoothDevice. normalizeAddress and formatAddress convert between the colon-free uppercase
 * form and the colon-separated form; MyBluetoothReceiver compares addresses in the colon-free
 * form. setPin, createBond, removeBond and cancelBondProcess look up a method by name on the class
 * passed in and invoke it on the device, letting reflection exceptions propagate to the caller.
 */
package cn.zaldarix.ble_control.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothUtils {
    /**
     * 把mac地址转为大写并去掉:的格式(A0BCFA...)
     */
    public static String normalizeAddress(String address) {
        // Input that StringUtils.isBlank treats as blank, including the text null, yields an empty
        // string.
        if (StringUtils.isBlank(address)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < address.length(); i++) {
            char c = address.charAt(i);
            // a0:bc:fa:12:34:56 becomes A0BCFA123456; any other separator, such as '-', is kept.
            if (c == ':')
                continue;
            if (Character.isLowerCase(c))
                c = Character.toUpperCase(c);
            sb.append(c);
        }
        String str = sb.toString();
        return str;
    }

    /**
     * 用字符串的后4位设置配对PIN码
     */
    static public boolean setPin(Class btClass, BluetoothDevice btDevice, String str)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        LogUtil2.debug("BluetoothUtils", "setPin()");
        // Returns false without touching the device when str is blank or shorter than four
        // characters.
        if (StringUtils.isBlank(str))
            LogUtil2.error("BluetoothUtils", "str is null or empty");
        else if (str.length() < 4)
            LogUtil2.error("BluetoothUtils", "setPin() str.length is less than 4");
        else {
            Method setPinMethod = btClass.getDeclaredMethod("setPin", new Class[]{byte[].class});

            // For 123456 the PIN is 3456, converted char by char into the bytes 0x33 0x34 0x35
            // 0x36.
            String pinStr = str.substring(str.length() - 4);
            byte[] pinBytes = ByteUtils.stringToBytes(pinStr);
            LogUtil2.debug("BluetoothUtils", "setPin : ****");
            if (pinBytes == null) {
                LogUtil2.error("BluetoothUtils", "bytes is null.");
                return false;
            }
            // The method returns true whenever this invoke completes without throwing, independent
            // of the boolean that result holds.
            boolean result = (Boolean) setPinMethod.invoke(btDevice, new Object[]{pinBytes});
            LogUtil2.error("returnValue", result + "");
            return true;
        }
        return false;
    }

    /**
     * 把mac地址转为大写并每两个字符后加:
     */
    public static String formatAddress(String address) {
        if (StringUtils.isBlank(address)) return "";
        StringBuilder sb = new StringBuilder();
        // pairLength counts the characters since the last colon. So a0bcfa123456 becomes
        // A0:BC:FA:12:34:56 with no colon after the final pair, and an odd length leaves the last
        // character on its own, as abc gives AB:C.
        int pairLength = 0;
        for (int i = 0; i < address.length(); i++) {
            ++pairLength;
            char c = address.charAt(i);
            if (Character.isLowerCase(c))
                c = Character.toUpperCase(c);
            sb.append(c);
            if (pairLength >= 2) {
                if (i < address.length() - 1)
                    sb.append(':');
                pairLength = 0;
            }
        }
        String str = sb.toString();
        return str;
    }

    /**
     * 与设备配对
     */
    static public boolean createBond(Class btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String s = "BluetoothUtils";
        LogUtil2.debug(s, "createBond()");
        // getMethod, unlike getDeclaredMethod in setPin, also finds public methods inherited by
        // btClass.
        Method createBondMethod = btClass.getMethod("createBond");
        // Reflection exceptions, including NoSuchMethodException when the class has no public
        // createBond, reach the caller; the result is unboxed from the returned Boolean.
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        LogUtil2.debug(s, "createBond() return Value = " + returnValue);
        return returnValue.booleanValue();
    }

    /**
     * 与设备解除配对
     */
    static public boolean removeBond(Class btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        LogUtil2.debug("BluetoothUtils", "removeBond()");
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    /**
     * 取消配对过程
     */
    static public boolean cancelBondProcess(Class btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        LogUtil2.debug("BluetoothUtils", "cancelBondProcess()");
        Method cancelBondProcessMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) cancelBondProcessMethod.invoke(btDevice);
        LogUtil2.debug("BluetoothUtils", "cancelBondProcess() returnValue = " + returnValue);
        return returnValue.booleanValue();
    }
}
