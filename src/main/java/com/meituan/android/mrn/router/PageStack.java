/*
 * Keeps a cached list of PageRecords built from ActivityStack's weak activity references and
 * answers lookups over it through the shared INSTANCE. The list is built lazily on the first
 * getPages call and rebuilt only by refresh or getPages(true); between rebuilds it can hold
 * records for finished activities, so findById and findByUrl also require the activity to be
 * alive. List order follows ActivityStack, and finishAbove treats later entries as pages above
 * earlier ones.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PageStack {
    public PageStack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13865846)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13865846);
            return;
        }
        // Null marks the cache as not yet built, so the first getPages call runs refresh.
        pages = null;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PageStack INSTANCE = new PageStack();

    public List<PageRecord> pages;

    // 根据 id 查找页面
    public PageRecord findById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, 5434398)) {
            return (PageRecord) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, 5434398);
        }
        // An empty id returns null before the cache is touched, so it never triggers the first
        // refresh.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        PageRecord result = null;
        // Uses the cached list without refreshing, so pages opened after the last refresh cannot
        // be found here.
        List<PageRecord> pages = getPages(false);
        for (PageRecord p : pages) {
            if (TextUtils.equals(p.pageId, id) && isAlive(p.getActivity())) {
                result = p;
                break;
            }
        }
        return result;
    }

    // 根据 url 查找页面，注意 url 不一定不重复，如果有多个页面的 url 相同，只返回列表中第一个匹配且存活的页面
    public PageRecord findByUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 626263)) {
            return (PageRecord) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 626263);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        PageRecord result = null;
        List<PageRecord> pages = getPages(false);
        for (PageRecord p : pages) {
            if (matchesUrl(p, url) && isAlive(p.getActivity())) {
                result = p;
                break;
            }
        }
        return result;
    }

    // 获取页面记录，默认使用缓存，如果 forceRefresh==true 强制刷新缓存
    public List<PageRecord> getPages(boolean forceRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5539483)) {
            return (List<PageRecord>) PatchProxy.accessDispatch(new Object[]{new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5539483);
        }
        // A forced refresh replaces the list object, so a list returned earlier keeps its old
        // contents.
        if (pages == null || forceRefresh) {
            refresh();
        }
        return pages;
    }


    public boolean isAlive(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 3626731)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 3626731);
        }
        if (activity == null) {
            return false;
        }
        // A finishing activity counts as dead even before it is destroyed, so pages already
        // closing are not returned by the lookups.
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }


    // 关闭指定页面以上的所有页面（不含指定页面）
    public void finishAbove(PageRecord page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 144756)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 144756);
            return;
        }
        if (page == null || page.getActivity() == null) {
            return;
        }
        List<PageRecord> pages = getPages(false);
        // lastIndexOf matches by pageId through PageRecord.equals, so a freshly built record for
        // the same activity is found. Example: for pages [A, B, C, D] and page B the index is 1;
        // the loop runs i = 3 then 2, finishing D before C and leaving A and B open.
        int index = pages.lastIndexOf(page);
        if (index < 0) {
            return;
        }
        for (int i = pages.size() - 1; i > index; i--) {
            Activity activity = pages.get(i).getActivity();
            // Collected activities are skipped, and finished entries stay in the cache until the
            // next refresh.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public final boolean matchesUrl(PageRecord p, String url) {
        if (PatchProxy.isSupport(new Object[]{p, url}, this, changeQuickRedirect, 9849879)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{p, url}, this, changeQuickRedirect, 9849879);
        }
        if (p == null) {
            return false;
        }
        // Exact equality is tried first for every page; findByUrl has already rejected null and
        // empty URLs, so there a page with a null url never matches.
        if (TextUtils.equals(p.url, url)) {
            return true;
        } else if (p.isMrn) {
            // mrn 页面的 url 可能带有不同的附加参数，只比较 ? 之前的部分以及 mrn_biz、mrn_entry、mrn_component
            return isSameUrlIgnoringQuery(p.url, url);
        }
        return false;
    }

    public final boolean isSameUrlIgnoringQuery(String url1, String url2) {
        if (PatchProxy.isSupport(new Object[]{url1, url2}, this, changeQuickRedirect, 4958375)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url1, url2}, this, changeQuickRedirect, 4958375);
        }
        if (TextUtils.equals(url1, url2)) {
            return true;
        }
        if (url1 == null || url2 == null) {
            return false;
        }
        int index1 = url1.indexOf('?');
        // Both URLs need a '?'; without one they can match only through the exact comparison
        // above.
        if (index1 < 0) {
            return false;
        }
        int index2 = url2.indexOf('?');
        if (index2 < 0) {
            return false;
        }
        if (!TextUtils.equals(url1.substring(0, index1), url2.substring(0, index2))) {
            return false;
        }
        Uri uri1 = Uri.parse(url1);
        Uri uri2 = Uri.parse(url2);
        return TextUtils.equals(uri1.getQueryParameter("mrn_biz"), uri2.getQueryParameter("mrn_biz")) &&
                TextUtils.equals(uri1.getQueryParameter("mrn_entry"), uri2.getQueryParameter("mrn_entry")) &&
                TextUtils.equals(uri1.getQueryParameter("mrn_component"), uri2.getQueryParameter("mrn_component"));
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8362146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8362146);
            return;
        }
        // Null or collected references are skipped, so the list can be shorter than
        // ActivityStack's list and its indices need not line up with it.
        List<WeakReference<Activity>> originActivities = ActivityStack.getInstance().getActivities();
        pages = new ArrayList<>(originActivities.size());
        for (WeakReference<Activity> activityRef : originActivities) {
            if (activityRef != null && activityRef.get() != null) {
                pages.add(new PageRecord(activityRef.get()));
            }
        }
    }
}
