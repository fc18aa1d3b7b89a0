package com.ds.xmpp;

import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.User;

/**
 * 聊天室连接配置: server, user and room of one chat room.
 */
public class Config {
    private String domain;
    private String host;
    private int port;
    private String roomDomain;
    private String roomId;
    private String nick;
    private String username;
    private String password;
    private Device device;
    private User user;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getRoomDomain() {
        return roomDomain;
    }

    public void setRoomDomain(String roomDomain) {
        this.roomDomain = roomDomain;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The user's JID, username@domain. */
    public String getJid() {
        return username + "@" + domain;
    }

    /** The room's name, its id. */
    public String getRoomName() {
        return roomId;
    }
}
