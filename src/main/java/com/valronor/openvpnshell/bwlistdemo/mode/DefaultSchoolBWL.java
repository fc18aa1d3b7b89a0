package com.valronor.openvpnshell.bwlistdemo.mode;

import com.valronor.openvpnshell.download.mode.FlowPackageBeanBase;

/**
 * Plain holder for one package entry's four strings. It uses the same key names as DefaultBWL and
 * adds constants for the string values that entries use: added/removed, sys, and "0"/"1" for the
 * black and white lists. The class has no JSON conversion of its own.
 */
public class DefaultSchoolBWL extends FlowPackageBeanBase {
    private static final long serialVersionUID = 1L;
    public static final String ADDED = "added";  //添加
    public static final String REMOVED = "removed"; //移除
    public static final String SYS = "sys";//系统应用
    public static final String BLACK = "0"; //黑名单
    public static final String WHITE = "1";   //白名单

    private String pname;
    private String issys;
    private String cstatus;
    private String ctype;
    public static final String NAME = "pname";
    public static final String ISSYS = "issys";
    public static final String CSTATUS = "cstatus";
    public static final String CTYPE = "ctype";

    public DefaultSchoolBWL() {

    }


    public String getCstatus() {
        return cstatus;
    }


    public String getCtype() {
        return ctype;
    }


    public String getIssys() {
        return issys;
    }


    /**
     * The accessor pair is named getName/setName but reads and writes pname, whose key constant is
     * NAME.
     */
    public String getName() {
        return pname;
    }


    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }


    public void setCtype(String ctype) {
        this.ctype = ctype;
    }


    public void setIssys(String issys) {
        this.issys = issys;
    }


    public void setName(String name) {
        this.pname = name;
    }

}
