package com.selvavio.chaozhi.api.bean;

/**
 * A live lesson of today; the app reads none of its fields.
 */
public class TodayLiveBean {
}
