/*
 * Turns a text message into one byte stream of fixed 20-byte packets. The UTF-8 text is cut into
 * 17-byte slices, each slice gets a three-byte header, and the packets are joined end to end.
 */
package com.norraFen.ComfitPro.bleModule.dataUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import npble.nopointer.util.BleUtil;

/**
 * 蓝牙数据生成工具类
 */
public class DevDataBaleUtils {
    private DevDataBaleUtils() {}
    /**
     * Push消息内容
     *
     * @return
     */
    public static byte[] createPushMsgContent(String content, int time) {
        ArrayList<byte[]> bytes = new ArrayList<>();
        try {
            byte[] bytesContent = content.getBytes("utf-8");
            // Takes the ceiling of length/17 and caps it at 10 packets, so text past 170 bytes is
            // dropped. For example, 40 bytes gives 3 packets carrying 17, 17 and 6 bytes. A
            // multi-byte character can be split across two packets.
            int count = (bytesContent.length % 17 == 0) ? bytesContent.length / 17 : (bytesContent.length / 17 + 1);
            count = (count > 10) ? 10 : count;
            int sequence = 0;
            for (int i = 0; i < count; i++) {
                // The header is 0x73, then a sequence number counting from 0, then the low 8 bits
                // of time. The unused tail of the last slice stays zero.
                byte[] sendBytes = new byte[20];
                sendBytes[0] = (byte) 0x73;
                sendBytes[1] = (byte) sequence++;
                sendBytes[2] = (byte) time;
                int len = (bytesContent.length >= (i + 1) * 17) ? 17 : (bytesContent.length - i * 17);
                System.arraycopy(bytesContent, i * 17, sendBytes, 3, len);
                bytes.add(sendBytes);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Packets are joined by converting each one to hex text and decoding the whole string back
        // into one array.
        StringBuilder sb = new StringBuilder();
        for (byte[] bytes1 : bytes) {
            sb.append(BleUtil.byte2HexStr(bytes1));
        }
        return BleUtil.hexStr2Byte(sb.toString());
    }
}
