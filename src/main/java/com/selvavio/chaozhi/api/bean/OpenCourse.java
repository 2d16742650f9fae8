package com.selvavio.chaozhi.api.bean;

/**
 * An open course of the home answer; the app reads none of its fields.
 */
public class OpenCourse {
}
