/* Stand-in for the Xiaomi push SDK's message: the fields this app reads. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    /**
     * Lists only topic, alias and content, which are the only fields here; the SDK's message
     * carries more.
     */
    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", content=" + content + "}";
    }
}
