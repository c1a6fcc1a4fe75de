/*
 * Source-only annotation with two int choice constants: STILL_USE is 3 and UPDATE_MOBILE is 4.
 */
package com.meituan.passport.bindphone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChangeMobileWindowManager$Choise {
    int STILL_USE = 3;
    int UPDATE_MOBILE = 4;
}
