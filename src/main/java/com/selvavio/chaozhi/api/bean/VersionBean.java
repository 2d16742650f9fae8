package com.selvavio.chaozhi.api.bean;

/**
 * The latest app release; the app reads none of its fields.
 */
public class VersionBean {
}
