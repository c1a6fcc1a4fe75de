/*
 * Keeps the native Android view tree in step with integer tags: views are built by managers looked
 * up in a registry by index, each view and its manager are recorded under its tag, and the view's
 * id is set to that tag so later calls can go from a view back to its entries. Root views are
 * registered apart and all share one root manager. manageChildren removes, drops and inserts
 * children of a tagged group, dropView unregisters a view and its registered descendants
 * depth-first, and updateLayout measures and positions a view unless its parent's manager lays out
 * its children itself. Nearly every method first checks PatchProxy.isSupport and, when it is true,
 * passes its arguments to PatchProxy.accessDispatch, and most methods are synchronized on this
 * instance.
 */
package com.meituan.android.recce.views.base.rn;

import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.android.recce.views.annotation.Benchmark;
import com.meituan.android.recce.views.base.rn.registry.RecceViewManagerRegistry;
import com.meituan.android.recce.views.base.rn.root.IRecceRootView;
import com.meituan.android.recce.views.base.rn.uimanager.IViewManagerWithChildren;
import com.meituan.android.recce.views.base.rn.uimanager.ViewAtIndex;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceViewGroupManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceRootViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class RecceNativeViewHierarchyManager {

  /**
   * Static redirect handed to PatchProxy at the start of the methods; nothing in this class
   * assigns it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String TAG = "NVHierarchyManager";

  public RectF mBoundingBox;

  /**
   * Created lazily by getPendingDeletionsForTag, so it stays null until the first call;
   * manageChildren removes a tag's entry again when its set is empty.
   */
  public HashMap<Integer, Set<Integer>> mPendingDeletionsForTag;
  public RecceViewManagerRegistry mViewManagers;
  /**
   * Tag to view; every registered tag has an entry here and in mTagsToViewManagers, added together
   * and removed together.
   */
  public SparseArray<View> mTagsToViews;
  public SparseArray<RecceViewManager> mTagsToViewManagers;

  public RecceRootViewManager mRootViewManager;
  /**
   * Tags added through addRootViewGroup; dropView skips onDropViewInstance for these,
   * manageChildren may stop early for them, and removeRootView clears the flag after dropping.
   */
  public SparseBooleanArray mRootTags;

  static {
    PaladinFacade.recordId(-8324734336156590377L);
  }

  public RecceNativeViewHierarchyManager(RecceViewManagerRegistry viewManagers) {
    // Delegates with a fresh RecceRootViewManager, so every root added through this instance
    // shares that one manager.
    this(viewManagers, new RecceRootViewManager());
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{viewManagers}, this, redirect, 6679210)) {
      PatchProxy.accessDispatch(new Object[]{viewManagers}, this, redirect, 6679210);
    }
  }

  public RecceNativeViewHierarchyManager(
      RecceViewManagerRegistry viewManagers, RecceRootViewManager rootViewManager) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{viewManagers, rootViewManager}, this, redirect, 6919428)) {
      PatchProxy.accessDispatch(new Object[]{viewManagers, rootViewManager}, this, redirect, 6919428);
      return;
    }

    mBoundingBox = new RectF();
    mViewManagers = viewManagers;
    mTagsToViews = new SparseArray<>();
    mTagsToViewManagers = new SparseArray<>();
    mRootTags = new SparseBooleanArray();
    mRootViewManager = rootViewManager;
  }

  public synchronized void addRootView(final int tag, View view) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag, view}, this, redirect, 13497083)) {
      PatchProxy.accessDispatch(new Object[]{tag, view}, this, redirect, 13497083);
      return;
    }
    addRootViewGroup(tag, view);
  }

  public final synchronized void addRootViewGroup(final int tag, View view) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag, view}, this, redirect, 1520667)) {
      PatchProxy.accessDispatch(new Object[]{tag, view}, this, redirect, 1520667);
      return;
    }

    // The id is cleared and then replaced by the tag, so afterwards getId() returns the tag, which
    // dropView and manageChildren rely on to find the view's entries.
    int viewId = view.getId();
    if (viewId != View.NO_ID) {
      view.setId(View.NO_ID);
    }

    mTagsToViews.put(tag, view);
    mTagsToViewManagers.put(tag, mRootViewManager);
    mRootTags.put(tag, true);

    view.setId(tag);
  }

  public synchronized void createView(RecceContext recceContext, int tag, int idx) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{recceContext, tag, idx}, this, redirect, 12040732)) {
      PatchProxy.accessDispatch(new Object[]{recceContext, tag, idx}, this, redirect, 12040732);
      return;
    }

    ThreadUtils2.init();
    // The registry index picks the manager, which builds the view; the view is then registered
    // under the tag with that manager.
    RecceViewManager viewManager = mViewManagers.getByIdx(idx);
    View view = viewManager.createView(recceContext);
    mTagsToViews.put(tag, view);
    mTagsToViewManagers.put(tag, viewManager);

    view.setId(tag);
  }

  public synchronized void createViews(RecceContext recceContext, int[] tags, int[] idxs) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{recceContext, tags, idxs}, this, redirect, 2382760)) {
      PatchProxy.accessDispatch(new Object[]{recceContext, tags, idxs}, this, redirect, 2382760);
      return;
    }

    ThreadUtils2.init();
    // Pairs tags and idxs by position; if the lengths differ the extra entries are ignored, e.g. 3
    // tags and 2 idxs create 2 views.
    int viewSize = Math.min(tags.length, idxs.length);
    for (int i = 0; i < viewSize; i++) {
      int tag = tags[i];
      // A tag of 0 is treated as an empty slot and its idx is skipped.
      if (tag == 0) continue;
      int idx = idxs[i];
      RecceViewManager viewManager = mViewManagers.getByIdx(idx);
      View view = viewManager.createView(recceContext);
      mTagsToViews.put(tag, view);
      mTagsToViewManagers.put(tag, viewManager);

      view.setId(tag);
    }
  }

  public synchronized void dropView(View view) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{view}, this, redirect, 4954326)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, redirect, 4954326);
      return;
    }
    ThreadUtils2.init();

    // Null input, such as removeRootView for an unknown tag, returns without any change.
    if (view == null) {
      return;
    }

    // A view whose id is not a registered tag is ignored, which also makes a second drop of the
    // same view do nothing.
    if (mTagsToViewManagers.get(view.getId()) == null) {
      return;
    }

    // Root views skip onDropViewInstance; only views created through a manager get that callback.
    if (!this.mRootTags.get(view.getId())) {
      RecceViewManager viewManager = this.resolveViewManager(view.getId());
      if (viewManager != null) {
        viewManager.onDropViewInstance(view);
      }
    }

    RecceViewManager viewManager = this.mTagsToViewManagers.get(view.getId());
    if (view instanceof ViewGroup && viewManager instanceof AbstractRecceViewGroupManager) {
      ViewGroup viewGroup = (ViewGroup) view;
      AbstractRecceViewGroupManager groupManager = (AbstractRecceViewGroupManager) viewManager;
      // Children are walked from last to first and only those whose id is a registered tag are
      // dropped, so descendants are unregistered before the group is emptied through
      // removeAllViews.
      for (int i = groupManager.getChildCount(viewGroup) - 1; i >= 0; --i) {
        View child = groupManager.getChildAt(viewGroup, i);
        if (child != null && mTagsToViews.get(child.getId()) != null) {
          dropView(child);
        }
      }

      groupManager.removeAllViews(viewGroup);
    }

    // Unregistering comes last so the lookups above still found this view's manager.
    this.mTagsToViews.remove(view.getId());
    this.mTagsToViewManagers.remove(view.getId());
  }

  /**
   * Returns the live set for the tag, creating the map and an empty set on first use, so changes
   * made by the caller persist until manageChildren removes an empty entry.
   */
  public Set<Integer> getPendingDeletionsForTag(int tag) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag}, this, redirect, 15712277)) {
      return (Set<Integer>) PatchProxy.accessDispatch(new Object[]{tag}, this, redirect, 15712277);
    }

    if (mPendingDeletionsForTag == null) {
      mPendingDeletionsForTag = new HashMap<>();
    }

    if (!mPendingDeletionsForTag.containsKey(tag)) {
      mPendingDeletionsForTag.put(tag, new HashSet<Integer>());
    }

    //noinspection ConstantConditions
    return mPendingDeletionsForTag.get(tag);
  }

  @Benchmark(tagName = "Recce.Java.manageChildrenView") // View的移除和删除
  public synchronized void manageChildren(
      int tag,
      @Nullable int[] indicesToRemove,
      @Nullable ViewAtIndex[] viewsToAdd,
      @Nullable int[] tagsToDelete) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag, indicesToRemove, viewsToAdd, tagsToDelete}, this, redirect, 12477541)) {
      PatchProxy.accessDispatch(new Object[]{tag, indicesToRemove, viewsToAdd, tagsToDelete}, this, redirect, 12477541);
      return;
    }
    ThreadUtils2.init();

    // Fetched before the null check so the map and this tag's entry exist for the rest of the
    // method.
    Set<Integer> deletionsForTag = getPendingDeletionsForTag(tag);
    // The tag must name a ViewGroup whose manager is an AbstractRecceViewGroupManager; otherwise
    // these casts throw ClassCastException.
    ViewGroup viewToManage = (ViewGroup) mTagsToViews.get(tag);
    AbstractRecceViewGroupManager viewManager =
        (AbstractRecceViewGroupManager) resolveViewManager(tag);

    if (viewToManage == null) {//找不到要管理的View
      return;
    }

    if (indicesToRemove != null) {
      // Removal runs from the last listed index to the first, so with ascending indices such as
      // [1, 3], removing 3 before 1 keeps position 1 pointing at the same child.
      for (int i = indicesToRemove.length - 1; i >= 0; i--) {
        int indexToRemove = indicesToRemove[i];
        if (indexToRemove < 0) {
          continue;
        }
        // An index at or past the child count is skipped, except that a root with no children ends
        // the whole call, which also skips the deletions and additions below.
        if (indexToRemove >= viewManager.getChildCount(viewToManage)) {//是否介于0到count之间
          if (mRootTags.get(tag) && viewManager.getChildCount(viewToManage) == 0) {
            return;
          }
        } else {//正常的removeView
          viewManager.removeViewAt(viewToManage, indexToRemove);
        }
      }
    }

    if (tagsToDelete != null) {
      for (int i = 0; i < tagsToDelete.length; i++) {//批量删除View
        int tagToDelete = tagsToDelete[i];
        // Each tag still registered is dropped with its registered descendants; unknown tags are
        // skipped.
        View viewToDestroy = mTagsToViews.get(tagToDelete);

        if (viewToDestroy == null) {
          continue;
        }

        dropView(viewToDestroy);
      }
    }

    if (viewsToAdd != null) {//批量添加新的View
      for (int i = 0; i < viewsToAdd.length; i++) {
        ViewAtIndex viewAtIndex = viewsToAdd[i];
        // Views to add must already be created and registered; unknown tags are skipped.
        View viewToAdd = mTagsToViews.get(viewAtIndex.mTag);
        if (viewToAdd == null) {
          continue;
        }

        int indexToAdd = viewAtIndex.mIndex;
        // Maps the requested index to a real child position by not counting children whose ids are
        // pending deletion: with children ids [5, 7, 9], pending {7} and mIndex 2, child 5 counts
        // (1, 1), child 7 only advances the position (1, 2), child 9 counts (2, 3), so the view
        // goes in at position 3.
        if (!deletionsForTag.isEmpty()) {
          int correctedIndexToAdd = 0;
          int indexFromRNCoordinates = 0;

          while (correctedIndexToAdd < viewToManage.getChildCount()
              && indexFromRNCoordinates != viewAtIndex.mIndex) {
            if (!deletionsForTag.contains(viewToManage.getChildAt(correctedIndexToAdd).getId())) {
              indexFromRNCoordinates++;
            }
            correctedIndexToAdd++;
          }

          indexToAdd = correctedIndexToAdd;
        }

        viewManager.addView(viewToManage, viewToAdd, indexToAdd);
      }
    }

    // Drops the tag's entry when nothing is pending, so the map holds only non-empty sets; the map
    // is non-null here because getPendingDeletionsForTag created it.
    if (deletionsForTag.isEmpty()) {
      mPendingDeletionsForTag.remove(tag);
    }
  }

  public synchronized void removeRootView(int rootViewTag) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{rootViewTag}, this, redirect, 8517216)) {
      PatchProxy.accessDispatch(new Object[]{rootViewTag}, this, redirect, 8517216);
      return;
    }
    ThreadUtils2.init();

    mRootTags.get(rootViewTag);

    // The root is dropped before its flag is deleted because dropView reads mRootTags to skip
    // onDropViewInstance for roots.
    dropView(mTagsToViews.get(rootViewTag));

    mRootTags.delete(rootViewTag);
  }

  public synchronized View resolveView(int tag) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag}, this, redirect, 4210958)) {
      return (View) PatchProxy.accessDispatch(new Object[]{tag}, this, redirect, 4210958);
    }

    // Null when the tag is not registered.
    return mTagsToViews.get(tag);
  }

  public synchronized RecceViewManager resolveViewManager(int tag) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag}, this, redirect, 7813959)) {
      return (RecceViewManager) PatchProxy.accessDispatch(new Object[]{tag}, this, redirect, 7813959);
    }

    // Null when the tag is not registered.
    return mTagsToViewManagers.get(tag);
  }

  public synchronized void updateLayout(
      int parentTag, int tag, int x, int y, int width, int height) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{parentTag, tag, x, y, width, height}, this, redirect, 1984987)) {
      PatchProxy.accessDispatch(new Object[]{parentTag, tag, x, y, width, height}, this, redirect, 1984987);
      return;
    }
    ThreadUtils2.init();
    View viewToUpdate = resolveView(tag);

    // Unknown tags are ignored.
    if (viewToUpdate == null) {
      return;
    }

    // EXACTLY specs make the measured size equal width and height, e.g. 100 by 50, whatever the
    // view's own sizing would ask for.
    viewToUpdate.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

    ViewParent parent = viewToUpdate.getParent();

    // When the direct parent is a root container, it is asked to lay out again.
    if (parent instanceof IRecceRootView) {
      parent.requestLayout();
    }

    // The position is applied for a root parent; for other parents only when the parent's manager
    // implements IViewManagerWithChildren and returns false from needsCustomLayoutForChildren, so
    // a parent with no such manager or with custom child layout leaves the child unpositioned
    // here.
    if (!mRootTags.get(parentTag)) {
      IViewManagerWithChildren manager = null;

      RecceViewManager viewManager = mTagsToViewManagers.get(parentTag);
      if (viewManager instanceof IViewManagerWithChildren) {
        manager = (IViewManagerWithChildren) viewManager;
      }

      if (manager != null && !manager.needsCustomLayoutForChildren()) {
        updateLayout(viewToUpdate, x, y, width, height);
      }

    } else {
      updateLayout(viewToUpdate, x, y, width, height);
    }
  }

  public void updateLayout(View viewToUpdate, int x, int y, int width, int height) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{viewToUpdate, x, y, width, height}, this, redirect, 9048021)) {
      PatchProxy.accessDispatch(new Object[]{viewToUpdate, x, y, width, height}, this, redirect, 9048021);
      return;
    }

    // Turns size into edges: x 10, y 20, width 100, height 50 gives left 10, top 20, right 110,
    // bottom 70.
    viewToUpdate.layout(x, y, x + width, y + height);
  }

  public void clearLayoutAnimation() {}

  public synchronized void updateViewExtraData(int tag, Object extraData) {
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[]{tag, extraData}, this, redirect, 15228949)) {
      PatchProxy.accessDispatch(new Object[]{tag, extraData}, this, redirect, 15228949);
      return;
    }

    ThreadUtils2.init();
    // Both lookups must succeed before the manager gets the data; any Throwable thrown here is
    // caught and dropped, so the caller sees no error.
    try {
      RecceViewManager viewManager = resolveViewManager(tag);
      View view = resolveView(tag);
      if (viewManager != null && view != null) {
        viewManager.updateExtraData(view, extraData);
      }
    } catch (Throwable e) {
    }
  }
}
