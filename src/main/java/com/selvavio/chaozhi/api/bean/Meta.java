package com.selvavio.chaozhi.api.bean;

/**
 * One review tag group of EvaluateResponse; the app reads none of its fields.
 */
public class Meta {
}
