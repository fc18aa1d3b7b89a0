/*
 * Holds five free-form debug strings, with a getter and setter for each. The fields are also
 * public, so callers can read or write them directly without the accessors. Nothing validates or
 * defaults them, so each is null until set.
 */
package com.ixrivik.gameleader.logic.push;

public class DebugSetting {
    public String debugValue1;
    public String debugValue2;
    public String debugValue3;
    public String debugValue4;
    public String debugValue5;

    public String getDebugValue1() {
        return this.debugValue1;
    }

    public void setDebugValue1(String debugValue1) {
        this.debugValue1 = debugValue1;
    }

    public String getDebugValue2() {
        return this.debugValue2;
    }

    public void setDebugValue2(String debugValue2) {
        this.debugValue2 = debugValue2;
    }

    public String getDebugValue3() {
        return this.debugValue3;

    }

    public void setDebugValue3(String debugValue3) {
        this.debugValue3 = debugValue3;
    }

    public String getDebugValue4() {
        return this.debugValue4;

    }

    public void setDebugValue4(String debugValue4) {
        this.debugValue4 = debugValue4;

    }

    public String getDebugValue5() {
        return this.debugValue5;
    }

    public void setDebugValue5(String debugValue5) {
        this.debugValue5 = debugValue5;
    }

}
