// Stand-in for the WeCom (WeChat Work) open SDK, which no registry serves: the reply callback.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
