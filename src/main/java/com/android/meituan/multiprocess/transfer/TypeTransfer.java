package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

/**
 * 通过此方法可以支持某些类型在多进程中传递
 */
public interface TypeTransfer {
    /**
     * 描述t是用的属于什么类型
     *
     * @param t
     * @param dest
     */
    void writeToParcel(Object t, Parcel dest);

    /**
     * 表明dest中存在的数据类型的解析方法
     */
    Object readFromParcel(Parcel dest);

    /**
     * 描述这个Transfer是否支持当前类型的数据写到Parcel和从Parcel读出
     *
     * @param value
     * @return
     */
    boolean canTransfer(Object value);

}
