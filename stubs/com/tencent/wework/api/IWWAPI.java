// Stand-in for the WeCom (WeChat Work) open SDK, which no registry serves: the types the app's
// WeCom share uses. Nothing here talks to WeCom; no WeCom app exists on this host.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
