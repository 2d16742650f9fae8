/*
 * Serializable set of public strings for playing one video: a direct url, playback urls, a vid and
 * access credentials, all null until assigned.
 */
package com.selvavio.chaozhi.api.bean;

import java.io.Serializable;

public class CourseVideoBean implements Serializable {

    public String video_url;
    public String play_auth;
    public String access_key;
    public String access_token;

    public String playbackUrl;
    public String playbackOutUrl;
    public String miniprogramUrl;
    public String vid;
}
