/*
 * Holds curl and cut, set by the caller and written by field name when serialized.
 */
package com.qq.e.o.click;

public class ClickReport {

    private String curl;
    private int cut;

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }
}
