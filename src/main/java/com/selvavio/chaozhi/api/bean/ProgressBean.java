package com.selvavio.chaozhi.api.bean;

/**
 * A video's saved progress; the app reads none of its fields.
 */
public class ProgressBean {
}
