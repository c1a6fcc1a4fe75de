/*
 * A ShellComponent that also hands out its ShellDelegate through getDelegate.
 */
package com.meituan.msc.mmpviews.shell;

public interface ShellDelegateProvider extends ShellComponent {
    ShellDelegate getDelegate();
}
