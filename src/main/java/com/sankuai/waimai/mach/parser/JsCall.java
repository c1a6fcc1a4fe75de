/*
 * Records one JS call taken from a template. A null argument list becomes an empty ArrayList, so
 * getArgs never yields null, while a given list is kept as it is.
 */
package com.sankuai.waimai.mach.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A JS function call bound in a template: the method name and its arguments.
 */
public class JsCall implements Serializable {
    private final String methodName;
    private final List<Object> args;

    public JsCall(String methodName, List<Object> args) {
        this.methodName = methodName;
        this.args = args == null ? new ArrayList<Object>() : args;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<Object> getArgs() {
        return args;
    }
}
