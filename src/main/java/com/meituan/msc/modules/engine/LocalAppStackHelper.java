/*
 * Keeps a history of app stacks across process runs: a SharedPreferences list of stack records,
 * each holding an "appStack" array of {appId, isBizPreload} entries. push adds an item to the
 * current run's record and then updateStack places that record in the history. On the first
 * updateStack after class load the record is appended, and on later calls it replaces the last
 * entry. The history is read lazily once into cachedStack, which the count methods scan. Each
 * write replaces the cache at once and saves to disk on an executor.
 */
package com.meituan.msc.modules.engine;

import android.content.SharedPreferences;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalAppStackHelper {

    /**
     * Only checked for emptiness in updateStack and never persisted.
     */
    public static final ArrayList<AppStackItem> appStackList = new ArrayList<>();
    public static final AtomicBoolean initialPushed = new AtomicBoolean(false);
    public static final CopyOnWriteArrayList<JSONObject> cachedStack = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean cacheLoaded = new AtomicBoolean(false);
    /**
     * This single object is the record placed into the history, so later appendItem calls also
     * change the copy already held in cachedStack.
     */
    public static final JSONObject currentStackJson = new JSONObject();

    public static void push(AppStackItem appStackItem) {
        appStackList.add(appStackItem);
        appendItem(appStackItem);
        updateStack();
    }

    public static void updateStack() {
        // 复制栈的内容
        List<JSONObject> stackList = copyStackList();

        // First call appends a new record; with 10 stored records the oldest is dropped first,
        // leaving 10.
        if (initialPushed.compareAndSet(false, true)) {
            // 首次push，在总栈的队尾记录当前栈
            if (stackList.size() >= 10) {
                stackList.remove(0);
            }
            // If no item was pushed yet, nothing is appended but the flag is still set, so later
            // calls replace the last stored record instead.
            if (!appStackList.isEmpty()) {
                stackList.add(currentStackJson);
            }
        } else {
            // 非首次push操作
            if (!stackList.isEmpty()) {
                // The last slot holds the record added by the first call, so it is refreshed with
                // the current state.
                stackList.set(stackList.size() - 1, currentStackJson);
            } else {
                stackList.add(currentStackJson);
            }
        }

        // 更新缓存和存储
        persistStack(stackList);
    }

    /**
     * 添加一个 item 到当前栈记录的 appStack 数组
     */
    public static void appendItem(AppStackItem appStackItem) {
        try {
            if (!currentStackJson.has("appStack")) {
                currentStackJson.put("appStack", new JSONArray());
            }

            JSONObject newItemJson = new JSONObject();
            newItemJson.put("appId", appStackItem.appId);
            newItemJson.put("isBizPreload", appStackItem.isBizPreload);

            // Entries accumulate in push order; JSON errors are swallowed and the item is then not
            // recorded.
            currentStackJson.getJSONArray("appStack").put(newItemJson);
        } catch (Exception ignored) {
        }
    }

    /**
     * 确保缓存中已初始化，如果没有则从 SharedPreferences 中读取
     */
    public static void ensureCacheInitialized() {
        // 使用 cacheLoaded 标志确保首次加载缓存
        if (cacheLoaded.compareAndSet(false, true)) {
            long t = System.currentTimeMillis();
            SharedPreferences sharedPreferences = MSCEnvHelper.getSharedPreferences("msc_local_app_stack");
            String stackJsonStr = sharedPreferences.getString("msc_local_app_stack", "");
            List<JSONObject> stackJsonList = new ArrayList<>();
            // A missing or empty string gives an empty history; a malformed element stops reading
            // but keeps the elements read before it.
            if (stackJsonStr != null && !stackJsonStr.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(stackJsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        stackJsonList.add(jsonObject);
                    }
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
            cachedStack.clear();  // 确保缓存初始状态干净
            cachedStack.addAll(stackJsonList);
            MSCLogger.log("MSCLocalAppStackHelper",
                    "ensureCachedStackListInitialized cost: " + (System.currentTimeMillis() - t));
        }
    }

    /**
     * 获取当前应用栈中 bizPreload=true 的总实例数（包括最新进入的实例）
     * @param appId 目标应用的 appId
     * @return 预加载实例总数
     */
    public static int countPreloadInstances(String appId) {
        // Starts at 1 for the instance now being entered; e.g. two stored records each holding one
        // preload entry for "a" give 3.
        int count = 1;

        CopyOnWriteArrayList<JSONObject> stackList = getCachedStack();
        try {
            // 遍历 cachedStack 中的所有栈实例
            for (JSONObject stackItem : stackList) {
                JSONArray appStackArray = stackItem.optJSONArray("appStack");
                if (appStackArray != null) {
                    // 遍历 appStack 数组，统计 bizPreload 为 true 且 appId 匹配的条目
                    for (int i = 0; i < appStackArray.length(); i++) {
                        JSONObject appStackItem = appStackArray.optJSONObject(i);
                        if (appStackItem != null
                                && appId.equals(appStackItem.optString("appId"))
                                && appStackItem.optBoolean("isBizPreload", false)) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // 出现异常时返回已统计的数量
        }

        return count;
    }

    /**
     * 获取该应用的实例数量（包括最新进入的实例）
     * 统计逻辑：
     * 每条栈记录中该 `appId` 出现多次时，除第一次外每出现一次，实例数加一
     */
    public static int countAppInstances(String appId) {
        int instanceCount = 1; // 初始化实例数

        // 遍历 cachedStack 中的每个 JSONObject
        for (JSONObject stackItem : getCachedStack()) {
            try {
                JSONArray appStackArray = stackItem.optJSONArray("appStack");
                if (appStackArray != null) {
                    int consecutiveCount = 0; // 记录该 appId 在本条栈记录中出现的次数

                    // 遍历 appStack 数组
                    for (int i = 0; i < appStackArray.length(); i++) {
                        JSONObject appStackItem = appStackArray.optJSONObject(i);
                        if (appStackItem != null && appId.equals(appStackItem.optString("appId"))) {
                            consecutiveCount++;
                        }
                    }

                    // 第一次出现不计入，其余每次出现计为一个实例
                    if (consecutiveCount > 1) {
                        instanceCount += consecutiveCount - 1;
                    }
                }
            } catch (Exception ignored) {
                // 异常处理，防止解析失败影响其他栈条目统计
            }
        }

        return instanceCount;
    }

    // 获取缓存的栈
    public static CopyOnWriteArrayList<JSONObject> getCachedStack() {
        ensureCacheInitialized();  // 确保缓存只被首次加载一次
        return cachedStack;
    }

    // 复制栈的内容
    public static List<JSONObject> copyStackList() {
        ensureCacheInitialized();
        // The copy lets updateStack edit freely; the cache changes only when persistStack replaces
        // its contents.
        return new ArrayList<>(cachedStack);
    }

    // 持久化栈的内容
    public static void persistStack(List<JSONObject> stackList) {
        // The cache is updated and the list serialised synchronously; the disk write runs later on
        // the executor.
        cachedStack.clear();
        cachedStack.addAll(stackList);
        // Serialised here, before the executor runs, so the saved string matches the list at this
        // moment even if the cache changes later.
        final String stackJsonStr = new JSONArray(stackList).toString();

        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor =
                        MSCEnvHelper.getSharedPreferences("msc_local_app_stack")
                                .edit();// 获取编辑器
                editor.putString("msc_local_app_stack", stackJsonStr);
                // commit writes synchronously, but on the executor thread rather than the
                // caller's.
                editor.commit();
            }
        });
    }

    /**
     * One pushed app entry; only its two fields are written into the stack record.
     */
    public static class AppStackItem {
        public String appId;
        public boolean isBizPreload;

        public AppStackItem(String appId, boolean isBizPreload) {
            this.appId = appId;
            this.isBizPreload = isBizPreload;
        }
    }
}
