/*
 * Receives TypeTransfer instances offered during process initialization.
 */
package com.android.meituan.multiprocess.init;

import com.android.meituan.multiprocess.transfer.TypeTransfer;

public interface TypeTransferReceiver {
    void accept(TypeTransfer transfer);
}
