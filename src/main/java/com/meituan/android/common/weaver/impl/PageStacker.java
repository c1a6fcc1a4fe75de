/*
 * Keeps track of which pages were shown recently, so that a later measurement can name the page
 * the user came from. Pages come in through addPage or recordPage with a display timestamp. They
 * are kept in two newest-first sets, each capped at maxSize: one holds every record and one holds
 * only records flagged stackNoWidget, and lock guards both. The activity stop, resume and destroy
 * callbacks keep a list of pages that went out of view, and a page that resumes is recorded again
 * with the current time. getReferencePages then finds, for a given window time, the page shown
 * before the one on screen at that time, and falls back to the last hidden page when the stack has
 * too little history.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderInfo;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.mrn.container.MRNBaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class PageStacker {
    public TreeSet<PageRecord> pageStack;  //未去无效widget的页面栈
    public TreeSet<PageRecord> pageStackNoWidget; //经过去无效widget的页面栈
    public List<String> invisiblePages;
    /**
     * The cap applies to each of the two sets on its own; once it is exceeded, the oldest records,
     * which sit last in descending order, are dropped.
     */
    public int maxSize = 5;

    /**
     * Monitor that guards both TreeSets; recordPage, getReferencePages and logPageStack take it,
     * and getReferencePages also reads invisiblePages while holding it.
     */
    public Object lock = new Object();

    /**
     * INSTANCE is built when Holder is first initialized, for example through the first
     * getInstance call.
     */
    public static class Holder {
        public static final PageStacker INSTANCE = new PageStacker();

        public static PageStacker get() {
            return INSTANCE;
        }
    }

    public static PageStacker getInstance() {
        return Holder.get();
    }

    public PageStacker() {
        // Orders newest first, because a larger timestamp compares as smaller. Two records with
        // the same timestamp compare as equal, so the set keeps the first and add drops the
        // second, whatever its page name; the same comparator is used for pageStackNoWidget.
        pageStack = new TreeSet<>(new Comparator<PageRecord>() {
            @Override
            public int compare(PageRecord o1, PageRecord o2) {
                long res = o1.getTimestamp() - o2.getTimestamp();
                return (res > 0) ? -1 : ((res < 0) ? 1 : 0);
            }
        });
        pageStackNoWidget = new TreeSet<>(new Comparator<PageRecord>() {
            @Override
            public int compare(PageRecord o1, PageRecord o2) {
                long res = o1.getTimestamp() - o2.getTimestamp();
                return (res > 0) ? -1 : ((res < 0) ? 1 : 0);
            }
        });
        invisiblePages = new LinkedList<>();
        // Resolving the class reference can fail when that container class is absent at runtime;
        // the Throwable is caught and mrnActivityClass stays null.
        try {
            mrnActivityClass = MRNBaseActivity.class;
        } catch (Throwable t) {
            Logger.getInstance().debug("no MRNBaseActivity class");
        }
    }

    /**
     * Resolves the name with getPageName and records it in both sets with an empty module name.
     * The name is returned even when recordPage stores nothing because the stack is disabled, the
     * time is not positive or the page is ignored.
     */
    public String addPage(Activity activity, long pageTime) {
        String pageName = getPageName(activity);
        Logger.getInstance().trace("PageStacker", " addPage ", describePage(activity, pageName), " ", pageTime);
        recordPage(pageTime, pageName, "", true);
        return pageName;
    }

    @AnyThread
    public void recordPage(long pageTime, @NonNull String pageName, String moduleName, boolean stackNoWidget) {
        if (!RemoteConfig.instance.isPageStackEnabled()) {
            return;
        }
        //记录所有当前位于显示区域的pageTime

        Logger.getInstance().trace("addPage pageTime:", pageTime, ", pageName:", pageName,
                ", moduleName:", moduleName, ", stackNoWidgetRecord:", stackNoWidget);

        // A time of zero or less is treated as absent, so nothing is stored.
        if (pageTime <= 0) {
            return;
        }
        // Pages matched by isPageStackIgnored are skipped, not recorded.
        if (RemoteConfig.instance.isPageStackIgnored(pageName)) {
            Logger.getInstance().trace("PageStacker", " ignore page:", pageName);
            return;
        }
        PageRecord pageRecord = new PageRecord(pageName, moduleName, pageTime, stackNoWidget);
        synchronized (lock) {
            //先去重
            pageStack.add(pageRecord);
            // Trims from the oldest end until the cap holds; with maxSize 5, a sixth distinct
            // timestamp pushes out the record with the smallest timestamp.
            while (pageStack.size() > maxSize) {
                pageStack.pollLast();
            }

            //再去无效widget
            if (stackNoWidget) {
                // Only records flagged stackNoWidget reach this set, so it can lag behind
                // pageStack and give a different reference page.
                pageStackNoWidget.add(pageRecord);
                while (pageStackNoWidget.size() > maxSize) {
                    pageStackNoWidget.pollLast();
                }
            }

            // Runs while lock is held; logPageStack takes the same lock again, which works because
            // Java monitors are reentrant.
            logPageStack();
        }
    }


    /**
     * Returns the page shown before the one that was current at windowTime, under ref_page and
     * ref_module, and the same from the filtered set under ref_page_no_widget and
     * ref_module_no_widget. The map is empty when the stack is disabled or windowTime is not
     * positive, and a key is missing when no answer is found for it.
     */
    @AnyThread
    @Nullable
    public Map<String, Object> getReferencePages(long windowTime) {
        if (!RemoteConfig.instance.isPageStackEnabled()) {
            return Collections.emptyMap();
        }
        if (windowTime <= 0) {
            return Collections.emptyMap();
        }

        synchronized (lock) {
            PageRecord pageRecord = null;
            //先去重
            boolean matched = false;
            // Walks newest first and skips records newer than windowTime; the first record at or
            // before it is the page current at that time, and the next one is the reference.
            // Example: with timestamps 300, 200, 100 and windowTime 250, the walk skips 300,
            // matches 200 and returns 100; with windowTime 150 only 100 qualifies and pageRecord
            // stays null.
            for (PageRecord record : pageStack) {
                if (record.getTimestamp() > windowTime) {
                    continue;
                }
                if (matched) {
                    pageRecord = record;
                    break;
                } else {
                    matched = true;
                }
            }

            //再去无效widget
            PageRecord pageRecordNoWidget = null;
            // The same two-step search over the filtered set; matched is reset because the first
            // loop may have left it true.
            matched = false;
            for (PageRecord record : pageStackNoWidget) {
                if (record.getTimestamp() > windowTime) {
                    continue;
                }
                if (matched) {
                    pageRecordNoWidget = record;
                    break;
                } else {
                    matched = true;
                }
            }

            Map<String, Object> map = new HashMap<>();

            // When no earlier record exists, but the stack holds exactly one page, the fix-ref
            // switch is on and some page is hidden, the most recently stopped page is used as
            // ref_page. No module name is known in that case.
            if (pageRecord != null) {
                map.put("ref_page", pageRecord.getPageName());
                map.put("ref_module", pageRecord.getModuleName());
            } else if (RemoteConfig.instance.isPageStackFixRefEnabled() && pageStack.size() == 1 && !invisiblePages.isEmpty()) {
                map.put("ref_page", invisiblePages.get(invisiblePages.size() - 1));
            }

            if (pageRecordNoWidget != null) {
                map.put("ref_page_no_widget", pageRecordNoWidget.getPageName());
                map.put("ref_module_no_widget", pageRecordNoWidget.getModuleName());
            } else if (RemoteConfig.instance.isPageStackFixRefEnabled() && pageStackNoWidget.size() == 1 && !invisiblePages.isEmpty()) {
                map.put("ref_page_no_widget", invisiblePages.get(invisiblePages.size() - 1));
            }

            return map;
        }
    }

    /**
     * Derives the stack key for an activity, checking in this order. It returns an empty string
     * for null, transit or web activities. It returns the render key from FFPRenderInfo once the
     * page is rendered with type, tech stack and page name all non-empty. It returns the key built
     * from the three query parameters of the launch Uri when all are present. Otherwise it returns
     * the activity class name.
     */
    public final String getPageName(Activity activity) {

        if (activity == null) {
            return "";
        }

        final String className = activity.getClass().getName();

        if (RemoteConfig.instance.isTransitActivity(className)) {
            return "";
        }

        // 提前判断web/r.嵌套高阶场景
        if (RemoteConfig.instance.isWebPage(className)) {
            return "";
        }

        if (activity instanceof FFPRenderInfo) {
            FFPRenderInfo info = (FFPRenderInfo) activity;
            String renderType = info.getRenderType();
            String renderTech = info.getTechStack();
            String renderPageName = info.getPageName();
            if (info.isRendered() && !TextUtils.isEmpty(renderType) && !TextUtils.isEmpty(renderTech)
                    && !TextUtils.isEmpty(renderPageName)) {
                // r.path
                return FFPUtils.buildRnKey(renderType, renderTech, renderPageName);
            }
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String mrnBiz = uri.getQueryParameter("mrn_biz");
                String mrnEntry = uri.getQueryParameter("mrn_entry");
                String mrnComponent = uri.getQueryParameter("mrn_component");
                if (!TextUtils.isEmpty(mrnBiz) && !TextUtils.isEmpty(mrnEntry) && !TextUtils.isEmpty(mrnComponent)) {
                    // mrn.path
                    return FFPUtils.buildRnKey(mrnBiz, mrnEntry, mrnComponent);
                }
            }
        }

        //兜底逻辑
        return className;
    }

    /**
     * True means "do not track": the stack is disabled, the name is empty (including the empty
     * name getPageName gives for transit and web pages), or the remote ignore list matches the
     * name.
     */
    public final boolean shouldIgnorePage(String pageName) {
        if (!RemoteConfig.instance.isPageStackEnabled()) {
            return true;
        }
        if (TextUtils.isEmpty(pageName)) {
            return true;
        }
        return RemoteConfig.instance.isPageStackIgnored(pageName);
    }

    /**
     * Prints the hidden pages from the most recently stopped back to the oldest, and does so only
     * while FFPMonitor is active.
     */
    public final void logInvisiblePages() {
        if (!FFPMonitor.isActive()) {
            return;
        }
        Logger.getInstance().debug("invisiblePages-----");
        if (invisiblePages.isEmpty()) {
            return;
        }
        for (int index = invisiblePages.size() - 1; index >= 0; index--) {
            Logger.getInstance().debug(invisiblePages.get(index));
        }
    }

    /**
     * Dumps both sets newest first under lock, and only while FFPMonitor is active.
     */
    public final void logPageStack() {
        if (!FFPMonitor.isActive()) {
            return;
        }
        synchronized (lock) {
            Logger.getInstance().debug("pageStack-----");
            for (PageRecord record : pageStack) {
                Logger.getInstance().trace(record);
            }
            Logger.getInstance().debug("pageStackNoWidget-----");
            for (PageRecord record : pageStackNoWidget) {
                Logger.getInstance().trace(record);
            }
        }
    }

    /**
     * Removes a destroyed page from invisiblePages. List.remove takes out only the first matching
     * entry, so a name added by several stops without a resume in between keeps its other entries.
     */
    public void onActivityDestroy(Activity activity) {
        if (!RemoteConfig.instance.isPageStackEnabled()) {
            return;
        }
        String pageName = getPageName(activity);
        Logger.getInstance().trace("PageStacker", " onActivityDestroy ", describePage(activity, pageName));
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        invisiblePages.remove(pageName);
        logInvisiblePages();
    }

    /**
     * 页面重新可见时，以当前时间重新记录到页面栈
     */
    public void onActivityResume(Activity activity) {
        if (!RemoteConfig.instance.isPageStackEnabled()) {
            return;
        }
        String pageName = getPageName(activity);
        Logger.getInstance().trace("PageStacker", ", onActivityResume ", describePage(activity, pageName));
        // Only a page that onActivityStop put in invisiblePages is recorded again, stamped with
        // the current time so that it becomes the newest entry.
        if (!TextUtils.isEmpty(pageName) && invisiblePages.contains(pageName)) {
            long pageTime = FFPUtils.getCurrentTime();
            recordPage(pageTime, pageName, "", true);
            // Removes one occurrence of the name once it is back on the stack.
            invisiblePages.remove(pageName);
            logInvisiblePages();
        } else {
            Logger.getInstance().trace("PageStacker", " not need update");
        }
    }

    /**
     * Appends the page to invisiblePages when it leaves view, so the end of the list is the most
     * recently hidden page, which getReferencePages falls back to. Names rejected by
     * shouldIgnorePage are skipped, and the same name can be added more than once.
     */
    public void onActivityStop(Activity activity) {
        if (!RemoteConfig.instance.isPageStackEnabled()) {
            return;
        }
        String pageName = getPageName(activity);
        if (shouldIgnorePage(pageName)) {
            Logger.getInstance().trace("PageStacker", " onActivityStop ignore ", describePage(activity, pageName));
            return;
        }
        invisiblePages.add(pageName);
        logInvisiblePages();
    }

    public final String describePage(Activity activity, String pageName) {
        return "activity:" + FFPUtils.describeObject(activity) + ", pageName:" + pageName;
    }

    public Class<?> mrnActivityClass;
}
