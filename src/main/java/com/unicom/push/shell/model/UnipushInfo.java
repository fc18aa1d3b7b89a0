package com.unicom.push.shell.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Numeric fields count as set only when non-zero, and reference fields only when non-null. So a
 * real value of 0 is treated as absent by the isSet methods, the copy constructor's checks and
 * toString.
 */
public class UnipushInfo implements Serializable{
	
	private static final long serialVersionUID = -630265658843176201L;
	
	/**
	 * Fields are public, so direct writes bypass the setters; the isSet checks read the fields
	 * either way.
	 */
	public long pushId ; /*推送id*/
	public byte displayType ;/*通知显示样式*/
	public byte pushType ;/*推送消息类型*/
	public String title ;/*标题*/
	public String desc ;/*内容说明*/
	public String packageName ;/*资源包名*/
	public String versionCode ;/*资源版本号*/
	public String versionName  ;/*资源版本名*/
	public String resSize  ;/*资源大小*/
	public String name  ;/*资源名称*/
	public String iconUrl  ;/*图标地址*/
	public String resType  ;/*资源类型*/
	public long linkId  ;/*链接id*/
	public String downloadUrl  ;/*下载地址*/
	public String pushUrl  ;/*终端打开地址*/
	public byte showType ;/*终端展示方式*/
	public byte downloadControl ;/*下载控制*/
	public Map<String,String> ext ;/*扩展消息体*/
	
	
    public UnipushInfo() {
    	
    }
    
    /**
     * Copies every field of other. Only ext gets a new map, so the strings and the map's keys and
     * values are shared.
     */
    public UnipushInfo(UnipushInfo other){
    	this.pushId = other.pushId ;
    	this.displayType = other.displayType ;
    	this.pushType = other.pushType ;
    	
    	if(other.isSetTitle())
    		this.title = other.title ;
    	
    	if(other.isSetDesc())
    		this.desc = other.desc ;
    	
    	if(other.isSetPackageName())
    		this.packageName = other.packageName ;
    	
    	if(other.isSetVersionCode())
    		this.versionCode = other.versionCode ;
    	
    	if(other.isSetVersionName())
    		this.versionName = other.versionName ;
    	
    	if(other.isSetResSize())
    		this.resSize = other.resSize ;
    	
    	if(other.isSetName())
    		this.name = other.name ;
    	
    	if(other.isSetIconUrl())
    		this.iconUrl = other.iconUrl ;
    	
    	if(other.isSetResType())
    		this.resType = other.resType ;
    	
    	this.linkId = other.linkId ;
    	
    	if(other.isSetDownloadUrl())
    		this.downloadUrl = other.downloadUrl ;
    	
    	if(other.isSetPushUrl())
    		this.pushUrl = other.pushUrl ;
    	
    	this.showType = other.showType ;
    	this.downloadControl = other.downloadControl ;
    	
    	// ext is rebuilt entry by entry, so later puts on either map do not reach the other.
    	if(other.isSetExt()){
    		Map<String,String> tmpExt = new HashMap<String,String>() ;
    		for(Map.Entry<String,String> entry : other.ext.entrySet()){
    			tmpExt.put(entry.getKey(), entry.getValue()) ;
    		}
    		this.ext = tmpExt ;
    	}
    }
	
	/**
	 * Resets every field to 0 or null, after which every isSet method returns false.
	 */
	public void clear(){
		setPushId(0);
		setDisplayType((byte)0);
		setPushType((byte)0);
		setTitle(null);
		setDesc(null);
		setPackageName(null);
		setVersionCode(null);
		setVersionName(null);
		setResSize(null);
		setName(null);
		setIconUrl(null);
		setResType(null);
		setLinkId(0);
		setDownloadUrl(null);
		setPushUrl(null);
		setShowType((byte)0);
		setDownloadControl((byte)0);
		setExt(null);
	}
	
	/**
	 * Same as the copy constructor: ext is a fresh map, everything else is shared.
	 */
	public UnipushInfo deepCopy() {
		return new UnipushInfo(this) ;
	}
	
	public boolean equals(Object o) {
		if (o == null || !(o instanceof UnipushInfo))
			return false;
		return equalsInfo((UnipushInfo) o);
	}
	
	private boolean equalsInfo(UnipushInfo that) {
		if (this == that)
			return true;
		return this.pushId == that.pushId && this.displayType == that.displayType
				&& this.pushType == that.pushType && same(this.title, that.title)
				&& same(this.desc, that.desc) && same(this.packageName, that.packageName)
				&& same(this.versionCode, that.versionCode) && same(this.versionName, that.versionName)
				&& same(this.resSize, that.resSize) && same(this.name, that.name)
				&& same(this.iconUrl, that.iconUrl) && same(this.resType, that.resType)
				&& this.linkId == that.linkId && same(this.downloadUrl, that.downloadUrl)
				&& same(this.pushUrl, that.pushUrl) && this.showType == that.showType
				&& this.downloadControl == that.downloadControl && same(this.ext, that.ext);
	}
	
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
	
	public int hashCode() {
		return (int) (pushId ^ (pushId >>> 32));
	}
	
	public String getDesc()  {
		return this.desc ;
	}

	public byte getDisplayType()  {
		return this.displayType ;
	}
	
	public byte getDownloadControl()  {
		return this.downloadControl ;
	}
	
	public String getDownloadUrl()  {
		return this.downloadUrl ;
	}
	
	/**
	 * Returns the stored map itself, possibly null, so changes made through it alter this object.
	 */
	public Map<String, String> getExt() {
		return this.ext;
	}

	/**
	 * Gives 0 when ext is null, so callers need no null check.
	 */
	public int getExtSize() {
		return (this.ext == null) ? 0 : this.ext.size();
	}
	
	public String getIconUrl()  {
		return this.iconUrl ;
	}
	
	public long getLinkId()  {
		return this.linkId ;
	}
	
	public String getName()  {
		return this.name ;
	}
	
	public String getPackageName()  {
		return this.packageName ;
	}
	
	public long getPushId()  {
		return this.pushId ;
	}
	
	public byte getPushType()  {
		return this.pushType ;
	}
	
	public String getPushUrl()  {
		return this.pushUrl ;
	}
	
	public String getResSize()  {
		return this.resSize ;
	}

	public String getResType()  {
		return this.resType ;
	}
	
	public byte getShowType()  {
		return this.showType ;
	}
	
	public String getTitle()  {
		return this.title ;
	}
	
	public String getVersionCode()  {
		return this.versionCode ;
	}
	
	
	public String getVersionName()  {
		return this.versionName ;
	}

	/** Returns true if field desc is set (has been asigned a value) and false otherwise */
	public boolean isSetDesc() {
		return this.desc != null;
	}

	/** Returns true if field displayType is set (has been asigned a value) and false otherwise */
	public boolean isSetDisplayType() {
		// A stored 0 also reads as unset.
		return this.displayType != 0;
	}

	/** Returns true if field downloadControl is set (has been asigned a value) and false otherwise */
	public boolean isSetDownloadControl() {
		return this.downloadControl != 0;
	}

	/** Returns true if field downloadUrl is set (has been asigned a value) and false otherwise */
	public boolean isSetDownloadUrl() {
		return this.downloadUrl != null;
	}

	/** Returns true if field ext is set (has been asigned a value) and false otherwise */
	public boolean isSetExt() {
		return this.ext != null;
	}

	/** Returns true if field iconUrl is set (has been asigned a value) and false otherwise */
	public boolean isSetIconUrl() {
		return this.iconUrl != null;
	}

	/** Returns true if field linkId is set (has been asigned a value) and false otherwise */
	public boolean isSetLinkId() {
		// A linkId of 0 likewise reads as unset.
		return this.linkId != 0;
	}

	/** Returns true if field name is set (has been asigned a value) and false otherwise */
	public boolean isSetName() {
		return this.name != null;
	}
	
	/** Returns true if field packageName is set (has been asigned a value) and false otherwise */
	public boolean isSetPackageName() {
		return this.packageName != null;
	}
	
	/** Returns true if field pushId is set (has been asigned a value) and false otherwise */
	public boolean isSetPushId() {
		// A pushId of 0 reads as unset and is left out of toString.
		return this.pushId != 0;
	}
	
	/** Returns true if field pushType is set (has been asigned a value) and false otherwise */
	public boolean isSetPushType() {
		return this.pushType != 0;
	}
	
	/** Returns true if field pushUrl is set (has been asigned a value) and false otherwise */
	public boolean isSetPushUrl() {
		return this.pushUrl != null;
	}

	/** Returns true if field resSize is set (has been asigned a value) and false otherwise */
	public boolean isSetResSize() {
		return this.resSize != null;
	}

	/** Returns true if field resType is set (has been asigned a value) and false otherwise */
	public boolean isSetResType() {
		return this.resType != null;
	}

	/** Returns true if field showType is set (has been asigned a value) and false otherwise */
	public boolean isSetShowType() {
		return this.showType != 0;
	}

	/** Returns true if field title is set (has been asigned a value) and false otherwise */
	public boolean isSetTitle() {
		return this.title != null;
	}

	/** Returns true if field versionCode is set (has been asigned a value) and false otherwise */
	public boolean isSetVersionCode() {
		return this.versionCode != null;
	}
	
	/** Returns true if field versionName is set (has been asigned a value) and false otherwise */
	public boolean isSetVersionName() {
		return this.versionName != null;
	}
	
	/**
	 * Creates ext on first use; a repeated key replaces its old value.
	 */
	public void putToExt(String key, String val) {
		if (this.ext == null) {
			this.ext = new HashMap<String,String>();
		}
		this.ext.put(key, val);
	}
	
	/**
	 * Setters return this so calls can be chained.
	 */
	public UnipushInfo setDesc(String desc) {
		this.desc = desc ;
		return this ;
	}
	
	public UnipushInfo setDisplayType(byte displayType) {
		this.displayType = displayType ;
		return this ;
	}
	
	public UnipushInfo setDownloadControl(byte downloadControl) {
		this.downloadControl = downloadControl ;
		return this ;
	}
	
	public UnipushInfo setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl ;
		return this ;
	}
	
	/**
	 * Keeps the given map itself, not a copy, so the caller's later changes show here.
	 */
	public UnipushInfo setExt(Map<String,String> ext){
		this.ext = ext ;
		return this ;
	}
	
	public UnipushInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl ;
		return this ;
	}
	public UnipushInfo setLinkId(long linkId) {
		this.linkId = linkId ;
		return this ;
	}
	public UnipushInfo setName(String name) {
		this.name = name ;
		return this ;
	}
	public UnipushInfo setPackageName(String packageName) {
		this.packageName = packageName ;
		return this ;
	}
	public UnipushInfo setPushId(long pushId) {
		this.pushId = pushId ;
		return this ;
	}
	public UnipushInfo setPushType(byte pushType) {
		this.pushType = pushType ;
		return this ;
	}
	public UnipushInfo setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl ;
		return this ;
	}
	
	/**
	 * false clears pushUrl; true leaves it as it is.
	 */
	public void setPushUrlIsSet(boolean value) {
		if (!value) {
			this.pushUrl = null;
		}
	}
	
	public UnipushInfo setResSize(String resSize) {
		this.resSize = resSize ;
		return this ;
	}
	public UnipushInfo setResType(String resType) {
		this.resType = resType ;
		return this ;
	}
	public UnipushInfo setShowType(byte showType) {
		this.showType = showType ;
		return this ;
	}
	public UnipushInfo setTitle(String title) {
		this.title = title ;
		return this ;
	}
	public UnipushInfo setVersionCode(String versionCode) {
		this.versionCode = versionCode ;
		return this ;
	}
	
	public UnipushInfo setVersionName(String versionName) {
		this.versionName = versionName ;
		return this ;
	}
	 
	/**
	 * Writes "UnipushInfo(key:value; ...)" with only the set fields, putting "; " only between
	 * written ones. ext appears in the map's own "{k=v, ...}" form. Example: pushId 5 and title
	 * "t", all else unset, gives "UnipushInfo(pushId:5; title:t)".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UnipushInfo");
		sb.append("(");
		boolean first = true;

		// first tracks whether a separator is due; each written field clears it.
		if (isSetPushId()) {
			sb.append("pushId:");
			sb.append(this.pushId);
			first = false;
		}
		if (isSetDisplayType()) {
			if (!first) sb.append("; ");
			sb.append("displayType:");
			sb.append(this.displayType);
			first = false;
		}
		if (isSetPushType()) {
			if (!first) sb.append("; ");
			sb.append("pushType:");
			sb.append(this.pushType);
			first = false;
		}
		if (isSetTitle()) {
			if (!first) sb.append("; ");
			sb.append("title:");
			if (this.title == null) {
				sb.append("null");
			} else {
				sb.append(this.title);
			}
			first = false;
		}
		if (isSetDesc()) {
			if (!first) sb.append("; ");
			sb.append("desc:");
			if (this.desc == null) {
				sb.append("null");
			} else {
				sb.append(this.desc);
			}
			first = false;
		}
		if (isSetPackageName()) {
			if (!first) sb.append("; ");
			sb.append("packageName:");
			if (this.packageName == null) {
				sb.append("null");
			} else {
				sb.append(this.packageName);
			}
			first = false;
		}
		if (isSetVersionCode()) {
			if (!first) sb.append("; ");
			sb.append("versionCode:");
			if (this.versionCode == null) {
				sb.append("null");
			} else {
				sb.append(this.versionCode);
			}
			first = false;
		}
		if (isSetVersionName()) {
			if (!first) sb.append("; ");
			sb.append("versionName:");
			if (this.versionName == null) {
				sb.append("null");
			} else {
				sb.append(this.versionName);
			}
			first = false;
		}
		if (isSetResSize()) {
			if (!first) sb.append("; ");
			sb.append("resSize:");
			if (this.resSize == null) {
				sb.append("null");
			} else {
				sb.append(this.resSize);
			}
			first = false;
		}
		if (isSetName()) {
			if (!first) sb.append("; ");
			sb.append("name:");
			if (this.name == null) {
				sb.append("null");
			} else {
				sb.append(this.name);
			}
			first = false;
		}
		if (isSetIconUrl()) {
			if (!first) sb.append("; ");
			sb.append("iconUrl:");
			if (this.iconUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.iconUrl);
			}
			first = false;
		}
		if (isSetResType()) {
			if (!first) sb.append("; ");
			sb.append("resType:");
			if (this.resType == null) {
				sb.append("null");
			} else {
				sb.append(this.resType);
			}
			first = false;
		}
		if (isSetLinkId()) {
			if (!first) sb.append("; ");
			sb.append("linkId:");
			sb.append(this.linkId);
			first = false;
		}
		if (isSetDownloadUrl()) {
			if (!first) sb.append("; ");
			sb.append("downloadUrl:");
			if (this.downloadUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.downloadUrl);
			}
			first = false;
		}
		if (isSetPushUrl()) {
			if (!first) sb.append("; ");
			sb.append("pushUrl:");
			if (this.pushUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.pushUrl);
			}
			first = false;
		}
		if (isSetShowType()) {
			if (!first) sb.append("; ");
			sb.append("showType:");
			sb.append(this.showType);
			first = false;
		}
		if (isSetDownloadControl()) {
			if (!first) sb.append("; ");
			sb.append("downloadControl:");
			sb.append(this.downloadControl);
			first = false;
		}
		if (isSetExt()) {
			if (!first) sb.append("; ");
			sb.append("ext:");
			if (this.ext == null) {
				sb.append("null");
			} else {
				sb.append(this.ext);
			}
			first = false;
		}
		sb.append(")");
		return sb.toString();
	}
    
}
