/*
 * Work that RemoteCaller can run: it supplies its argument and returns a RemoteResult.
 */
package com.meituan.msi.api.ipc;

import com.meituan.msi.bean.RemoteResult;

public interface RemoteMethod<T> {

    T getArgument ();

    RemoteResult invoke(T param);

}
