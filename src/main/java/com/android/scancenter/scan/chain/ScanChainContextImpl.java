/*
 * Walks an ordered list of ScanChainHandler steps. Each proceed call builds a fresh context with
 * the index advanced by one and hands it to the handler at the current index, so a handler
 * continues the chain by calling proceed on the context it was given. The list, Android context,
 * callback, settings and tag are shared by every context.
 */
package com.android.scancenter.scan.chain;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.List;

/**
 * 链式调用的实现类
 */
public class ScanChainContextImpl implements ScanChainHandler.ScanChainContext {

    /**
     * 调用的顺序
     **/
    public final List<ScanChainHandler> chain;

    /**
     * 当前要执行的处理器下标
     **/
    public final int index;

    /**
     * APP上层调用扫描的上下文
     **/
    @NonNull
    public final Context context;

    /**
     * 蓝牙适配器
     */
    public MtBluetoothAdapter adapter;

    public final DeviceScanListener callback;

    /**
     * 传递至底层的扫描参数信息
     **/
    public final ScanSetting settings;

    /**
     * 当前扫描调用的签名标识
     **/
    public final String tag;


    public ScanChainContextImpl(int index, List<ScanChainHandler> chain, @NonNull Context context,
                         DeviceScanListener callback, ScanSetting settings, String tag) {
        this.index = index;
        this.chain = chain;
        this.context = context;
        this.callback = callback;
        this.settings = settings;
        this.tag = tag;
    }

    @Override
    public boolean proceed() {
        // Example with three handlers: the context at 0 runs handler 0 with a context at 1, and so
        // on until the context at 3 returns true without running anything.
        if (index < chain.size()) {
            //构建下一个上下文
            ScanChainContextImpl next = new ScanChainContextImpl(index + 1, chain, context,
                    callback, settings, getTag());
            return chain.get(index).handle(next);
        } else {
            return true;
        }
    }

    /**
     * A created adapter is not kept in the field, so each call without a preset adapter creates a
     * new one, which may be null.
     */
    @Override
    public MtBluetoothAdapter getAdapter() {
        //已持有适配器时直接返回
        if (adapter != null) {
            return adapter;
        }

        //通过隐私库创建蓝牙适配器
        return Privacy.createBluetoothAdapter(getTag());
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public DeviceScanListener getCallback() {
        return callback;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ScanSetting getSettings() {
        return settings;
    }


}
