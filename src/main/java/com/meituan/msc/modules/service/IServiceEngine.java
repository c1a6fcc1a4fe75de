package com.meituan.msc.modules.service;

/** The engine that runs a runtime's service code. */
public interface IServiceEngine {
}
