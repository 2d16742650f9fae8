// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (a received push message).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String messageId;
    private int notifyId;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public int getNotifyId() { return notifyId; }

    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},notifyId={" + notifyId + "},content={" + content + "}";
    }
}
