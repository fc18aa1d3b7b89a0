/*
 * Holds the signed-in user's id, session, avatar, nickname, phone number and login flag as one
 * process-wide object that is stored in a file in the app's cache directory. On first use,
 * getInstance loads that file, or it creates a blank record and writes it out at once. The setters
 * change only the in-memory object until save() rewrites the file, and reset() likewise clears
 * memory only. When an object of this class is deserialized, readResolve replaces the shared
 * instance with a shallow copy of what was read.
 */
package com.ixrivik.gameleader.bean;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.valronor.flow.encrypt.util.DESedeUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 用户信息，包含了自动登录的所需的登录信息属性
 */
public class UserInfo implements Serializable,Cloneable {
	
	public static final String TAG = "UserInfo";
	
	private static final long serialVersionUID = 1L;
	/**
	 * The shared record stays null until the first getInstance call, and readResolve replaces it
	 * again whenever an object of this class is deserialized.
	 */
	private static UserInfo instance = null;

	private String userId = "";
	private String sessionId = "";
	private String avatarAddress = "";
	private String nickName = "";
	private String telephone = "";
	private boolean isLogin = false;

	private UserInfo() {

	}

	/**
	 * 单例模式
	 * 
	 * @return 唯一对象实例
	 */
	public static UserInfo getInstance() {
		// Only the first call reads the disk. A saved object is reused as it is; otherwise a blank
		// one is created and written immediately, so the next cold start finds a file.
		if (instance == null) {
			Object object = CommonUtils.readObject(getSavePath());
			if (object != null) {
				instance = (UserInfo) object;
			} else {
				instance = new UserInfo();
				CommonUtils.saveObject(getSavePath(), instance);
			}
		}
		return instance;
	}

	/**
	 * 获得对象保存的路径
	 * 
	 * @return 对象保存的路径
	 */
	public static String getSavePath() {
		// Every call builds the same path under the cache directory, so getInstance, save and the
		// first-run write all share one file.
		return CommonUtils.getCachePath(MyApplication.getInstance()) + File.separator
				+ "UserInfo.data";
	}

	/**
	 * 重写对象反序列化的方法
	 * 
	 * @param in
	 *            对象输入流
	 * @throws IOException
	 *             IO异常
	 * @throws ClassNotFoundException
	 *             类不存在异常
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

	/**
	 * 返回当前对象的浅拷贝
	 * @return 拷贝得到的对象实例，可强制转换为UserInfo
	 * @throws CloneNotSupportedException
	 */
	public Object Clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getAvatarAddress() {
		return avatarAddress;
	}

	/**
	 * 重新加密手机号码
	 * @return 加密后的手机号码
	 */
	public String getEncryptPhoneNumber(){
		if(telephone!=null){
			// Encrypts with Triple-DES through DESedeUtil and a fixed key, recomputing the result
			// on every call. An empty telephone is still passed to the encryptor, and only null
			// returns null.
			return DESedeUtil.encrypt(telephone,"PLACEHOLDER_KEY");
		}
		return null;
	}
	
	public String getNickName() {
		return nickName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isLogin() {
		return isLogin;
	}
	
	/**
	 * 防止反序列化产生多个对象实例
	 * @return 序列化与反序列化所要使用的对象实例
	 */
	public UserInfo readResolve() throws CloneNotSupportedException {
		// Java deserialization calls this after reading an object. The shallow copy, not the
		// object read from the stream, becomes both the result and the shared instance, so the
		// most recent read wins.
		instance = (UserInfo) this.clone();
		return instance;
	}

	/**
	 * Clears memory only. Call save() afterwards, or getInstance will reload the old values from
	 * the file after the next cold start.
	 */
	public void reset() {
		this.userId = "";
		this.sessionId = "";
		this.avatarAddress = "";
		this.nickName = "";
		this.telephone = "";
		this.isLogin = false;
	}
			
	/**
	 * 对象实例序列化并保存到本地
	 */
	public void save(){
		CommonUtils.saveObject(getSavePath(), this);
	}
	
	public void setAvatarAddress(String avatarAddress) {
		this.avatarAddress = avatarAddress;
	}
	
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
