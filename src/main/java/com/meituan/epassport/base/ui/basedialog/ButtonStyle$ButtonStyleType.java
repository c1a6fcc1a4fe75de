/*
 * Member-less marker annotation kept only in source, absent at runtime.
 */
package com.meituan.epassport.base.ui.basedialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ButtonStyle$ButtonStyleType {}
