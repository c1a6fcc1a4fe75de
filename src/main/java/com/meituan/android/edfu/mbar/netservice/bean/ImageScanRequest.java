/*
 * Request bean for an image scan call. It carries string identifiers for client, project, trace,
 * task and group, plus a channel, free-form extra text and a nested Image that holds the payload.
 * Every field has a getter and setter pair, and Keep leaves the names intact under code shrinking.
 * ImageTag has the same shape as Image, but no field here refers to it.
 */
package com.meituan.android.edfu.mbar.netservice.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

@Keep
public class ImageScanRequest {

    private String clientId;
    private String projectId;
    private String traceId;
    /**
     * Held as an object whose single value field carries the image data, rather than as a plain
     * string.
     */
    private Image image;
    private String taskId;
    private String groupId;
    private String extra;
    private String channel;

    static {
        PaladinFacade.recordId(6100913054204559520L);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static class Image {
        /**
         * Public, with a setter and no getter, so readers access the field directly.
         */
        public String value;

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ImageTag {
        /**
         * Same single-field shape as Image.
         */
        public String value;

        public void setValue(String value) {
            this.value = value;
        }
    }
}
