package com.meituan.msi.provider;

/** Marks a container that reports its launch stages; API statistics are kept only for such containers. */
public interface IContainerStageProvider {
}
