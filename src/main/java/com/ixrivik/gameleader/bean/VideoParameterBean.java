/*
 * Carries what is needed to open one anchor's video: the stream URL, popularity text, room id,
 * nickname, avatar, and whether the anchor is live. Every field stays null or false until its
 * setter is called. The class declares no serialVersionUID, so its serialized form depends on the
 * current field layout.
 */
package com.ixrivik.gameleader.bean;

import java.io.Serializable;

public class VideoParameterBean implements Serializable {

	private String mVideoUrl;
	private String mPopularity;
	private String mAnchorHouseId;
	private String mAnchorNick;
	private String mAnchorImage;
	private boolean mLive;//判断主播是否开播

	public String getAnchorHouseId() {
		return mAnchorHouseId;
	}

	public String getAnchorImage() {
		return mAnchorImage;
	}

	public String getAnchorNick() {
		return mAnchorNick;
	}

	public boolean getLive() {
		return mLive;
	}

	public String getPopularity() {
		return mPopularity;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public void setAnchorHouseId(String mAnchorHouseId) {
		this.mAnchorHouseId = mAnchorHouseId;
	}

	public void setAnchorImage(String mAnchorImage) {
		this.mAnchorImage = mAnchorImage;
	}

	public void setAnchorNick(String mAnchorNick) {
		this.mAnchorNick = mAnchorNick;
	}

	public void setLive(boolean mLive) {
		this.mLive = mLive;
	}

	public void setPopularity(String mPopularity) {
		this.mPopularity = mPopularity;
	}

	public void setVideoUrl(String mVideoUrl) {
		this.mVideoUrl = mVideoUrl;
	}

}
