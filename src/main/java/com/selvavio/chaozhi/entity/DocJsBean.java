/*
 * Wrapper whose only content is the document list under the key data. The getter returns it as it
 * is, possibly null.
 */
package com.selvavio.chaozhi.entity;

import com.selvavio.chaozhi.api.bean.DataLibraryBean;

import java.util.List;

/**
 * The page's document list (formatDoc bridge). Null until Gson fills it.
 */
public class DocJsBean {
    private List<DataLibraryBean> data;

    public List<DataLibraryBean> getData() {
        return data;
    }
}
