// Stand-in for the WeCom (WeChat Work) open SDK, which no registry serves: a mini-program card
// message (sender app, target mini program, page path, title and cover image).
package com.tencent.wework.api.model;

public class WWMediaMiniProgram extends BaseMessage {
    public String appPkg;
    public String appId;
    public String agentId;
    public String schema;
    public String username;
    public String path;
    public String title;
    public int miniProgramType;
    public byte[] hdImageData;
}
