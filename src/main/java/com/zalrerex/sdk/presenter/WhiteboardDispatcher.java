/*
 * Receives the slide, image, clear and pen-stroke actions that WhiteboardCmdParser decodes, each
 * given the command's page number or content string as parsed.
 */
package com.zalrerex.sdk.presenter;

public interface WhiteboardDispatcher {
    /**
     * 预加载幻灯片
     */
    void preloadPage(String content);

    /**
     * 切换页面
     */
    void gotoPage(String info, String mode);

    /**
     * 添加图片
     */
    void addImageData(int page, String data);

    /**
     * 清空幻灯片
     */
    void clearPage();

    /**
     * 清空指定画笔数据
     */
    void clearPageDraw(int page);

    /**
     * 清空所有画笔
     */
    void clearAllDraw();

    /**
     * 添加画笔
     */
    void addDrawData(int page, int type, String drawData);
}
