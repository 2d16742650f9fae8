package com.selvavio.chaozhi.api.bean;

/**
 * A notification; the app reads none of its fields.
 */
public class NotifyBean {
}
