/*
 * Builds and parses the byte frames of a BLE vehicle-control exchange: a random-code request, its
 * reply, a control command that echoes the code, and the control reply. Each frame starts with
 * headerByte, then two command bytes, a zero byte, a count byte and the payload, followed by an
 * XOR checksum and tailByte. buildCheckSum is shared by builders and parsers, so both sides agree
 * that the checksum covers byte 1 up to just before the checksum slot. The four bytes returned by
 * parseRandCode match the four bytes buildControlCode requires, and parseControlCode turns the
 * device's answer into a ResultEvent.
 */
package cn.zaldarix.ble_control.transport;

import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.LogUtil2;

import java.util.HashSet;

public class TransportData {

    // 报文头尾标志
    public static byte headerByte = (byte) 0xFE;
    public static byte tailByte = (byte) 0xEF;

    // 请求随机码指令,2个字节
    public static byte[] requestRandomCmd = {0x10, 0x01};

    // 验证随机码指令, 2个字节
    public static byte[] verifyRandomCmd = {0x10, 0x02};

    // 车辆控制指令，2个字节
    public static byte[] controlCmd = {0x10, 0x03};

    public static byte[] lockCmd = {0x10, 0x01};

    public static byte[] unlockCmd = {0x10, 0x02};

    public static byte[] startCmd = {0x10, 0x03};

    /**
     * 车控系统错误提示，下标对应失败码的位
     */
    public static final String[] warningMessages = {
            "请确认车辆已熄火", // bit0
            "请关闭左前车门",// bit1
            "请关闭右前车门",// bit2
            "请关闭左后车门",// bit3
            "请关闭右后车门",// bit4
            "请关闭后备箱",// bit5
            "",
            "请插好车钥匙",// bit7
            "请插好加油卡",// bit8
            "请关闭所有车灯",// bit9
            ""// bit10
    };

    /**
     * Indexed by reply status minus one, so statuses 1 to 5 select entries 0 to 4 in the same
     * order as the control values listed for buildControlCode.
     */
    public static final String[] controlNames = {
            "", // 设防
            "", // 撤防
            "", // 锁车
            "", // 解锁
            ""  // 启动
    };

    /**
     * Returns the XOR of request[1] through request[length-1], skipping the header at index 0, or
     * null when the array is shorter than 3 or has no slot at index length. Example: bytes 10 01
     * 00 04 at indices 1 to 4 with length 5 give 0x10^0x01^0x00^0x04 = 0x15.
     */
    private static Byte buildCheckSum(byte[] request, int length) {
        Byte checkSum = null;
        if ((request == null) || (request.length < 3)) {
            LogUtil2.debug("TransportData", "buildCheckSum() buffer is null or it's length small than 3");
            return checkSum;
        }
        if (request.length <= length) {
            LogUtil2.debug("TransportData", "buildCheckSum() buffer.length small than param length");
            return checkSum;
        }
        // 从第二个字节起异或到 length 之前
        byte checkNum = request[1];
        for (int i = 2; i < length; i++) {
            checkNum ^= request[i];
        }
        LogUtil2.debug("TransportData", "buildCheckSum() checkNum = " + checkNum);
        return checkNum;
    }

    /**
     * 构建请求随机码指令
     *
     * @return 指令报文，校验和构建失败时为 null
     */
    public static byte[] buildRandCodeRequest(int randCode) {
        byte[] response = new byte[11];
        response[0] = headerByte;
        response[1] = requestRandomCmd[0];
        response[2] = requestRandomCmd[1];
        response[3] = 0x00;
        // Matches the four payload bytes written at indices 5 to 8.
        response[4] = 4;
        byte[] code = ByteUtils.intToBytes(randCode);
        // Precondition: intToBytes must yield at most four bytes so the writes stay within indices
        // 5 to 8.
        for (int i = 0; i < code.length; i++) {
            response[i + 5] = code[i];
        }
        // Checksum covers indices 1 to 8; an 11-byte array always passes the length checks, so the
        // null branch is not taken here.
        Byte checkSum = buildCheckSum(response, 9);
        if (checkSum != null) {
            response[9] = checkSum;
            response[10] = tailByte;
            return response;
        }
        return null;
    }

    /**
     * 解析checkSum和随机码
     *
     * @return 4字节随机码，报文无效时为 null
     */
    public static byte[] parseRandCode(byte[] buffer) {
        byte[] randCode = null;
        if ((buffer == null) || (buffer.length < 11)) {
            LogUtil2.debug("TransportData", "parseRandCode() param response is null or response.length is not 11.");
            if (buffer != null) {
                LogUtil2.debug("TransportData", "response = " + ByteUtils.bytesToHex(buffer));
            }
            return randCode;
        }

        // The received checksum sits at index 9 and is recomputed over indices 1 to 8; only length
        // and checksum decide whether the frame is accepted.
        byte checkSum = buffer[9];
        Byte aByte = buildCheckSum(buffer, 9);
        if (aByte == null) {
            LogUtil2.error("TransportData", "parseRandCode() checkSum is null.");
            return randCode;
        }
        // The boxed result is unboxed here, so the comparison is by value.
        if (checkSum != aByte) {
            LogUtil2.error("TransportData", "parseRandCode() checkSum is not right. checkSum = " + checkSum + ", aByte = " + aByte);
            return randCode;
        }

        // Payload bytes 5 to 8 are returned in frame order, ready to pass unchanged to
        // buildControlCode.
        randCode = new byte[4];
        for (int i = 0; i < randCode.length; i++) {
            randCode[i] = buffer[5 + i];
        }
        LogUtil2.debug("TransportData", "parseRandCode() randomCode = [" + ByteUtils.bytesToHex(randCode) + "]");
        return randCode;
    }

    /**
     * 构建车辆控制指令
     * Control：设防=0x01，撤防=0x02，锁车=0x03，解锁=0x04，启动=0x05
     *
     * @return 指令报文，参数无效或校验和构建失败时为 null
     */
    public static byte[] buildControlCode(byte[] randCode, byte control) {
        byte[] response = null;
        if ((randCode == null) || (randCode.length != 4)) {
            LogUtil2.debug("TransportData", "getQuestControllCode() fail, param random is null or its length is not 4");
            return response;
        }
        // Only control values 1 to 5 are accepted; anything else returns null before an array is
        // allocated.
        if ((control != 0x01) && (control != 0x02) && (control != 0x03) &&
                (control != 0x04) && (control != 0x05)) {
            LogUtil2.debug("TransportData", "getQuestControllCode() fail, param controll is not right");
            LogUtil2.debug("TransportData", "controll = " + control);
            return response;
        }

        response = new byte[12];
        response[0] = headerByte;
        response[1] = controlCmd[0];
        response[2] = controlCmd[1];
        response[3] = 0x00;
        // Five payload bytes follow: the four echoed random-code bytes and the control byte at
        // index 9.
        response[4] = 5;
        for (int i = 0; i < randCode.length; i++) {
            response[i + 5] = randCode[i];
        }
        response[9] = control;

        // One byte longer than the random-code request, so the checksum covers indices 1 to 9 and
        // lands at 10, with the tail at 11.
        Byte checkSum = buildCheckSum(response, 10);
        if (checkSum == null) {
            LogUtil2.debug("TransportData", "getQuestControllCode(), checkSum build fail.");
            return null;
        }
        response[10] = checkSum;
        response[11] = tailByte;
        return response;
    }

    /**
     * 监听报文解析
     *
     * @return 解析结果
     */
    public static BleEvents.ResultEvent parseControlCode(byte[] response) {
        // Starts as a failure with code -15; early returns keep that state and only set a message,
        // and no later path changes the code.
        BleEvents.ResultEvent resultEvent = new BleEvents.ResultEvent();
        resultEvent.setSuccess(false);
        resultEvent.setCode(-15);
        if ((response == null) || (response.length < 11)) {
            LogUtil2.debug("TransportData", "parseControllCode() but param is null or its length is not 11");
            resultEvent.setMessage("数据被蒙面大汉拐走了,请重试!");
            return resultEvent;
        }
        // Same layout as the random-code reply: checksum at index 9 over indices 1 to 8.
        byte checkSum = response[9];
        Byte aByte = buildCheckSum(response, 9);
        if ((aByte == null) || (checkSum != aByte)) {
            LogUtil2.error("TransportData", "buildCheckSum() is fail, or checkSum is not right.");
            LogUtil2.debug("TransportData", "currentCheckSum = " + checkSum + "caculateCheckSum = " + aByte);
            resultEvent.setMessage("数据靓妹被换成了猥琐大叔,请重试!");
            return resultEvent;
        }

        // Status bytes: index 0 selects the control name, index 1 flags failure when non-zero, and
        // indices 2 and 3 carry the failure bitmask.
        byte[] status = new byte[4];
        for (int i = 0; i < status.length; i++) {
            status[i] = response[i + 5];
        }
        int isReplyStatus = -1;
        // Values 1 to 5 keep their own number; any other value leaves -1, which later skips the
        // name lookup.
        switch (status[0]) {
            case 1:
                isReplyStatus = 1;
                break;
            case 2:
                isReplyStatus = 2;
                break;
            case 3:
                isReplyStatus = 3;
                break;
            case 4:
                isReplyStatus = 4;
                break;
            case 5:
                isReplyStatus = 5;
                break;
        }

        StringBuilder builder = new StringBuilder("");
        if (status[1] != 0x00) {
            // Only the two low status bytes form the mask; the zero padding gives bytesToInt four
            // bytes to read.
            byte[] failureCode = {0x00, 0x00, status[2], status[3]};
            int failC = ByteUtils.bytesToInt(failureCode);
            int initialValue = 1;
            HashSet<String> failMessages = new HashSet<>();
            int indexMessge = 0;
            // Skips the zero low bits so scanning starts at the lowest set bit, keeping
            // indexMessge equal to the bit number of initialValue.
            while ((initialValue < 4096) && ((failC & initialValue) == 0)) {
                initialValue <<= 1;
                indexMessge += 1;
            }
            // Tests bits up to 11, since 4096 is 1 << 12; e.g. failC 0x0005 adds entries 0 and 2,
            // while a bit at 11 or above adds nothing.
            while (initialValue < 4096) {
                if ((failC & initialValue) == 0) {
                    initialValue <<= 1;
                    indexMessge += 1;
                    continue;
                }
                if (indexMessge < warningMessages.length) {
                    failMessages.add(warningMessages[indexMessge]);
                }
                initialValue <<= 1;
                indexMessge += 1;
            }
            // An empty set means none of the set bits below 11 was found, so a generic message is
            // used instead.
            if (failMessages.size() == 0) {
                LogUtil2.error("TransportData", "操作失败,但是没有失败原因 : status:" + ByteUtils.bytesToHex(failureCode));
                builder.append("外星生物出没,数据不见了");
            } else {
                // The HashSet drops duplicate texts and keeps no bit order, so the joined messages
                // may not follow bit order.
                for (String message : failMessages) {
                    builder.append(message).append(",");
                }
                // Removes the trailing comma left by the loop.
                builder = builder.deleteCharAt(builder.length() - 1);
            }
        } else {
            // A zero in status[1] counts as success whatever the mask bytes hold.
            resultEvent.setSuccess(true);
            if (isReplyStatus > -1) {
                builder.append(controlNames[isReplyStatus - 1]);
            }
        }
        resultEvent.setMessage(builder.toString());
        LogUtil2.debug("TransportData", "parseControllCode() result : " + resultEvent.toString());
        return resultEvent;
    }
}
