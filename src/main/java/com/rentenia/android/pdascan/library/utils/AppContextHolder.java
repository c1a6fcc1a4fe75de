/*
 * Holds the Application in a volatile static field; getApplication returns null until
 * setApplication has been called.
 */
package com.rentenia.android.pdascan.library.utils;

import android.app.Application;

public class AppContextHolder {
    public static volatile Application application;
    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}
