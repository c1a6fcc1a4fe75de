/*
 * Keeps shared VodPlayer instances keyed by PoolKey, capped at maxSize entries, and releases the
 * players it evicts or replaces. keyOrder lists keys in first-insertion order beside the map. put
 * evicts the head key when a new key would exceed the cap, and putting an existing key again does
 * not move it. remove hands an entry back without releasing its player, so the caller then owns
 * it.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放器缓存池。
 */
public class PlayerLruCache extends ConcurrentHashMap<PoolKey, SharePair<VodPlayer, Integer>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5951898711835921521L);
    }

    /**
     * Keys in the order they were first put; the head is the next key to be evicted.
     */
    public LinkedList<PoolKey> keyOrder;
    public int maxSize;

    public PlayerLruCache(int maxSize){
        super(maxSize);
        // When PatchProxy.isSupport reports a patch for this method, the call goes to
        // accessDispatch and the body below is skipped; most methods in these files open with the
        // same gate.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 6885916)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 6885916);
            return;
        }
        keyOrder = new LinkedList<>();
        this.maxSize = maxSize;
    }

    /**
     * 释放资源
     */
    public final void releaseValue(SharePair<VodPlayer, Integer> oldValue) {
        if (PatchProxy.isSupport(new Object[]{oldValue}, this, changeQuickRedirect, 4778271)) {
            PatchProxy.accessDispatch(new Object[]{oldValue}, this, changeQuickRedirect, 4778271);
            return;
        }
        if (oldValue == null) {
            return;
        }
        if (oldValue.first != null) {
            //释放旧的播放器
            oldValue.first.release();
        }
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10886834)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10886834);
            return;
        }
        // Drops every entry without calling releaseValue, so players still held in the map are not
        // released here.
        keyOrder.clear();
        super.clear();
    }

    @Override
    public SharePair<VodPlayer, Integer> put(PoolKey key, SharePair<VodPlayer, Integer> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 7816092)) {
            return (SharePair<VodPlayer, Integer>) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 7816092);
        }
        Log.i("PlayerLruCacheMap", "size:" + keyOrder.size() + ",msize:" + maxSize + ",key:" + key);
        if (key == null || value == null) {
            // Nulls are refused without storing anything, which also keeps them away from
            // ConcurrentHashMap, whose put rejects nulls.
            return null;
        }
        // Eviction applies only to a new key. Example: with maxSize 2 holding A then B, putting C
        // takes A from the head, releases A's player and deletes A, leaving the order B, C.
        if (!keyOrder.contains(key) && keyOrder.size() >= maxSize) {
            PoolKey first = keyOrder.removeFirst();
            SharePair<VodPlayer, Integer> oldValue = get(first);
            releaseValue(oldValue);
            super.remove(first);
        }

        if (keyOrder.contains(key)) {
            // 先拿这个值比一下
            SharePair<VodPlayer, Integer> preValue = get(key);
            Log.i("PlayerLruCacheMap", "prevalue:" + preValue + "value" + value);
            // 值不一样
            if (preValue != null && preValue.first != value.first) {
                releaseValue(preValue);
            }
        } else {
            keyOrder.add(key);
        }
        return super.put(key, value);
    }


    /**
     * 删除的时候不进行pause或者release.
     */
    public SharePair<VodPlayer, Integer> remove(PoolKey key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2766123)) {
            return (SharePair<VodPlayer, Integer>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2766123);
        }
        if (key == null) {
            return null;
        }
        keyOrder.remove(key);
        return super.remove(key);
    }

}
