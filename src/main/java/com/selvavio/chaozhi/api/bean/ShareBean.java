/*
 * Four public strings for a share: content, image, title and url.
 */
package com.selvavio.chaozhi.api.bean;

public class ShareBean {
    public String content;
    public String image;
    public String title;
    public String url;
}
