// Stand-in for the WeCom (WeChat Work) open SDK, which no registry serves: a reply with an error
// code (0 = success) and message.
package com.tencent.wework.api.model;

public class WWSimpleRespMessage extends BaseMessage {
    public int errCode;
    public String errMsg;
}
