/*
 * Keeps an environment tree and a set of URL forward rules, and uses them to rewrite request URLs
 * to the chosen test environment. The env list is fetched through DevOnekeySwitchTestEnvRetrofit
 * and turned into EnvNode roots. Picking an env fetches its module list, which buildUrlMap turns
 * into a prod-URL-to-effect-URL map. applyForwardRules merges that map with a fixed set of default
 * host rules, persists the rules as "origin=>target" strings, reparses them into forwardRules and
 * notifies listeners. rewriteUrl lazily loads the persisted rules and applies them. All state is
 * static and shared between callers.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class SwitchTestEnvManager {

    /**
     * Application context used for storage and toasts; most storage methods do nothing while it is
     * null, so setAppContext or init must run first.
     */
    public static volatile Context appContext = null;

    /**
     * Callbacks are held only weakly through the WeakHashMap, so a listener nobody else references
     * can drop out; callers must keep their own reference.
     */
    public static Set<EnvChangeCallback> listeners = Collections
            .newSetFromMap(new WeakHashMap<>());

    public static void addListener(EnvChangeCallback callback) {
        if(callback == null){
            return;
        }
        listeners.add(callback);
    }

    /**
     * Tree node for one env. Roots are either core envs with no children or groups whose children
     * come from "commonEnvList"; modules caches the env's fetched module URLs.
     */
    public static final class EnvNode {
        public String name;
        public int id;
        public List<EnvNode> children = new ArrayList<>();
        public List<ModuleEnv> modules = new ArrayList<>();
        // set once one of the children has been looked up; the children are then counted as listed
        public boolean childSelected;

        public EnvNode(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * One module's production and env URLs; buildUrlMap reads only prodHttpUrl, prodHttpsUrl and
     * effectUrl.
     */
    public static final class ModuleEnv {
        public int moduleId;
        public String moduleName;
        public String envName;
        public String envHttpUrl;
        public String envHttpsUrl;
        public String prodName;
        public String prodHttpUrl;
        public String prodHttpsUrl;
        public String effectUrl;
    }

    /**
     * Root nodes in server order; loadEnvTree fills this only while it is empty.
     */
    public static List<EnvNode> envs = new ArrayList<>();
    /**
     * Modules of the env last loaded by loadEnvById or PendingEnvCallback; refreshSelectedEnv sets
     * it to null.
     */
    public static List<ModuleEnv> currentModules = new ArrayList<>();
    /**
     * Env whose rules are applied; set by resolveCurrentEnv and switchToEnv, cleared by resetEnv
     * and the reload methods.
     */
    public static EnvNode currentEnv;
    /**
     * Env picked through loadEnvById; its rules are applied only while it is also currentEnv.
     */
    public static EnvNode selectedEnv;

    /**
     * Replaces the node's list reference rather than copying; a null env is ignored, which
     * EnvLoadCallback relies on for ids not in the tree.
     */
    public static synchronized void attachModules(List<ModuleEnv> modules, EnvNode env) {
        if (env == null) {
            return;
        }
        env.modules = modules;
    }

    public static synchronized void clearRules() {
        forwardRules.clear();
    }

    /**
     * Turns stored "origin=>target" strings into [origin, target] pairs and swaps the whole list
     * in, so earlier rules are discarded rather than merged.
     */
    public static synchronized void parseForwardRules(Set<String> rules) {
        List<String[]> temp = new ArrayList<>();
        for (String rule : rules) {
            String[] splitRule = rule.split("=>");
            if (splitRule.length == 2) {
                temp.add(splitRule);
            }
        }

        forwardRules = temp;
    }

    /**
     * An empty or null params is shown as the text "null" after the resource string; nothing is
     * shown without appContext.
     */
    public static void showToast(final int stringResId, String params) {
        if (TextUtils.isEmpty(params)) {
            params = "null";
        }

        if (appContext == null) {
            return;
        }

        final String message = appContext.getResources().getString(stringResId)
                + params;

        // Posting to the main looper lets callers on any thread use this; the toast and its timer
        // are both created on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    return;
                }
                // With a 3000 ms total and 1000 ms interval, the toast is re-shown on each tick
                // and cancelled in onFinish.
                long TOAST_LENGTH = TimeUnit.SECONDS.toMillis(3);
                final Toast toast = Toast.makeText(
                        appContext.getApplicationContext(), message,
                        Toast.LENGTH_LONG);
                toast.show();
                // keeps the toast visible for the whole period
                CountDownTimer countDownTimer = new CountDownTimer(
                        TOAST_LENGTH, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        toast.show();
                    }

                    @Override
                    public void onFinish() {
                        toast.cancel();
                    }
                };
                countDownTimer.start();
            }
        });
    }

    /**
     * Builds the tree from the cached DevOnekeySwitchTestEnvRetrofit.envList, not from an
     * argument. It returns at once when envs is already filled, so a rebuild needs envs cleared
     * first.
     */
    public static void loadEnvTree() {
        if (envs.size() > 0) {
            return;
        }
        Map list = DevOnekeySwitchTestEnvRetrofit.envList;
        if (list == null) {
            return;
        }
        Map data = (Map) list.get("data");
        if (data == null) {
            return;
        }

        // "coreEnv" entries become childless roots; each "commonEnv" group becomes a root holding
        // its "commonEnvList" entries as children.
        List coreEnvs = (List) data.get("coreEnv");
        List commonEnvs = (List) data.get("commonEnv");
        if (coreEnvs != null) {
            for (Iterator iterator = coreEnvs.iterator(); iterator.hasNext(); ) {
                Map envData = (Map) iterator.next();
                String name = (String) envData.get("envName");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Ids arrive as Double and are truncated to int, for example 12.0 becomes 12; a
                // missing id throws a NullPointerException while unboxing.
                int id = (int) ((double) (Double) envData.get("id"));
                envs.add(new EnvNode(name, id));
            }
        }
        if (commonEnvs != null) {
            for (Iterator iterator = commonEnvs.iterator(); iterator
                    .hasNext(); ) {
                Map groupData = (Map) iterator.next();
                String groupName = (String) groupData.get("groupName");
                // A group with an empty name is skipped along with all of its children.
                if (TextUtils.isEmpty(groupName)) {
                    continue;
                }

                int groupId = (int) ((double) (Double) groupData
                        .get("groupId"));
                EnvNode parent = new EnvNode(groupName, groupId);
                envs.add(parent);
                List childEnvs = (List) groupData.get("commonEnvList");
                if (childEnvs != null) {
                    for (Iterator cit = childEnvs.iterator(); cit
                            .hasNext(); ) {
                        Map childData = (Map) cit.next();
                        String childName = (String) childData.get("envName");
                        if (TextUtils.isEmpty(childName)) {
                            continue;
                        }
                        int childId = (int) ((double) (Double) childData
                                .get("id"));
                        parent.children.add(new EnvNode(childName, childId));
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list on a null response or a missing "data" list. Each item needs a numeric
     * moduleId, while the string fields may be null.
     */
    public static List<ModuleEnv> parseModules(Map response) {
        List<ModuleEnv> modules = new ArrayList<>();
        if (response == null) {
            return modules;
        }
        List data = (List) response.get("data");
        if (data == null) {
            return modules;
        }

        for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
            Map item = (Map) iterator.next();
            ModuleEnv module = new ModuleEnv();
            module.moduleId = (int) ((double) (Double) item.get("moduleId"));
            module.moduleName = (String) item.get("moduleName");
            module.envName = (String) item.get("envName");
            module.envHttpUrl = (String) item.get("envHttpUrl");
            module.envHttpsUrl = (String) item.get("envHttpsUrl");
            module.prodName = (String) item.get("prodName");
            module.prodHttpUrl = (String) item.get("prodHttpUrl");
            module.prodHttpsUrl = (String) item.get("prodHttpsUrl");
            module.effectUrl = (String) item.get("effectUrl");

            modules.add(module);
        }

        return modules;
    }

    /**
     * Returns null, not an empty map, for a null or empty list, and callers test for null to mean
     * "nothing to apply". Both the http and https prod URLs of a module map to its effectUrl; a
     * later module with the same prod URL overwrites an earlier one.
     */
    public static Map<String, String> buildUrlMap(List<ModuleEnv> modules){
        Map<String, String> urlMap = null;
        if (modules != null && modules.size() != 0) {
            urlMap = new HashMap<>();
            for (ModuleEnv module : modules) {
                urlMap.put(module.prodHttpUrl, module.effectUrl);
                urlMap.put(module.prodHttpsUrl, module.effectUrl);
            }
        }

        return urlMap;
    }

    /**
     * Counts the rows of the flattened list: every root, plus the children of roots marked
     * childSelected. For example, roots A (no children) and G (three children, childSelected) give
     * 1 + 1 + 3 = 5.
     */
    public static int countEnvs(List<EnvNode> roots) {
        int count = 0;
        for (EnvNode root : roots) {
            count++;
            if (root.children.size() == 0 || !root.childSelected) {
                continue;
            }
            count += root.children.size();
        }

        return count;
    }

    /**
     * Walks the same flattening as countEnvs, so indices match: with the example there, 0 is A, 1
     * is G and 3 is G's second child. A negative or too-large index returns null.
     */
    public static EnvNode findEnvByIndex(int selectedIndex, List<EnvNode> roots) {
        if (selectedIndex < 0) {
            return null;
        }

        int index = 0;
        for (EnvNode root : roots) {
            if (selectedIndex == index) {
                return root;
            }
            index++;
            // Children of a group that is not marked childSelected take no index, so they cannot
            // be reached by position.
            if (root.children.size() == 0 || !root.childSelected) {
                continue;
            }
            for (EnvNode child : root.children) {
                if (selectedIndex == index) {
                    return child;
                }
                index++;
            }
        }

        return null;
    }

    /**
     * Searches all children whatever childSelected says, so collapsed groups are searched too; -1,
     * the stored "no selection" value, returns null.
     */
    public static synchronized EnvNode findEnvById(int envId) {
        if (envId < 0) {
            return null;
        }

        for (EnvNode root : envs) {
            if (root.id == envId) {
                return root;
            }
            for (EnvNode child : root.children) {
                if (child.id == envId) {
                    // Finding a child marks its group, which makes its children count and index as
                    // rows in countEnvs and findEnvByIndex.
                    root.childSelected = true;
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Prefers the in-memory current env's name and falls back to the stored name. It returns ""
     * when no context is available or nothing is stored.
     */
    public static String getCurrentEnvName(Context context) {
        if (appContext == null && context != null) {
            setAppContext(context);
        }

        if (appContext == null) {
            return "";
        }

        if (currentEnv != null && !TextUtils.isEmpty(currentEnv.name)) {
            return currentEnv.name;
        } else {
            return CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick", 2)
                    .getString("key_dev_one_key_switch_test_env_name", "");
        }
    }

    /**
     * Returns -1 when no context is set or no env id is stored.
     */
    public static int getCurrentEnvId() {
        if (appContext != null) {
            return CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick", 2)
                    .getInteger("key_dev_one_key_switch_test_env_id", -1);
        }
        return -1;
    }

    /**
     * Rules are read from storage only while the in-memory list is empty. An empty stored set
     * leaves the list empty, so it is read again on the next call.
     */
    public static synchronized void loadForwardRules(Context context) {
        if(forwardRules.size() != 0){
            return;
        }

        if (appContext == null) {
            return;
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(appContext,
                "mtplatform_oneclick", 2);
        Set<String> rules = storage.getStringSet(
                "forward_rules", Collections.emptySet());
        parseForwardRules(rules);
    }

    /**
     * Builds the rule strings for one env, persists them, reparses them and notifies listeners
     * with false. The stored selection is rewritten only when envId differs from the stored id.
     */
    public static synchronized void applyForwardRules(Map<String, String> rawUrlMap,
                                                       int envId, String envName) {
        Set<String> needRewriteHosts = new HashSet<>();
        List<String> forwardRules = new ArrayList<>();

        // Each default host is forwarded to the env's mapped URL when the module map has that
        // host, and to its fixed test target otherwise.
        addRule(
                needRewriteHosts,
                forwardRules,
                "https://passport.online.example",
                "https://passport.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "https://verify.online.example",
                "https://verify.dev.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://apimobile.online.example",
                "http://apimobile.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://aop.online.example",
                "http://aop.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://open.online.example",
                "https://open.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "https://open.online.example",
                "https://open.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "https://mpay.online.example",
                "http://mpay.dev.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "https://pay.online.example",
                "https://pay.dev.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://rpc.online.example",
                "http://rpc.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "https://rpc.online.example",
                "https://rpc.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://apifood.online.example",
                "http://apifood.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://www.online.example",
                "http://www.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://ordercenter.online.example",
                "http://ordercenter.test.example",
                rawUrlMap
        );
        addRule(
                needRewriteHosts,
                forwardRules,
                "http://api.movie.example",
                "http://api.movie.test.example/api",
                rawUrlMap
        );
        // Every mapped host not already used by a default rule is appended as its own rule.
        appendRemainingRules(needRewriteHosts, forwardRules, rawUrlMap);

        // The HashSet collapses duplicate rule strings and drops their order, so forwardRules ends
        // up in set iteration order.
        Set<String> rawRules = new HashSet<>(forwardRules);
        if (appContext != null) {
            CIPStorageCenter storage = CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick", 2);
            storage.setStringSet(
                    "forward_rules", rawRules);
        }
        parseForwardRules(rawRules);
        if (getCurrentEnvId() != envId) {
            saveEnvSelection(envId, envName);
        }
        if (listeners != null) {
            for (EnvChangeCallback callback : listeners) {
                callback.onEnvChanged(false);
            }
        }
    }

    /**
     * Records originHost in needRewriteHosts only when the map supplies its target, which is what
     * keeps appendRemainingRules from adding that host twice.
     */
    public static void addRule(Set<String> needRewriteHosts,
                                List<String> forwardRules, String originHost,
                                String targetHost, Map<String, String> rawUrlMap) {
        String ruleTarget = rawUrlMap.get(originHost);
        if (ruleTarget != null) {
            forwardRules.add(originHost + "=>" + ruleTarget);
            needRewriteHosts.add(originHost);
        } else {
            forwardRules.add(originHost + "=>" + targetHost);
        }
    }

    /**
     * Needs addRule to have run first for every default host, since needRewriteHosts decides which
     * hosts are skipped.
     */
    public static void appendRemainingRules(Set<String> needRewriteHosts,
                                             List<String> forwardRules,
                                             Map<String, String> rawUrlMap) {
        for (String originHost : rawUrlMap.keySet()) {
            if (!needRewriteHosts.contains(originHost)) {
                forwardRules.add(originHost + "=>"
                        + rawUrlMap.get(originHost));
            }
        }
    }

    /**
     * Rewrites the url with the stored forward rules. A rule with "{id}" on both sides
     * carries the matched id over to the target; otherwise the longest matching prefix
     * is replaced.
     */
    public static synchronized String rewriteUrl(Context context, String url) {
        // The context must not be null, because setAppContext calls getApplicationContext on it.
        setAppContext(context);
        loadForwardRules(context);

        // A null or empty url is returned as is, after the rules have been loaded.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String targetSuffix = null;
        String originUrl = null;
        String targetUrl = null;
        int matchLength = 0;

        for (String[] rawUrlRule : forwardRules) {
            // Rules with "{id}" on both sides are tried first, and the first one that matches
            // returns at once. Rules with "{id}" on one side only fall through to the prefix match
            // below.
            if (rawUrlRule[0].contains("{id}") && rawUrlRule[1].contains("{id}")) {
                int wildcard = rawUrlRule[0].indexOf("{id}");
                String preReplaceUrl = rawUrlRule[0].substring(0, wildcard);
                int postStart = wildcard + 4;
                String postReplaceUrl;
                if (postStart < rawUrlRule[0].length()) {
                    postReplaceUrl = rawUrlRule[0].substring(postStart);
                } else {
                    postReplaceUrl = null;
                }

                // The origin text around "{id}" is used directly as regex text, with one or more
                // ASCII letters or digits in place of "{id}".
                String regex = new StringBuilder().append(preReplaceUrl).append("[A-Za-z0-9]+")
                        .append(postReplaceUrl != null ? postReplaceUrl : "").toString();

                if (Pattern.compile(regex).matcher(url).find()) {
                    int preIndex = url.indexOf(preReplaceUrl);
                    String replaceId;
                    if (postReplaceUrl != null) {
                        int postIndex = url.indexOf(postReplaceUrl);
                        replaceId = url.substring(preIndex + preReplaceUrl.length(), postIndex);
                    } else {
                        replaceId = url.substring(preIndex + preReplaceUrl.length());
                        int firstSlash = replaceId.indexOf("/");
                        if (firstSlash != -1) {
                            replaceId = replaceId.substring(0, firstSlash);
                        }
                        int queryStart = replaceId.indexOf("?");
                        if (queryStart != -1) {
                            replaceId = replaceId.substring(0, queryStart);
                        }
                    }

                    if (replaceId != null) {
                        int targetWildcard = rawUrlRule[1].indexOf("{id}");
                        String targetPrefix = rawUrlRule[1].substring(0, targetWildcard);
                        int targetPostStart = targetWildcard + 4;
                        // The target suffix follows the same rule as the origin: everything after
                        // {id}, or no suffix when nothing follows. The value is kept
                        // in a variable declared outside the loop.
                        if (targetPostStart < rawUrlRule[1].length()) {
                            targetSuffix = rawUrlRule[1].substring(targetPostStart);
                        }
                        // Only the first regex match is replaced, so the rest of the url, such as
                        // a query string, is kept.
                        return url.replaceFirst(regex,
                                new StringBuilder().append(targetPrefix).append(replaceId)
                                        .append(targetSuffix == null ? "" : targetSuffix).toString());
                    }
                }
                continue;
            }
            if (url.startsWith(rawUrlRule[0])) {
                int length = rawUrlRule[0].length();
                if (length > matchLength) {
                    originUrl = rawUrlRule[0];
                    targetUrl = rawUrlRule[1];
                    matchLength = length;
                }
            }
        }

        // replaceFirst treats the origin as a regex and the target as a replacement string.
        if (originUrl != null && targetUrl != null) {
            return url.replaceFirst(originUrl, targetUrl);
        }

        return url;
    }

    /**
     * Raw-typed wrapper over buildUrlMap, so it also returns null for an empty list.
     */
    public static Map toForwardMap(List list) {
        return buildUrlMap(list);
    }

    /**
     * An empty name removes the stored name, so getCurrentEnvName then falls back to "".
     */
    public static void saveEnvSelection(int envId, String envName) {
        if (appContext == null) {
            return;
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(appContext,
                "mtplatform_oneclick", 2);
        storage.setInteger(
                "key_dev_one_key_switch_test_env_id", envId);
        if (TextUtils.isEmpty(envName)) {
            storage.remove("key_dev_one_key_switch_test_env_name");
        } else {
            storage.setString(
                    "key_dev_one_key_switch_test_env_name", envName);
        }
    }

    /**
     * Leaves currentEnv null when the stored id is -1 or not in the tree; if the id belongs to a
     * child, its group is marked childSelected as a side effect.
     */
    public static void resolveCurrentEnv() {
        int lastId = getCurrentEnvId();
        currentEnv = findEnvById(lastId);
    }

    public static void resetEnv() {
        currentEnv = null;
        resetForwardRules();
    }

    /**
     * Clears the persisted and in-memory rules, stores -1 as the selection and notifies listeners
     * with true. It does not touch currentEnv; resetEnv does that.
     */
    public static void resetForwardRules() {
        if (appContext != null) {
            CIPStorageCenter storage = CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick", 2);
            storage.remove("forward_rules");
        }
        clearRules();
        saveEnvSelection(-1, null);

        if (listeners != null) {
            for (EnvChangeCallback callback : listeners) {
                callback.onEnvChanged(true);
            }
        }
    }

    public interface FinishCallback {
        void onFinished();
    }

    /**
     * Runs after the env list arrives: builds the tree, restores the stored env and applies it
     * without a toast. The finish callback is called once and then dropped.
     */
    public static final class RulesCallback implements DevOnekeySwitchTestEnvRetrofit.EnvListListener {

        public FinishCallback callback;

        @Override
        public void onEnvListLoaded(final Map list) {
            loadEnvTree();
            resolveCurrentEnv();
            applyCurrentEnv(false);
            if (callback != null) {
                callback.onFinished();
            }

            callback = null;
        }

        @Override
        public void onEnvListError() {
            callback = null;
        }

        public void setCallback(FinishCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Uses the env's cached modules when present; otherwise it fetches them and leaves
     * toastCallback to apply the rules.
     */
    public static void applyCurrentEnv(boolean showToast) {
        if (currentEnv == null) {
            return;
        }

        if (currentEnv.modules.size() > 0) {
            Map<String, String> urlMap = buildUrlMap(currentEnv.modules);
            if (urlMap == null) {
                return;
            }
            applyForwardRules(urlMap, currentEnv.id, currentEnv.name);
        } else {
            // The flag lives on the shared toastCallback instance, so it stays in effect for later
            // fetches until it is set again.
            toastCallback.setShowToast(showToast);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvUrlList(currentEnv.id,
                    toastCallback);
        }
    }

    /**
     * Only reapplies when the selected env is the current one; with no cached modules buildUrlMap
     * returns null and nothing happens.
     */
    public static void refreshSelectedEnv() {
        currentModules = null;
        if (selectedEnv == currentEnv && currentEnv != null) {
            Map<String, String> urlMap = buildUrlMap(currentEnv.modules);
            if (urlMap == null) {
                return;
            }
            applyForwardRules(urlMap, currentEnv.id, currentEnv.name);
        }
    }

    public static PendingEnvCallback envCallback = new PendingEnvCallback();

    public interface ActionCallback {
        void onDone();
    }

    /**
     * An unknown id returns without calling the callback. switchImmediately drops cached modules
     * to force a refetch. Cached modules call onDone synchronously, while a fetch calls it later
     * through envCallback.
     */
    public static void loadEnvById(int envId, ActionCallback callback,
                                    boolean switchImmediately) {
        selectedEnv = findEnvById(envId);
        if (selectedEnv == null) {
            return;
        }

        if (switchImmediately) {
            selectedEnv.modules.clear();
        }

        if (selectedEnv.modules.size() > 0) {
            currentModules = selectedEnv.modules;
            if (callback != null) {
                callback.onDone();
            }
        } else {
            envCallback.setCallback(callback);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvUrlList(selectedEnv.id,
                    envCallback);
        }
    }

    /**
     * Handles module fetches started by loadEnvById. It caches the modules on the node even when
     * the list is empty, then calls onDone once.
     */
    public static final class PendingEnvCallback implements
            DevOnekeySwitchTestEnvRetrofit.EnvUrlListener {
        public ActionCallback callback;

        @Override
        public void onUrlListLoaded(Map list, int envId) {
            EnvNode node = findEnvById(envId);
            if (node == null) {
                return;
            }

            List<ModuleEnv> modules = parseModules(list);
            Map urlMap = toForwardMap(modules);
            attachModules(modules, node);
            currentModules = node.modules;
            if (callback != null) {
                callback.onDone();
            }

            callback = null;
            // Rules are applied only when the loaded env is the selected and current one. Otherwise the
            // modules are only cached on the node.
            if (currentEnv == node && currentEnv == selectedEnv && urlMap != null) {
                applyForwardRules(urlMap, node.id, node.name);
            }
        }

        @Override
        public void onUrlListError(int envId) {
            callback = null;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    public static RulesCallback rulesCallback = new RulesCallback();

    /**
     * A stored id that does not resolve, including -1, wipes the tree and the current env. A fetch
     * starts only while the tree is empty, so when the stored env is found the callback is never
     * called.
     */
    public static void reloadEnvs(FinishCallback callback) {
        if (findEnvById(getCurrentEnvId()) == null) {
            envs.clear();
            currentEnv = null;
        }
        if (envs.size() == 0) {
            rulesCallback.setCallback(callback);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvList(rulesCallback);
        }
    }

    /**
     * Always discards the tree and refetches, unlike reloadEnvs.
     */
    public static void refreshEnvs(FinishCallback callback) {
        envs.clear();
        currentEnv = null;
        rulesCallback.setCallback(callback);
        DevOnekeySwitchTestEnvRetrofit.fetchEnvList(rulesCallback);
    }

    /**
     * The context must not be null; the application context is stored before anything else runs.
     */
    public static void init(Context context) {
        setAppContext(context.getApplicationContext());
        ForwardRulesListener.init();
    }

    /**
     * Handles module fetches started by applyCurrentEnv and shows a success or failure toast only
     * when showToast is set.
     */
    public static final class ToastEnvCallback implements
            DevOnekeySwitchTestEnvRetrofit.EnvUrlListener {
        public boolean showToast;

        @Override
        public void onUrlListLoaded(Map list, int envId) {
            EnvNode node = findEnvById(envId);
            if (node == null) {
                return;
            }
            List<ModuleEnv> modules = parseModules(list);
            Map urlMap = toForwardMap(modules);
            // An empty module list gives a null map and is treated as a failure: nothing is
            // attached or applied.
            if (urlMap == null) {
                if (showToast) {
                    showMessage(R.string.dev_switch_test_env_fail, envId + "");
                }
                return;
            }
            attachModules(modules, node);
            applyForwardRules(urlMap, node.id, node.name);
            if (showToast) {
                showMessage(R.string.dev_switch_test_env_success, envId + "");
            }
        }

        @Override
        public void onUrlListError(int envId) {
            if (showToast) {
                showMessage(R.string.dev_switch_test_env_fail, envId + "");
            }
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }
    }

    public static ToastEnvCallback toastCallback = new ToastEnvCallback();

    /**
     * A known env becomes current and has its cached modules cleared, so applyCurrentEnv always
     * refetches them with a toast. An id not in the tree is fetched directly through
     * envListCallback.
     */
    public static void switchToEnv(Context context, int envId) {
        if (context == null) {
            return;
        }

        setAppContext(context.getApplicationContext());

        EnvNode env = findEnvById(envId);
        if (env != null) {
            currentEnv = env;
            env.modules.clear();
            applyCurrentEnv(true);
        } else {
            DevOnekeySwitchTestEnvRetrofit.fetchEnvUrlList(envId,
                    envListCallback);
        }
    }

    /**
     * Handles ids that switchToEnv could not find in the tree, and always shows a toast.
     */
    public static final class EnvLoadCallback implements
            DevOnekeySwitchTestEnvRetrofit.EnvUrlListener {
        @Override
        public void onUrlListLoaded(Map list, int envId) {
            List<ModuleEnv> modules = parseModules(list);
            Map urlMap = toForwardMap(modules);
            if (urlMap == null) {
                showMessage(R.string.dev_switch_test_env_fail, envId + "");
                return;
            }
            EnvNode env = findEnvById(envId);
            attachModules(modules, env);
            // When the id is still not in the tree, the rules are applied with a null name and
            // attachModules does nothing.
            applyForwardRules(urlMap, envId, env != null ? env.name : null);
            showMessage(R.string.dev_switch_test_env_success, envId + "");
        }

        @Override
        public void onUrlListError(int envId) {
            showMessage(R.string.dev_switch_test_env_fail, envId + "");
        }
    }

    public static EnvLoadCallback envListCallback = new EnvLoadCallback();

    public static void showMessage(int stringResId, String params) {
        showToast(stringResId, params);
    }

    /**
     * Parsed [origin, target] pairs read by rewriteUrl; parseForwardRules replaces this list and
     * clearRules empties it in place.
     */
    public static List<String[]> forwardRules = new ArrayList();
    /**
     * Keeps only the application context; a null context throws a NullPointerException.
     */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
