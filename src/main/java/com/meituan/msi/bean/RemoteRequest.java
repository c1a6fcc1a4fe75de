/*
 * Mutable bean pairing a class name with one generic parameter, both null until their setters run;
 * the accessors only read and write the fields.
 */
package com.meituan.msi.bean;

/** A RemoteMethod call sent to another process: the method's class name and its argument. */
public class RemoteRequest<T> {
    private String className;
    private T param;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
