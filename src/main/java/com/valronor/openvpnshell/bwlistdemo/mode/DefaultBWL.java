/*
 * Holds one package entry made of four strings (package name, system flag, status and type) and
 * copies it to and from a JSONObject keyed by pname, issys, cstatus and ctype.
 * JsonObjec2DefaultBWL fills the current object in place, and defaultBW2wJsonObject builds a new
 * JSONObject from the getters. The two methods use the same key constants, so an object written by
 * one can be read by the other.
 */
package com.valronor.openvpnshell.bwlistdemo.mode;

import com.valronor.openvpnshell.download.mode.FlowPackageBeanBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBWL extends FlowPackageBeanBase {

    private static final long serialVersionUID = 1L;

    /**
     * 软件包名称
     */
    private String pkgName;
    /**
     * 是否系统App
     */
    private String issys;
    private String cstatus;
    private String ctype;

    //key
    public static final String NAME = "pname";
    public static final String SYS = "sys";
    public static final String ISSYS = "issys";
    public static final String CSTATUS = "cstatus";
    public static final String CTYPE = "ctype";

    public DefaultBWL() {

    }

    /**
     * 将jsonobject的内容读入当前对象
     *
     * @param all a jsonobject
     */
    public void JsonObjec2DefaultBWL(JSONObject all) {
        // Keys are read in order, so a missing key stops the copy there. Fields set before it keep
        // their new values and the rest stay as they were. The caller gets no sign of the failure
        // apart from the printed trace.
        try {
            this.setPkgName(all.getString(NAME));
            this.setIssys(all.getString(ISSYS));
            this.setCstatus(all.getString(CSTATUS));
            this.setCtype(all.getString(CTYPE));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将当前对象转变成一个jsonobject
     *
     * @return a jsonobject, or null on failure
     */
    public JSONObject defaultBW2wJsonObject() {
        // SYS is not written; only the four field keys are.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(NAME, this.getPkgName());
            object.put(ISSYS, this.getIssys());
            object.put(CSTATUS, this.getCstatus());
            object.put(CTYPE, this.getCtype());

        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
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

    public String getPkgName() {
        return pkgName;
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

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


}
