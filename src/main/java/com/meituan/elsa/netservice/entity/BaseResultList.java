/*
 * Same shape as BaseResult, with a List result; getResult hands out the stored list itself, so
 * changing it changes this object.
 */
package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

import java.util.List;

/** Answer of the effect server carrying a list. */
@Keep
public class BaseResultList<T> {
    public int code;
    public String message;
    public List<T> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getResult() {
        return result;
    }
}
