package com.selvavio.chaozhi.module.web;

/**
 * A screen that shows the slider-captcha page and takes its result: the JSON the page passes to
 * webkit.getSlideData, or "" when it gave nothing.
 */
public interface CaptchaCallback {

    void onCaptchaResult(String data);
}
