/*
 * A single-method hook through which the captcha answer, possibly null, reaches the implementing
 * activity.
 */
package com.selvavio.chaozhi.module.web

/**
 * An activity that takes the captcha page's answer (the page's webkit.getSlideData call):
 * the captcha screens, and any page of WebFragment's whose activity implements it.
 */
interface JsCallback {
    fun onCaptchaResult(data: String?)
}
