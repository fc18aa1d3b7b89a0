package com.ixrivik.gameleader.logic.BulletScreen;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 弹幕协议数据包: 4 字节长度 (小端, 8 + 正文), 同一长度再一次, 2 字节类型 689 (客户端发出),
 * 1 字节加密 0, 1 字节保留 0, 然后是 DyEncoder 的正文 (以 '\0' 结尾).
 */
public class DyMessage {
    private static final short CLIENT_MESSAGE = 689;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] getLoginRequestData(int roomId) {
        DyEncoder encoder = new DyEncoder();
        encoder.addField("type", "loginreq");
        encoder.addField("roomid", roomId);
        return pack(encoder.finish());
    }

    /**
     * 登录回复中含 type@=loginres 即登录成功.
     */
    public static boolean isLoginSuccess(byte[] reply) {
        return reply != null && new String(reply, UTF_8).contains("type@=loginres");
    }

    public static byte[] getJoinGroupRequestData(int roomId, int groupId) {
        DyEncoder encoder = new DyEncoder();
        encoder.addField("type", "joingroup");
        encoder.addField("rid", roomId);
        encoder.addField("gid", groupId);
        return pack(encoder.finish());
    }

    public static byte[] getLogoutRequestData() {
        DyEncoder encoder = new DyEncoder();
        encoder.addField("type", "logout");
        return pack(encoder.finish());
    }

    public static byte[] getKeepAliveData(int timeStamp) {
        DyEncoder encoder = new DyEncoder();
        encoder.addField("type", "keeplive");
        encoder.addField("tick", timeStamp);
        return pack(encoder.finish());
    }

    private static byte[] pack(String body) {
        byte[] data = body.getBytes(UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(12 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(8 + data.length);
        buffer.putInt(8 + data.length);
        buffer.putShort(CLIENT_MESSAGE);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put(data);
        return buffer.array();
    }
}
