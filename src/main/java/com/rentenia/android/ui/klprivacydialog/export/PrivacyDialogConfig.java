/*
 * Carries the privacy-dialog settings: a builder with the policy name, link, content and button
 * labels, plus the activity launch held back until the user answers. A PrivacyConfigBuilder is
 * made with a name and url, optionally given content, and build() wraps it in a config. The
 * pending redirect is filled in later by the launch interceptor.
 */
package com.rentenia.android.ui.klprivacydialog.export;

import android.support.annotation.NonNull;

public class PrivacyDialogConfig {

    public PrivacyConfigBuilder builder;
    // 待启动的页面信息
    public PendingActivity pendingRedirect;

    public PrivacyDialogConfig(@NonNull PrivacyConfigBuilder builder) {
        this.builder = builder;
    }

    public PrivacyConfigBuilder getBuilder() {
        return builder;
    }

    public PendingActivity getPendingRedirect() {
        return pendingRedirect;
    }

    /**
     * Overwrites any earlier value, so only the most recent intercepted launch is kept.
     */
    public void setPendingRedirect(PendingActivity pendingRedirect) {
        this.pendingRedirect = pendingRedirect;
    }

    public static class PrivacyConfigBuilder {

        public String name;
        public String url;
        public String title;
        public String content;
        /**
         * The button labels default to fixed Chinese strings and have no setters, so they can be
         * changed only through the public fields.
         */
        public String positiveText = "同意";
        public String negativeText = "不同意";
        public String agreeText = "同意";
        public String laterText = "暂不";
        public int type;

        /**
         * @param name     隐私政策名称
         * @param url      隐私政策链接
         */
        public PrivacyConfigBuilder(@NonNull String name, @NonNull String url) {
            this.name = name;
            this.url = url;
        }

        /**
         * Each call wraps the same builder instance in a new config, so later changes to the
         * builder show through in every config built from it.
         */
        public PrivacyDialogConfig build() {
            return new PrivacyDialogConfig(this);
        }

        public PrivacyConfigBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public int getType() {
            return type;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public String getUrl() {
            return url;
        }

        public String getAgreeText() {
            return agreeText;
        }

        public String getLaterText() {
            return laterText;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }
    }
}
