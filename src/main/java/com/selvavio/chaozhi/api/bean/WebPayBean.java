/*
 * Carries a payment string and a payment type as an opaque pair. Neither value is parsed or
 * checked here, so either may be null.
 */
package com.selvavio.chaozhi.api.bean;

public class WebPayBean {
    private String payStr;
    private String payType;

    public String getPayStr() {
        return payStr;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
