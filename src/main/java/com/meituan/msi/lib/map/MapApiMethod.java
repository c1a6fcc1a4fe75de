/*
 * Pairs a public MapApiImpl method with the context to call it with, and queues the pair on the
 * MapViewRegistry singleton's pending list.
 */
package com.meituan.msi.lib.map;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.api.MapApiImpl;
import com.meituan.msi.lib.map.api.MapViewRegistry;

import java.lang.reflect.Method;

public class MapApiMethod{
    public Method method;
    public MsiContext callback;

    public MapApiMethod(Method method, MsiContext callback) {
        this.method = method;
        this.callback = callback;
    }
    public static void register(String methodName, MsiContext callback){
        MapApiMethod tempMethod = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly MsiContext.
            tempMethod = new MapApiMethod(MapApiImpl.class.getMethod(methodName, MsiContext.class), callback);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        MapViewRegistry.getInstance().pendingApis.add(tempMethod);
    }
}
