/*
 * Serializable share payload holding text fields, an image string, raw thumbnail bytes in
 * thumbData and an int scene.
 */
package com.selvavio.chaozhi.api.bean;

import java.io.Serializable;

public class WxShareBean implements Serializable {

    public String appid;
    public String desc;
    public String title;
    public String url;
    public String image;
    public byte[] thumbData;
    public int scene;
}
