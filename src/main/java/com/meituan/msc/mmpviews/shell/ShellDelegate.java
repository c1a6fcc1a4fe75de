package com.meituan.msc.mmpviews.shell;

/** The part of a shell component that does its work for it. */
public interface ShellDelegate {
}
