package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON); no code in the tree reads its fields yet. */
public class AuthH5ApproveResponse {
}
