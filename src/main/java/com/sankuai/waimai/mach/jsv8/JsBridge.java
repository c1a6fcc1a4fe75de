package com.sankuai.waimai.mach.jsv8;

import android.app.Activity;

import com.sankuai.waimai.mach.manager.cache.PageCache;
import com.sankuai.waimai.mach.model.data.DataModel;

import java.util.List;
import java.util.Map;

/**
 * 和 JavaScript 环境交互的接口
 */
public interface JsBridge {

    /**
     * Sets up the JavaScript side. No order against bindPage is shown here, so callers must not
     * assume one.
     */
    void prepare();

    /**
     * 将一个数据模型绑定为一个页面
     *
     * @param pageCache        模板树
     * @param activity         依附的context
     * @param dataModel        数据
     */
    void bindPage(final PageCache pageCache, final Activity activity, final DataModel dataModel);

    /**
     * No contract is given here beyond the name. Implementations decide what is pending and when
     * it is sent.
     */
    void flush();

    /**
     * 将一个事件派发到 JS 环境
     *
     * @param eventName event name
     * @param params    event params
     */
    void dispatchEvent(String eventName, Map<String, Object> params);

    /**
     * 回调一个方法
     *
     * @param eventKey       方法名
     * @param args           方法参数
     * @param callback2      回调
     */
    void callFunction(String eventKey, List<Object> args, final Callback2 callback2);

    void fireEvent(String eventName, Map<String, Object> args);

    /**
     * Tears down the bridge. Whether a later reset or bindPage may follow is left to the
     * implementation.
     */
    public void onDestroy();

    interface Callback2 {

    }

    /**
     * Separate from onDestroy. The interface does not say whether the bridge stays usable
     * afterwards.
     */
    void reset();
}
