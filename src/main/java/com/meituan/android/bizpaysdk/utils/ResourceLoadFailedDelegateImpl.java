/*
 * Implements the resource-load-failed delegate by logging each callback at debug level and
 * forwarding its arguments unchanged to the BizPayHandleUtils singleton.
 */
package com.meituan.android.bizpaysdk.utils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;

import java.util.ArrayList;

public class ResourceLoadFailedDelegateImpl implements MTBizPayResourceLoadFailedDelegate {
    @Override
    public void coreResourceLoadFailed(ArrayList<String> coreResourceUrls, String info) {
        BizPayLogger.debug("coreResourceLoadFailed-1:{0}", info);
        BizPayHandleUtils.getInstance().sendCoreLoadFailed(coreResourceUrls, info);
    }

    @Override
    public void mainFrameLoadFailed(String info) {
        BizPayLogger.debug("mainFrameLoadFailed-1:{0}", info);
        BizPayHandleUtils.getInstance().sendMainFrameLoadFailed(info);
    }

    @Override
    public void normalResourceLoadFailed(ArrayList<String> coreResourceUrls, String info) {
        BizPayLogger.debug("normalResourceLoadFailed-1:{0}", info);
        BizPayHandleUtils.getInstance().sendNormalLoadFailed(coreResourceUrls, info);
    }
}
