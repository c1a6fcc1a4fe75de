package com.sankuai.meituan.retrofit2;

/** Result callback of {@link Call#enqueue}. */
public interface Callback<T> extends ResponseCallback<T> {
}
