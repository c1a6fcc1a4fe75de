package com.meituan.msc.mmpviews.shell;

/** A component of the shell layer (an element whose view the shell wraps). */
public interface ShellComponent {
}
