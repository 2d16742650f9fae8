/*
 * Holds a document and its local download state. It is the only bean here with setters, so
 * download code can record progress and the local path on the same object the list shows.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * A document of the data library. progress is the download state: -1 not downloaded,
 * 0..100 downloading, 101 downloaded to file_localurl.
 */
public class DataLibraryBean {
    private int file_id;
    private String file_name;
    private String file;
    private String file_localurl;
    /**
     * Starts at -1, so a new bean reads as not downloaded until progress is set.
     */
    private int progress = -1;

    public int getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile() {
        return file;
    }

    public String getFile_localurl() {
        return file_localurl;
    }

    public int getProgress() {
        return progress;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFile_localurl(String file_localurl) {
        this.file_localurl = file_localurl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
