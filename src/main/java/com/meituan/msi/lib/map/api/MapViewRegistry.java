/*
 * Keeps one lazily created, shared store that map components use to find a view's map API handler
 * by integer key and to hold API calls queued before that handler exists. The native map delegate
 * writes handlers here and replays the queue.
 */
package com.meituan.msi.lib.map.api;

import android.util.SparseArray;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.lib.map.MapApiMethod;
import com.meituan.msi.lib.map.api.interfaces.MapApi;

import java.util.ArrayList;

/**
 * MSC原生创建方式的地图视图注册表单例，用于存放各视图的map api句柄以及待处理的map api调用
 */
public class MapViewRegistry {

    static {
        PaladinFacade.recordId(-5655656464859905562L);
    }

    public SparseArray<MapApi> viewHandlers;
    /**
     * Replayed entries are set to null rather than removed, so readers must skip null slots.
     */
    public ArrayList<MapApiMethod> pendingApis;
    public static MapViewRegistry instance;

    public MapViewRegistry() {
        viewHandlers = new SparseArray<>();
        pendingApis = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls create only one shared instance.
     */
    public synchronized static MapViewRegistry getInstance() {
        if (instance == null) {
            instance = new MapViewRegistry();
        }
        return instance;
    }
}
