/*
 * Holds the seven values one payment request needs, read-only once parsed. It is Serializable, so
 * it can be passed anywhere that uses Java serialization.
 */
package com.selvavio.chaozhi.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat app-pay order as the page hands it over (pay bridge, payType "wechat"): the fields
 * WeChat's PayReq needs. Null until Gson fills them.
 */
public class WxPayBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The key is "package", a Java keyword, so Gson maps it to packageValue through this
     * annotation; renaming the field is fine, but dropping the annotation leaves it null.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Kept as text, so it is handed on exactly as it was received, with no number conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
