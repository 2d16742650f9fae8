/*
 * Public fields for one video call: ids, a channel name, display names, a head image url and an
 * int ttl.
 */
package com.selvavio.chaozhi.api.bean;

public class TeacherVideoBean {

    public String accid;
    public String channel_name;
    public String head_img_url;
    public String name;
    public String to_name;
    public int ttl;
}
