/*
 * Holds an application context and an engine callback after init, reports six native library
 * names, and routes stop to releaseEngine.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

public class DynLoaderTxEngine extends DynLoaderBase {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2124493895077966213L);
    }

    public Context context;
    public EngineCallback loader;

    /**
     * The public array is returned by reference, so changes made by callers persist across calls.
     */
    public String[] libraryNames = {"txffmpeg", "downloadproxy", "tpthirdparties-master", "txsoundtouch", "liteavsdk", "tpcore-master"};

    @Override
    public void init(Context context, EngineCallback loader) {
        super.init(context, loader);
        // Storing the application context ties the field to the process lifetime instead of the
        // caller's context.
        this.context = context.getApplicationContext();
        this.loader = loader;
    }

    @Override
    public void stop() {
        releaseEngine();
    }

    @Override
    public String[] getLibraryNames() {
        return libraryNames;
    }

    public void releaseEngine(){
    }
}
