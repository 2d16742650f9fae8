/*
 * Three public strings, accid and two tokens, all null until assigned.
 */
package com.selvavio.chaozhi.api.bean;

public class UserYunXinBean {

    public String accid;
    public String nertc_token;
    public String token;
}
