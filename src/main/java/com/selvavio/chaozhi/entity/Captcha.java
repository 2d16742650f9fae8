/*
 * Four public string fields, null until set, carried together from the captcha page to the SMS
 * code request.
 */
package com.selvavio.chaozhi.entity;

/**
 * What the slider-captcha page hands to webkit.getSlideData (as JSON); the four fields go with the
 * SMS code request as captcha_token, captcha_session_id, captcha_sig and captcha_scene.
 */
public class Captcha {
    public String nc_token;
    public String sessionid;
    public String sig;
    public String scene;
}
