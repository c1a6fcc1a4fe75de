/*
 * Items are keyed by their id string in load order. selected holds keys in pick order, so a key's
 * position plus one is the order sent to the callback. selectMedia and unselectMedia check and
 * change only that list, and updateSelectedOrder sorts it.
 */
package com.meituan.android.elsa.clipper.album;

import com.meituan.android.elsa.clipper.album.ui.AlbumItemCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择状态：已选条目按选择顺序排列，选中/取消通过AlbumItemCallback通知
 */
public class AlbumController {
    /**
     * Replaced by setItems, which leaves selected as it is.
     */
    public final Map<String, AlbumItem> items = new LinkedHashMap<>();
    public final List<String> selected = new ArrayList<>();
    public final AlbumConfig config;
    public AlbumItemCallback callback;
    /** 视频最短时长，毫秒；更短的视频不能选 */
    public int videoMinDuration;

    public AlbumController(AlbumConfig config) {
        this.config = config;
    }

    public void setItems(List<AlbumItem> list) {
        items.clear();
        for (AlbumItem item : list) {
            items.put(item.key(), item);
        }
    }

    /** 选中key对应的条目，超过maxCount（大于0时）或视频过短时不选；回调的order从1开始 */
    public boolean selectMedia(String key) {
        AlbumItem item = items.get(key);
        // Unknown keys and keys already picked are refused.
        if (item == null || selected.contains(key)) {
            return false;
        }
        // A maxCount of 0 or less means no limit; with maxCount 9 and nine picked, the tenth is
        // refused.
        if (config != null && config.maxCount > 0 && selected.size() >= config.maxCount) {
            return false;
        }
        if (item.type() == AlbumItem.Type.VIDEO && item.duration() < videoMinDuration) {
            return false;
        }
        selected.add(key);
        if (callback != null) {
            // The order is the new list size, e.g. the third pick reports 3; the callback gets a
            // null view.
            callback.onMediaSelected(null, item, selected.size());
        }
        return true;
    }

    public boolean unselectMedia(String key) {
        int order = selected.indexOf(key);
        if (order < 0) {
            return false;
        }
        // Later picks move up one place, but they get no callback for their new order.
        selected.remove(order);
        if (callback != null) {
            callback.onMediaUnselected(null, items.get(key), order + 1);
        }
        return true;
    }

    public void setVideoMinDuration(int duration) {
        videoMinDuration = duration;
    }

    /** 按JS给的顺序(从1开始)重排已选条目，未给顺序的排在后面 */
    public void updateSelectedOrder(final Map<String, Integer> orderMap) {
        java.util.Collections.sort(selected, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Integer oa = orderMap.get(a);
                Integer ob = orderMap.get(b);
                // Keys missing from the map sort as MAX_VALUE; the sort is stable, so they keep
                // their order among themselves. E.g. selected [a, c, b] with {b:1, a:2} becomes
                // [b, a, c].
                return Integer.compare(oa == null ? Integer.MAX_VALUE : oa, ob == null ? Integer.MAX_VALUE : ob);
            }
        });
    }
}
