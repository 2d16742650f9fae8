/*
 * Decodes whiteboard commands given as JSON, with a numeric type "t", a page "p" and content "c",
 * and turns each into one or more WhiteboardDispatcher calls. String input is parsed to JSON
 * first, and invalid JSON is ignored. Only types accepted by isWhiteboardCmd are dispatched, and
 * after release() every parse does nothing.
 */
package com.zalrerex.sdk.presenter;

import android.text.TextUtils;

import com.zalrerex.sdk.consts.OptCmdType;
import com.zalrerex.sdk.model.bean.DrawBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteboardCmdParser{

    private WhiteboardDispatcher dispatcher;

    public WhiteboardCmdParser(WhiteboardDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 清空数据
     */
    public void clearPage() {
        if (dispatcher != null)
            dispatcher.clearPage();
    }

    /**
     * 是否白板指令
     */
    public boolean isWhiteboardCmd(String cmd) {
        if (TextUtils.isEmpty(cmd))
            return false;

        JSONObject obj = null;
        try {
            obj = new JSONObject(cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return false;
        }

        return isWhiteboardCmd(obj);
    }


    public boolean isWhiteboardCmd(JSONObject jsonObject) {
        // "t" is read as text, so numeric 51 and string "51" both pass, while negatives or
        // decimals fail isDigitsOnly and are rejected.
        String typeStr = jsonObject.optString("t");
        if (TextUtils.isEmpty(typeStr) || !TextUtils.isDigitsOnly(typeStr)) {
            return false;
        }

        int type = Integer.parseInt(typeStr);
        // Besides the OptCmdType groups, 1113 and 161 are accepted explicitly.
        return OptCmdType.isSliderOptType(type) || OptCmdType.isDrawboardType(type) || OptCmdType.isClearType(type) || type == 1113 ||  type == 161;
    }

    /**
     * 解析并分发白板指令
     * @param cmd
     */
    public void parse(String cmd) {
        if (TextUtils.isEmpty(cmd))
            return;

        JSONObject obj = null;
        try {
            obj = new JSONObject(cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }

        parse(obj);
    }
    /**
     * 解析并分发白板指令
     * @param jsonObject
     */
    public void parse(JSONObject jsonObject) {
        if (!isWhiteboardCmd(jsonObject) || dispatcher == null) {
            return;
        }

        int type = jsonObject.optInt("t");
        // A missing "p" defaults to -1, which drops every command below except type 161.
        int page = jsonObject.optInt("p", -1);
        String content = jsonObject.optString("c");

        // Handled before the page check, so this command needs no page.
        if (type == 161) {//清除所有画笔
            dispatcher.clearAllDraw();
            return;
        }

        if (page < 0) {
            return;
        }
        switch (type) {
            case 1://清除白板
                dispatcher.clearPage();
                break;
            case 11://添加图片
                dispatcher.addImageData(page, content);
                break;
            case 1111:
            case 1113://预加载幻灯片
                dispatcher.preloadPage(content);
                break;
            case 51://幻灯片翻页
                // Display mode comes from "hd" and defaults to "t" when absent.
                String mode = jsonObject.optString("hd", "t");
                dispatcher.gotoPage(content, mode);
                break;
            case 31://包含其他绘画指令
                // Type 31 carries a list "d" of JSON strings, each with its own "t" and "c", all
                // applied to the outer page; a malformed entry is skipped and the rest still run.
                DrawBean drawBean = DrawBean.objectFromData(jsonObject.toString());
                if (drawBean != null && drawBean.d != null && drawBean.d.size() > 0) {
                    for (String c : drawBean.d) {
                        try {
                            JSONObject data = new JSONObject(c);
                            int t = data.optInt("t");
                            String cmdContent = data.optString("c");
                            dispatcher.addDrawData(page, t, cmdContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                // Accepted types without a case above are forwarded only if OptCmdType counts them
                // as draw types; all others are dropped.
                if (OptCmdType.isDrawboardType(type)) {
                    dispatcher.addDrawData(page, type, content);
                }
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // With the dispatcher cleared, parse and clearPage do nothing.
        dispatcher = null;
    }
}
