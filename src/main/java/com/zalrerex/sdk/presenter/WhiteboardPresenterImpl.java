/*
 * Wraps a single WhiteBoardView that it creates itself. Once setPPTContainer adds that view to a
 * container, the presenter forwards page turns, drawing data, pen settings and undo/redo to it.
 * Page images are decoded asynchronously and strictly one at a time: imageLoading doubles as a
 * lock and a busy flag, while imageDataQueue holds the requests that arrive during a load.
 * gotoPage remembers the last applied PageCmd in currentCmd, so a repeat of the same page in
 * playback only scrolls instead of reloading. Strokes drawn locally are recorded in
 * DrawDataManager under MtConfig.xid.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.draw.DrawDataManager;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.http.StatisticsReporter;
import com.zalrerex.sdk.model.bean.PageCmd;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.whiteboard.drawable.CBitmap;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CDrawableGroup;
import com.zalrerex.whiteboard.listener.OnWhiteboardOperateListener;
import com.zalrerex.whiteboard.listener.OnWhiteboardPageFrameListener;
import com.zalrerex.whiteboard.model.PageBean;
import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class WhiteboardPresenterImpl implements WhiteboardDispatcher, IWhiteBoardOperator{
    protected WhiteBoardView whiteBoardView;
    private ViewGroup container;
    private Context context;
    /**
     * Last page command applied by gotoPage; later commands with the same pid and subPid are
     * compared against it, and clear() resets it to null so the next turn reloads fully.
     */
    private PageCmd currentCmd;
    PageCommandCallback pageCommandCallback;
    /**
     * Incremented for each generated whiteboard-page image string, so successive strings start
     * with 0, 1, 2 and so on.
     */
    int imageSequence = 0;

    /**
     * 图片数据排队逐个异步加载，加载结束后再取下一个
     */
    final ConcurrentLinkedQueue<Object[]> imageDataQueue = new ConcurrentLinkedQueue<>();
    /**
     * True while one CBitmap load is in flight; it is also the monitor guarding the
     * check-then-enqueue against imageDataQueue.
     */
    AtomicBoolean imageLoading = new AtomicBoolean();

    /**
     * Calls init immediately, so whiteBoardView exists from construction, but it is not shown
     * until setPPTContainer attaches it.
     */
    public WhiteboardPresenterImpl(Context context) {
        this.context = context;
        init();
    }
    
    @Override
    public void addDrawData(int pid, int type, String draw) {
        if (whiteBoardView == null) return;
        // Parses the raw string by type; unparseable input yields null and is dropped without
        // error.
        CDrawable drawable = DrawFactory.createPageDrawable(type, draw);
        if (drawable == null) return;
        // id 包含当前用户 xid 时转换
        if (!TextUtils.isEmpty(drawable.getId()) && drawable.getId().contains(MtConfig.xid)) {
            drawable.transfer();
        }
        whiteBoardView.addDrawData(pid, drawable);
    }

    @Override
    public void addImageData(final int pid, String pageXml) {
        if (whiteBoardView == null || context == null) return;
        // The check and the set happen under one lock, so two concurrent callers cannot both start
        // a load; the loser queues its {pid, pageXml} pair instead.
        synchronized (imageLoading) {
            if (imageLoading.get()) {
                imageDataQueue.add(new Object[]{pid, pageXml});
                return;
            }
            imageLoading.set(true);
        }
        // Both callbacks must release the busy flag or hand off to the next queued entry;
        // otherwise every later image would sit in the queue forever.
        CBitmap.create(context, pageXml, new CBitmap.OnBitmapLoadListener() {
            @Override
            public void complete(CBitmap bitmap) {
                // The image is only added if the view still exists and decoding produced a bitmap,
                // but the queue advances either way.
                if (whiteBoardView != null && bitmap != null) whiteBoardView.addImage(pid, bitmap);

                synchronized (imageLoading) {
                    if (imageDataQueue.isEmpty()) {
                        imageLoading.set(false);
                    } else {
                        // The flag is cleared before the recursive call so addImageData passes its
                        // busy check and starts this entry instead of re-queueing it; the nested
                        // synchronized block is reentrant on the same monitor.
                        Object[] param = imageDataQueue.poll();
                        imageLoading.set(false);
                        // Entries are only ever created as two-element {Integer, String} arrays,
                        // which the casts below rely on.
                        if (param != null && param.length == 2) {
                            addImageData((int) param[0], (String) param[1]);
                        }
                    }
                }
            }

            @Override
            public void failure(String sourcePath, String error) {
                // Failure performs the same hand-off as success, so one bad image does not block
                // the images behind it.
                synchronized (imageLoading) {
                    if (imageDataQueue.isEmpty()) {
                        imageLoading.set(false);
                    } else {
                        Object[] param = imageDataQueue.poll();
                        imageLoading.set(false);
                        if (param != null && param.length == 2) {
                            addImageData((int) param[0], (String) param[1]);
                        }
                    }
                }
                // Reports the failed source with the statistics identifiers; the type code is "4"
                // when playType is 1 and "5" otherwise.
                StatisticsReporter.report(sourcePath, error, StatisticalConfig.cid, MtConfig.playType == 1 ? "4" : "5",
                        StatisticalConfig.pid, StatisticalConfig.rid, StatisticalConfig.xid, MtConfig.hostGroup);
            }
        });
    }

    /**
     * Drops pending images and the remembered command; a load already in flight still delivers its
     * callback afterwards.
     */
    public void clear() {
        this.currentCmd  = null;
        this.imageLoading.set(false);
        this.imageDataQueue.clear();
        if (whiteBoardView != null) {
            whiteBoardView.reset();
        }
    }

    @Override
    public void clearAllDraw() {
        if (whiteBoardView == null) return;
        whiteBoardView.clearAll();
    }

    @Override
    public void clearPage() {
        if (whiteBoardView == null) return;
        whiteBoardView.clearPage();
    }

    @Override
    public void clearPageDraw(int userId) {
        if (whiteBoardView == null) return;
        whiteBoardView.clearPageDraw(userId);
    }

    public int getWhiteboardViewVisible() {
        if (null != whiteBoardView) {
            return whiteBoardView.getVisibility();
        }
        // With no view, reports VISIBLE as the default.
        return View.VISIBLE;
    }

    @Override
    public void gotoPage(String pageCmdJson, String hd) {
        if (TextUtils.isEmpty(pageCmdJson) || whiteBoardView == null) return;
        final PageCmd cmd = new PageCmd(pageCmdJson);
        cmd.setHd(hd);

        // 如果清屏，清除所有数据
        if (cmd.getDealNum() == 3) {
            whiteBoardView.clearAll();
            cmd.setHd("f");
            currentCmd = cmd;
            if (cmd.getPid() > 10000) return;
        }

        // In playback, a command for the page already shown only changes the scroll offset, and
        // for pids above 10000 possibly the colour, so the page is not reloaded.
        if (MtConfig.playType == 1 &&
                currentCmd != null &&
                currentCmd.getPid() == cmd.getPid() &&
                currentCmd.getSubPid() == cmd.getSubPid()){
            whiteBoardView.doScrollTo(0f, cmd.getScrollY());

            if (cmd.getPid() > 10000 && cmd.getColorValue() != currentCmd.getColorValue()) {
                whiteBoardView.setImageDrawable(cmd.getColorValue());
            }
            currentCmd = cmd;
            return;
        }

        ZalreRexLogger.d(cmd.getPid() > 10000 ? "翻到白板页" : String.format("翻到第%d页", cmd.getPid()));
        currentCmd = cmd;
        
        String path = cmd.getUrl();
        // With the proxy enabled, a previously downloaded local copy is preferred; if none exists
        // the remote URL is used.
        if (MtConfig.isProxy) {
            File file = DownloadFileUtil.getDownloadFile(context, cmd.getUrl());
            if (file != null && file.exists()) path = file.getAbsolutePath();
        }

        whiteBoardView.gotoPage(cmd.getPid(), path, cmd.getColorValue(), cmd.getScrollY(), new WhiteBoardView.OnGotoPageListener() {
            @Override
            public void success(Object... items) {
                // 如果是回放状态 当页面没有数据的时候请求数据
                if (MtConfig.playType == 1
                        && "t".equals(cmd.getHd())
                        && cmd.getDealNum() != 3) {
                    // Page commands are requested only when the view holds no draw data for this
                    // page, so revisiting a page does not fetch them again.
                    if (!whiteBoardView.hasPageDrawData(cmd.getPid())
                            && pageCommandCallback != null) {
                        pageCommandCallback.getPageCommand(cmd.getPid());
                    }
                }

                // 如果是翻到白板页
                if (cmd.getPid() > 10000 && cmd.getDealNum() == 10) {
                    whiteBoardView.setImageDrawable(-1);
                    String newWhiteboardData = String.format("%s|%s|001|1|1,0,0,1,-1,-1",
                            String.valueOf(imageSequence++), cmd.getUrl());
                    addImageData(cmd.getPid(), newWhiteboardData);
                }
            }

            @Override
            public void failure(String s, String s1) {

            }

            @Override
            public void onLoadItemFail(String error, String sourcePath) {
                StatisticsReporter.report(sourcePath, error, StatisticalConfig.cid, MtConfig.playType == 1 ? "4" : "5",
                        StatisticalConfig.pid, StatisticalConfig.rid, StatisticalConfig.xid, MtConfig.hostGroup);
            }
        });
    }

    public void init() {
        // The view fills its parent, and its mode and frame listener are fixed here from
        // MtConfig.playType at construction.
        whiteBoardView = new WhiteBoardView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        whiteBoardView.setLayoutParams(lp);
        whiteBoardView.setWhiteboardMode(MtConfig.playType == 1);
        whiteBoardView.setOnPageFrameListener(new OnWhiteboardOperateHandler());
    }

    @Override
    public void preloadPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return;
        if (this.whiteBoardView != null) this.whiteBoardView.preloadPage(pageUrl);
    }

    @Override
    public void redoDrawable() {
        if (whiteBoardView == null) return;
        whiteBoardView.redoDrawable();
    }

    public void release() {
        // Detaches from the stored container and drops the callback before releasing the view and
        // the shared DrawDataManager.
        if (container != null) container.removeView(this.whiteBoardView);
        this.pageCommandCallback = null;
        if (whiteBoardView != null) whiteBoardView.release();
        DrawDataManager.getInstance();
        DrawDataManager.release();
    }

    public void removeFromContainer() {
        if (whiteBoardView == null) return;
        // Uses the view's actual parent rather than the stored container, so the view is detached
        // wherever it currently sits.
        ViewGroup container = (ViewGroup) whiteBoardView.getParent();
        if (container != null) container.removeView(this.whiteBoardView);
    }


    @Override
    public void setDrawType(int drawType) {
        if (whiteBoardView == null) return;
        whiteBoardView.setDrawType(drawType);
    }
    
    /**
     * Passing true installs a listener that records local strokes; passing false installs null so
     * nothing is recorded.
     */
    public void setIsDraw(boolean canDraw) {
        this.whiteBoardView.setIsDraw(canDraw);
        whiteBoardView.startCallOperateListener(false);
        whiteBoardView.setOnOperateListener(canDraw ? new OnWhiteboardOperateListener() {
            @Override
            public void addDrawData(int pageId, CDrawable drawable) {
                if (drawable == null) return;
                // Groups are flattened, and each non-null child is stored individually under the
                // current user's xid and the page id.
                if (drawable instanceof CDrawableGroup) {
                    for (CDrawable cDrawable : ((CDrawableGroup) drawable).getDrawablesList()) {
                        if (cDrawable != null) DrawDataManager.getInstance().addDrawData(MtConfig.xid, pageId, cDrawable);
                    }
                } else {
                    DrawDataManager.getInstance().addDrawData(MtConfig.xid, pageId, drawable);
                }
            }
            
            @Override
            public void gotoPage(PageBean pip, int pageType, boolean scrolled, float scrollX, float scrollY) {

            }
            
            @Override
            public void clearPage(int pageId) {

            }
            
            @Override
            public void clearPPT(int pptId, int pageId) {
                
            }
            
            @Override
            public void addWhiteBoard(int id, int index) {

            }
        } : null);
    }

    public void setPPTContainer(ViewGroup container) {
        if (container == null) return;
        // Returns early when this container already holds the view; otherwise the view is detached
        // first, because Android's addView rejects a child that still has a parent.
        if (this.container == container && this.container != null &&
                whiteBoardView != null && this.container.indexOfChild(whiteBoardView) != -1) return;
        removeFromContainer();
        this.container = container;
        if (this.container != null && whiteBoardView != null) this.container.addView(whiteBoardView);
    }

    public void setPageCommandCallback(PageCommandCallback callback) {
        pageCommandCallback = callback;
    }

    @Override
    public void setPaintColor(int argb) {
        if (whiteBoardView == null) return;
        whiteBoardView.setPaintColor(argb);
    }

    @Override
    public void setStrokeWidth(int width) {
        if (whiteBoardView == null) return;
        whiteBoardView.setStrokeWidth(width);
    }

    @Override
    public void setTextSize(int size) {
        if (whiteBoardView == null) return;
        whiteBoardView.setTextSize(size);
    }

    public void setWhiteboardBackgroundColor(int color) {
        if (whiteBoardView == null) return;
        whiteBoardView.setBackgroundColor(color);
    }
    
    public void setWhiteboardLoadFailDrawable(Drawable drawable) {
        if (null != whiteBoardView) {
            whiteBoardView.setPPTLoadFailDrawable(drawable);
        }
    }

    public void setWhiteboardViewVisible(int visibility) {
        if (null != whiteBoardView) {
            whiteBoardView.setVisibility(visibility);
        }
    }

    @Override
    public void undoDrawable() {
        if (whiteBoardView == null) return;
        whiteBoardView.undoDrawable();
    }

    /**
     * Called during playback when a page is shown with no draw data, so the host can supply that
     * page's commands.
     */
    public interface PageCommandCallback {
        void getPageCommand(int pageId);
    }
    
    /**
     * Forwards page-frame rectangles to whatever listener is registered under key 12289 in
     * ListenerManager, and ignores the call if none is registered or it has another type.
     */
    static class OnWhiteboardOperateHandler implements OnWhiteboardPageFrameListener{
        @Override
        public void onWhiteboardPageFrame(Rect frame) {
            Object obj = ListenerManager.getInstance().getListener(12289);
            if (obj == null || !(obj instanceof OnWhiteboardPageFrameListener)) return;
            ((OnWhiteboardPageFrameListener) obj).onWhiteboardPageFrame(frame);
        }
    }
}
