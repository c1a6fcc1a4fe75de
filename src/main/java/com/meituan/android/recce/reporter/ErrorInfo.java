/*
 * Carries one error report as plain public fields. The constructor copies them in without checks,
 * so any field may be null or changed after construction.
 */
package com.meituan.android.recce.reporter;

/**
 * One error reported by the Recce host or platform: category and level codes, the reporting
 * project and its version, the secondary category (error name) and the content.
 */
public class ErrorInfo {
    /**
     * category, code and level are raw numbers, and no constants for them are defined here.
     */
    public int category;
    public int code;
    public int level;
    public String project;
    public String version;
    public String secCategory;
    public String content;

    public ErrorInfo(int category, int code, int level, String project, String version, String secCategory, String content) {
        this.category = category;
        this.code = code;
        this.level = level;
        this.project = project;
        this.version = version;
        this.secCategory = secCategory;
        this.content = content;
    }
}
