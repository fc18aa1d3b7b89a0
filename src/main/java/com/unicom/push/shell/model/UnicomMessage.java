/*
 * Rebuilds a push message from its text form: generator reads the top-level fields with the
 * inherited getValue, cuts out the UnipushInfo(...) section and passes it to parsePushInfo, which
 * fills the message's UnipushInfo. The ext map is written as {k=v, ...}, and its values may be
 * brace blocks. getExtValue cuts it out and convertStrToExtMap splits it, moving one start offset
 * through getNextKey, getNextValue and getNextOffset.
 */
package com.unicom.push.shell.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnicomMessage extends BasicInfo implements Serializable{
	
	public UnicomMessage(){
		
	}
	
	public UnicomMessage(String unicomMessageStr){
		super(unicomMessageStr) ;
	}
	
	/**
	 * Strips the first and last characters (the map's braces), then reads one key=value pair per
	 * pass from startPosition until getNextOffset returns -1; any exception ends the loop and
	 * keeps the pairs read so far. Example: "{a=1, b=2}" gives a→"1" and b→"2".
	 */
	private Map<String,String> convertStrToExtMap(String str){
		
		Map<String,String> extMap = new HashMap<String,String>() ;
		
		String extStr = str.trim() ;
		
		// Needs at least two characters, otherwise substring throws here, outside the try block.
		extStr = extStr.substring(1, extStr.length() - 1 ) ;
		
		if(TextUtils.isEmpty(extStr) == false){
			int startPosition = 0 ;
			
			while(startPosition != -1){
			    try {
					String key = getNextKey(extStr, startPosition);
					String value = getNextValue(extStr, startPosition);
					extMap.put(key, value);
					
					startPosition = getNextOffset(extStr, startPosition);
				} catch (Exception e) {
					e.printStackTrace();
					break ;
				}
			}			
		}		
		
		return extMap ;
	}
	
	/**
	 * Scans the bytes after "keyName:" with a brace counter that ignores braces inside double
	 * quotes and skips the byte after a backslash, stopping at the '}' that closes the opening
	 * brace. Offsets count bytes of the default charset, and "keyName:" must occur or substring
	 * throws. Example "ext:{a=1}": the scan starts at 'a' (index 5), the '}' at 8 sets endPosition
	 * 9, and bytes 4 to 8 give "{a=1}".
	 */
	private String getExtValue(String pushInfoStr , String keyName){
		String valueStr = null ;
		int startPosition = pushInfoStr.indexOf( keyName + ":") ;
		valueStr = pushInfoStr.substring(startPosition) ;
		byte[] valueBuffer = valueStr.getBytes() ;
		byte backslashAscii = 92/*\*/, quotesAscii=34/*""*/,
				leftCurlyBracketAscii=123/*{*/, rightCurlyBracketAscii=125/*}*/;
		int leftCurlyBracketsNum = 0 ;
		int endPosition = keyName.length() + 1;
		boolean inQuotes = false ;

		int size = valueBuffer.length ;		
		for(int i = endPosition + 1 ;i < size ; i++){
			byte valueByte = valueBuffer[i] ;
			if(backslashAscii == valueByte){
				i++ ;
			}else if(quotesAscii == valueByte){
				inQuotes = !inQuotes ;
			}else if(inQuotes == false && leftCurlyBracketAscii == valueByte){
				leftCurlyBracketsNum ++ ;
			}else if(inQuotes == false && rightCurlyBracketAscii == valueByte){
				if(leftCurlyBracketsNum == 0){
					endPosition = i + 1 ;
					break ;
				}else{
					leftCurlyBracketsNum -- ;
				}
			}else{
				endPosition = i ;
			}
		}
				
		valueStr = new String(valueBuffer , keyName.length() + 1 , endPosition - keyName.length() -1) ;
		
		return valueStr ;
	}
	/**
	 * Returns null unless the text starts with "UnipushInfo". Numeric fields go through
	 * Long.valueOf or new Byte and throw NumberFormatException on other text; string fields skip a
	 * missing key and the literal "null".
	 */
	private UnipushInfo parsePushInfo(String pushInfoStr) {
		UnipushInfo info = null ;
		
		if(TextUtils.isEmpty(pushInfoStr) == false
					&& pushInfoStr.startsWith("UnipushInfo")){
			
			// Writes into this message's existing UnipushInfo, created if absent, so a field whose
			// key is missing keeps its earlier value.
			info = getPushInfo() ; 
			
			String param = getValue(pushInfoStr , "pushId");
			if(param != null){
				info.setPushId(Long.valueOf(param)) ;
			}
			
			param = getValue(pushInfoStr , "displayType");
			if(param != null){
				info.setDisplayType(new Byte(param)) ;
			}
			
			param = getValue(pushInfoStr , "pushType");
			if(param != null){
				info.setPushType(new Byte(param)) ;
			}
			
			param = getValue(pushInfoStr , "title");
			if(param != null && "null".equals(param) == false){
				info.setTitle(param) ;
			}
			
			param = getValue(pushInfoStr , "desc");
			if(param != null && "null".equals(param) == false){
				info.setDesc(param) ;
			}
			
			param = getValue(pushInfoStr , "packageName");
			if(param != null && "null".equals(param) == false){
				info.setPackageName(param) ;
			}
			
			param = getValue(pushInfoStr , "versionCode");
			if(param != null && "null".equals(param) == false){
				info.setVersionCode(param) ;
			}

			param = getValue(pushInfoStr , "versionName");
			if(param != null && "null".equals(param) == false){
				info.setVersionName(param) ;
			}

			param = getValue(pushInfoStr , "resSize");
			if(param != null && "null".equals(param) == false){
				info.setResSize(param) ;
			}
			
			param = getValue(pushInfoStr , "name");
			if(param != null && "null".equals(param) == false){
				info.setName(param) ;
			}
			
			param = getValue(pushInfoStr , "iconUrl");
			if(param != null && "null".equals(param) == false){
				info.setIconUrl(param) ;
			}
				
			param = getValue(pushInfoStr , "resType");
			if(param != null && "null".equals(param) == false){
				info.setResType(param) ;
			}
			
			param = getValue(pushInfoStr , "linkId");
			if(param != null){
				info.setLinkId(Long.valueOf(param)) ;
			}
			
			param = getValue(pushInfoStr , "downloadUrl");
			if(param != null && "null".equals(param) == false){
				info.setDownloadUrl(param) ;
			}
			
			param = getValue(pushInfoStr , "pushUrl");
			if(param != null && "null".equals(param) == false){
				info.setPushUrl(param) ;
			}
			
			param = getValue(pushInfoStr , "showType");
			if(param != null){
				info.setShowType(new Byte(param)) ;
			}
			
			param = getValue(pushInfoStr , "downloadControl");
			if(param != null){
				info.setDownloadControl(new Byte(param)) ;
			}
		
			// ext is read by brace matching because its map text holds commas that would end a
			// getValue read early.
			param = getExtValue(pushInfoStr , "ext");
			if(param != null && "null".equals(param) == false){
				info.setExt(convertStrToExtMap(param)) ;
			}
			
		}
		
		
		return info ;
	}
	
	/**
	 * The key is the trimmed text from startPosition to the next '='; with no '=' substring
	 * throws, and the caller's catch ends the map there.
	 */
	private String getNextKey(String extStr , int startPosition){
		int endPosition = extStr.indexOf("=", startPosition) ;

		return extStr.substring(startPosition, endPosition).trim() ;
	}
	
	/**
	 * A value starting with '{' is taken as a balanced brace block; otherwise it runs to the next
	 * ", " or the end and is trimmed. Example: "a=1, b=2" from 0 gives "1".
	 */
	private String getNextValue(String extStr , int startPosition){
		String value = null ;
		int endPosition = extStr.indexOf("=" ,startPosition) ;
		if('{'==extStr.charAt(endPosition + 1)){
			value = getJSONValue(extStr,endPosition+1);
		}else{
			int commaPosition = extStr.indexOf(", ", endPosition + 1);		
					
			if(commaPosition == -1){
				value = extStr.substring(endPosition + 1) ;
			}else{
				value = extStr.substring(endPosition + 1 , commaPosition) ;
			}
			
			value = value.trim() ;
		}
		
		return value ;
	}
	
	/**
	 * startPosition must point at '{': the scan starts at index 1 and ends after the matching '}',
	 * with the same quote and backslash rules as getExtValue. Example: "{a{b}}, c" returns
	 * "{a{b}}", since the inner '}' only lowers the count.
	 */
	private String getJSONValue(String str,int startPosition){
		String valueStr = null ;
		valueStr = str.substring(startPosition) ;
		byte[] valueBuffer = valueStr.getBytes() ;
		byte backslashAscii = 92/*\*/, quotesAscii=34/*""*/,
				leftCurlyBracketAscii=123/*{*/, rightCurlyBracketAscii=125/*}*/;
		int leftCurlyBracketsNum = 0 ;
		int endPosition = 0;
		boolean inQuotes = false ;
		
		int size = valueBuffer.length ;		
		for(int i = endPosition + 1 ;i < size ; i++){
			byte valueByte = valueBuffer[i] ;
			if(backslashAscii == valueByte){
				i++ ;
			}else if(quotesAscii == valueByte){
				inQuotes = !inQuotes ;
			}else if(inQuotes == false && leftCurlyBracketAscii == valueByte){
				leftCurlyBracketsNum ++ ;
			}else if(inQuotes == false && rightCurlyBracketAscii == valueByte){
				if(leftCurlyBracketsNum == 0){
					endPosition = i + 1 ;
					break ;
				}else{
					leftCurlyBracketsNum -- ;
				}
			}else{
				endPosition = i ;
			}
		}
				
		valueStr = new String(valueBuffer ,0,endPosition) ;
		
		return valueStr;
	}
	
	/**
	 * Returns the index just past the ", " after the current value, or -1 when none follows, which
	 * ends convertStrToExtMap's loop. Example: "a=1, b=2" from 0 finds '=' at 1 and ", " at 3,
	 * returning 5; from 5 no ", " follows, so -1.
	 */
	private int getNextOffset(String extStr , final int startPosition){
		int endPosition = extStr.indexOf("=" ,startPosition) ;
		// A brace value is jumped over to its closing '}' so commas inside it are not taken as
		// separators; "b={x}, c=2" moves to 4, finds ", " at 5 and returns 7.
		if('{' == extStr.charAt(endPosition + 1))
			endPosition = getJSONValue(extStr,endPosition+1).length()+endPosition;//获取下一个key值起始位置
			
		endPosition = extStr.indexOf(", ", endPosition + 1);
		
		if(endPosition != -1){
			endPosition = endPosition + 2 ;
		}
		
		return endPosition ;
	}
	
	/**
	 * Adds to the current delay, whereas setDelay replaces it.
	 */
	public void addDelay(long delay){
		this.delay = getDelay() ;
		this.delay += delay ;
	}
	
    /**
     * Only text starting with "UnicomMessage" is parsed; otherwise the fields keep their defaults.
     * A non-numeric messageid, sdkVersion, received or delay throws NumberFormatException out of
     * the constructor.
     */
    @Override
    protected void generator(String unicomMessageStr) {
		if(TextUtils.isEmpty(unicomMessageStr) == false && 
				unicomMessageStr.startsWith("UnicomMessage")
				){
	
			String value = getValue(unicomMessageStr , "messageid") ;
			if(value != null){
				setMessageId(Integer.valueOf(value)) ;
			}
			
			value = getValue(unicomMessageStr , "sdkVersion") ;
			if(value != null){
				setSdkVersion(Integer.valueOf(value)) ;
			}
			
			value = getValue(unicomMessageStr , "received") ;
			if(value != null){
				setReceived(Long.valueOf(value)) ;
			}
			
			value = getValue(unicomMessageStr , "appkey") ;
			if(value != null){
				setAppkey(value) ;
			}
			
			value = getValue(unicomMessageStr , "channelId") ;
			if(value != null){
				setChannelId(value) ;
			}
			
			value = getValue(unicomMessageStr , "delay") ;
			if(value != null){
				setDelay(Long.valueOf(value)) ;
			}
			
			// The section runs from "UnipushInfo(" through the first ")" after it; without
			// "UnipushInfo(" substring gets -1 and throws.
			int position = unicomMessageStr.indexOf("UnipushInfo(") ;
			value = unicomMessageStr.substring(position ,
								unicomMessageStr.indexOf(")",position) + 1) ;
			setPushInfo(value) ;
		}
	}

	private static final long serialVersionUID = 1L;
	
	/**
	 * Initializers on these fields would run after the superclass constructor has called generator
	 * and would overwrite the parsed values.
	 */
	private String appkey ;
	private String channelId ;
	private long received;
	private long delay ;
	private UnipushInfo pushInfo ;

	private int messageid ;	
	private int sdkVersion ;
    
    
    public String getAppkey() {
		return appkey;
	}
    
	public String getChannelId() {
		return channelId;
	}
	
	public long getDelay() {
		return delay;
	}
	
	public int getMessageId() {
		return messageid;
	}
	
	/**
	 * Never returns null: a UnipushInfo is created and kept on first access, which parsePushInfo
	 * relies on.
	 */
	public UnipushInfo getPushInfo() {
		if(pushInfo == null)
			pushInfo = new UnipushInfo() ;
		
		return pushInfo;
	}
	
	
	/**
	 * Unlike getPushInfo, reports -1 instead of creating a UnipushInfo when none exists.
	 */
	public long getPushid(){
		
		if(pushInfo == null){
			return -1 ;
		}else{
			return pushInfo.getPushId() ;
		}
	}
	
	public long getReceived() {
		return received;
	}
	
	public int getSdkVersion() {
		return sdkVersion;
	}
	
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setMessageId(int messageId) {
		this.messageid = messageId;
	}
	
	public void setPushInfo(UnipushInfo pushInfo) {
		this.pushInfo = pushInfo;
	}
	
	/**
	 * Sets null when the text does not start with "UnipushInfo".
	 */
	public void setPushInfo(String infoStr){
		this.pushInfo = this.parsePushInfo(infoStr) ;
	}
	
	public void setReceived(long received) {
		this.received = received;
	}
	
	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	
	/**
	 * Produces UnicomMessage(key:value; ...) with pushInfo last through UnipushInfo's own
	 * toString, or "null" when unset.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UnicomMessage");
		sb.append("(");
		sb.append("messageid:");
		sb.append(this.messageid);
		sb.append("; ");
		
		sb.append("sdkVersion:");
		sb.append(this.sdkVersion);
		sb.append("; ");

		sb.append("received:");
		sb.append(this.received);
		sb.append("; ");

		sb.append("appkey:");
		sb.append(this.appkey);
		sb.append("; ");
		
		sb.append("channelId:");
		sb.append(this.channelId);
		sb.append("; ");
		
		sb.append("delay:");
		sb.append(this.delay);
		sb.append("; ");
		
		sb.append("pushInfo:");
		sb.append(this.pushInfo);
		
		sb.append(")");
		return sb.toString();
	}

}
