package com.ixrivik.gameleader.bean;

import java.io.Serializable;

/** One room of a category's room list. */
public class RoomBean implements Serializable {
    private String roomId;
    private String roomSrc;
    private String roomName;
    private String avatar;
    private String nickName;
    private String online;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnline() {
        return online;
    }
}
