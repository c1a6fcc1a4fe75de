package com.meituan.ssologin.entity.response;

public class AuthH5ApproveResponse {
}
