/*
 * A plain mutable holder: the three values are set one by one through setters and read back
 * through getters, with no checks, so unset ints stay 0 and the id stays null.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * A downloaded playback: file_id is the downloader's id, productId and type the product
 * and kind it was played with.
 */
public class PlaybackBean {
    /**
     * Text, not a number, so it is passed on to the downloader as it stands.
     */
    private String file_id;
    private int productId;
    private int type;

    public String getFile_id() {
        return file_id;
    }

    public int getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
