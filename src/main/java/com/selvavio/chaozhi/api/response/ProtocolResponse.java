/*
 * Adds two strings, agreement and zhang_url, to the base status fields. Both are returned exactly
 * as stored, with no scheme handling.
 */
package com.selvavio.chaozhi.api.response;

public class ProtocolResponse extends BaseResponse {

    private String agreement;
    private String zhang_url;

    public String getAgreement() {
        return agreement;
    }

    public String getZhang_url() {
        return zhang_url;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setZhang_url(String zhang_url) {
        this.zhang_url = zhang_url;
    }
}
