/*
 * Three failure callbacks: the main frame with a message, and core or normal resources with a list
 * and an error string.
 */
package com.meituan.android.bizpaysdk.delegate;

import java.util.ArrayList;

public interface MTBizPayResourceLoadFailedDelegate {
    void mainFrameLoadFailed(String msg);

    void coreResourceLoadFailed(ArrayList<String> list, String error);

    void normalResourceLoadFailed(ArrayList<String> list, String error);

}
