/*
 * Runnable that forwards a picker result to ImageApi.handleResult. It passes the stored api,
 * context, request, param, compress flag and source with the chosen list and index.
 */
package com.meituan.msi.api.image;

import java.util.ArrayList;

public class ChooseResultTask implements Runnable {
    public final ChooseResultCallback chooser;
    public final ArrayList list;
    public final int index;

    public ChooseResultTask(ChooseResultCallback chooser, ArrayList list, int index) {
        this.chooser = chooser;
        this.list = list;
        this.index = index;
    }

    @Override
    public void run() {
        ImageApi.handleResult(chooser.api, chooser.context.request, list, chooser.context, index, chooser.param, chooser.compress, chooser.source);
    }
}
