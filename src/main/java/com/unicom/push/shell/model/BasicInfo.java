/*
 * Base for objects rebuilt from text like Name(key:value,...): the string constructor hands the
 * text to the subclass's generator, which reads fields through getValue.
 */
package com.unicom.push.shell.model;

public abstract class BasicInfo {
	protected abstract void generator(String basicInfoStr) ;
	
	public BasicInfo(){
		
	}	
	
	public BasicInfo(String basicInfoStr) {
		generator(basicInfoStr) ;
	}
	/**
	 * A value ends at the next endOfValue, or else at the next ")", so a last field before the
	 * closing parenthesis is still read; -1 if neither follows.
	 */
	private int getEndPosition(String basicInfoStr , int startPosition , String endOfValue){
		int endPosition = basicInfoStr.indexOf(endOfValue, startPosition) ;		
		if(endPosition == -1){		
			endPosition = basicInfoStr.indexOf(")", startPosition) ;
		}		
		return endPosition ;
	}
	
	/**
	 * Null when "keyName:" is absent or nothing ends the value; the first occurrence of "keyName:"
	 * in the text is used.
	 */
	private String getValue(String basicInfoStr , String keyName , String endOfValue){
		String valueStr = null ;
		int startPosition = -1 ;
		int endPosition = -1 ;
		
		startPosition = basicInfoStr.indexOf( keyName + ":") ;
		
		if(startPosition > -1){
			startPosition = startPosition + keyName.length() + 1 ;
			endPosition = getEndPosition(basicInfoStr, startPosition, endOfValue) ;
			
			if(endPosition > -1){
				valueStr = basicInfoStr.substring(startPosition, endPosition) ;
			}
		}
		
		return valueStr ;
	}
	
	protected String getValue(String basicInfoStr , String keyName){
		return getValue(basicInfoStr , keyName , ",") ;
	}
}
