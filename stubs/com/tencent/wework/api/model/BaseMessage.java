// Stand-in for the WeCom (WeChat Work) open SDK, which no registry serves: base of its messages.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
