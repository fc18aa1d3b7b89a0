/*
 * Carries seven string values, each through a getter and a setter, with no logic or checks.
 */
package com.ixrivik.gameleader.logic.push;

public class PushEntity {

    private String value7;
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    /**
     * Each accessor pair shares one field, but not the field with its own number.
     * getValue1/setValue1 use value7, and pair N, for N from 2 to 7, uses field value(N-1).
     * Setting and then getting through the same number returns the value that was set.
     */
    public String getValue7() {
        return this.value6;
    }

    public void setValue7(String v) {
        this.value6 = v;
    }

    public String getValue1() {
        return this.value7;
    }

    public void setValue1(String v) {
        this.value7 = v;
    }

    public String getValue2() {
        return this.value1;
    }

    public void setValue2(String v) {
        this.value1 = v;
    }

    public String getValue3() {
        return this.value2;
    }

    public void setValue3(String v) {
        this.value2 = v;
    }

    public String getValue4() {
        return this.value3;
    }

    public void setValue4(String v) {
        this.value3 = v;
    }

    public String getValue5() {
        return this.value4;
    }

    public void setValue5(String v) {
        this.value4 = v;
    }

    public String getValue6() {
        return this.value5;
    }

    public void setValue6(String v) {
        this.value5 = v;
    }
}
