package com.sankuai.android.share.common;

public interface ShareCallback extends com.sankuai.android.share.interfaces.BaseShareCallback {

    void onShareReady();
}
