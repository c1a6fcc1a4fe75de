/*
 * Runnable that passes the chosen URIs, the callback's FileApi and context, and the request's
 * privacy scene token to FileApi.handleChosenUris.
 */
package com.meituan.msi.api.file;

import com.meituan.msi.api.common.MtPrivacyParam;

import java.util.ArrayList;

public class ChooseFileResultTask implements Runnable {

    public final ChooseFileCallback callback;
    public final ArrayList uris;

    public ChooseFileResultTask(ChooseFileCallback callback, ArrayList uris) {
        this.callback = callback;
        this.uris = uris;
    }

    @Override
    public void run() {
        MtPrivacyParam privacyParam = callback.param._mt;
        // A request without an _mt block sends an empty scene token rather than null.
        FileApi.handleChosenUris(callback.fileApi, uris, callback.context, privacyParam == null ? "" : privacyParam.sceneToken);
    }
}
