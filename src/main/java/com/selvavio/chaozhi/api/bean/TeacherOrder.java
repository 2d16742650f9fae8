/*
 * Public fields for one service order: identifiers, status strings, time values kept as strings,
 * and six can_ int flags that read 0 unless assigned.
 */
package com.selvavio.chaozhi.api.bean;

public class TeacherOrder {

    public String category;
    public String change_st;
    public String change_expire_time;

    public String name;
    public String expire_time;
    public int id;
    public String st;
    public String order_no;
    public int service_type;
    public int service_status;

    public int can_video;
    public int can_service;
    public int can_reject_order;
    public int can_confirm_order;
    public int can_reject_change_time;
    public int can_confirm_change_time;
}
