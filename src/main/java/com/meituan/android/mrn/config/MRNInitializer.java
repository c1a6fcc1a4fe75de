/*
 * Single hook that receives the Application instance through init.
 */
package com.meituan.android.mrn.config;

import android.app.Application;

public interface MRNInitializer {

    void init(Application application);

}
