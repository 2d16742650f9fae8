/*
 * Plain mutable holder for five values describing the client: device, status bar height, token,
 * version and wifi. Each value is read and written through a matching getter and setter, with no
 * checks or conversion.
 */
package com.selvavio.chaozhi.api.bean;

public class AgentBean {
    private String device;
    /**
     * Stays 0 until setStatusBarHeight is called, while the string fields stay null until their
     * setters run.
     */
    private int statusBarHeight;
    private String token;
    private String version;
    private String wifi;

    public String getDevice() {
        return device;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String getWifi() {
        return wifi;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
