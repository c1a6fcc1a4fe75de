/*
 * Builds one page's UI stack over a single view manager list: registry, native hierarchy manager,
 * operation queue and RecceUIManager. The host reads the managers' names, then sends view changes
 * as byte records that applyViewChanged decodes in order into RecceUIManager calls before one
 * layout and dispatch; destroy removes every registered root.
 */
package com.meituan.android.recce.views.base.rn.module;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceAppEventDispatcher;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.host.HostViewHandler;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.base.rn.RecceNativeViewHierarchyManager;
import com.meituan.android.recce.views.base.rn.message.RecceUIViewOperationQueue;
import com.meituan.android.recce.views.base.rn.registry.RecceViewManagerRegistry;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI side of a Recce page that the host drives: it names the page's view types and applies the
 * view changes the host sends, through the shadow tree (RecceUIManager) to the native views.
 */
public class RecceUIManagerModule implements HostViewHandler {
    /** View change records in applyViewChanged: an op code, then its fields (unsigned LEB128). */
    public static final int OP_CREATE = 1; // tag, root tag, view manager index
    public static final int OP_ADD_CHILD = 2; // parent tag, child tag, index
    public static final int OP_REMOVE = 3; // tag

    /** Supplies view managers by name when the page creates them only on first use. */
    public interface ViewManagerResolver {
        @Nullable
        RecceViewManager getViewManager(String name);

        List<String> getViewManagerNames();
    }

    private static final int ROOT_VIEW_TAG_INCREMENT = 10;

    private final RecceContext context;
    private final List<RecceViewManager> viewManagers;
    private final RecceUIManager uiImplementation;
    private final RecceInnerExceptionDispatcher exceptionDispatcher;
    private int nextRootViewTag = 1;

    public RecceUIManagerModule(RecceContext context, ViewManagerResolver resolver, int config,
            RecceInnerExceptionDispatcher exceptionDispatcher) {
        this(context, resolveAll(resolver), config, exceptionDispatcher);
    }

    public RecceUIManagerModule(RecceContext context, List<RecceViewManager> viewManagers, int config,
            RecceInnerExceptionDispatcher exceptionDispatcher) {
        this.context = context;
        this.viewManagers = viewManagers;
        this.exceptionDispatcher = exceptionDispatcher;
        // Registry and getViewManagerNameList share one list order, so name i and manager index i
        // are the same type.
        RecceViewManagerRegistry registry = new RecceViewManagerRegistry(viewManagers);
        RecceUIViewOperationQueue queue = new RecceUIViewOperationQueue(context, new RecceNativeViewHierarchyManager(registry));
        this.uiImplementation = new RecceUIManager(context, registry, queue, config);
    }

    /**
     * Unresolved names are dropped, so indices follow the kept list: names A, B, C with B
     * unresolved give managers A, C, and C gets index 1.
     */
    private static List<RecceViewManager> resolveAll(ViewManagerResolver resolver) {
        List<RecceViewManager> managers = new ArrayList<>();
        for (String name : resolver.getViewManagerNames()) {
            RecceViewManager manager = resolver.getViewManager(name);
            if (manager != null) {
                managers.add(manager);
            }
        }
        return managers;
    }

    public RecceUIManager getUIImplementation() {
        return uiImplementation;
    }

    public RecceAppEventDispatcher getEventDispatcher() {
        return new RecceAppEventDispatcher(context);
    }

    /** Registers the page's root view and returns its tag (1, 11, 21, ...). */
    public synchronized int addRootView(ViewGroup rootView) {
        // The lock keeps two roots from sharing a tag; the counter moves before registration, so a
        // registration that throws still uses up its tag.
        int tag = nextRootViewTag;
        nextRootViewTag += ROOT_VIEW_TAG_INCREMENT;
        uiImplementation.registerRootView(tag, rootView);
        return tag;
    }

    public void updateRootLayoutSpecs(int rootViewTag, int widthMeasureSpec, int heightMeasureSpec) {
        uiImplementation.updateRootLayoutSpecs(rootViewTag, widthMeasureSpec, heightMeasureSpec);
    }

    public void updateNodeSize(int tag, int width, int height) {
        uiImplementation.updateNodeSize(tag, width, height);
    }

    public void onBatchComplete() {
        uiImplementation.dispatchViewUpdates();
    }

    public void destroy() {
        // getRootTags returns a copy, so removing roots while iterating is allowed.
        for (Integer rootTag : uiImplementation.getRootTags()) {
            uiImplementation.removeRootView(rootTag);
        }
    }

    @Override
    public String[] getViewManagerNameList() {
        // Index i here is the manager index the host sends in OP_CREATE records.
        String[] names = new String[viewManagers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = viewManagers.get(i).getName();
        }
        return names;
    }

    @Override
    public void applyViewChanged(byte[] data) {
        try {
            BinReader reader = new BinReader(data);
            // Records carry no length or separator: each op code is followed by exactly its own
            // fields, so field counts must match the OP_ constants.
            while (reader.hasRemaining()) {
                int op = reader.getIntUnsignedLeb128();
                switch (op) {
                    case OP_CREATE:
                        // Arguments are evaluated left to right, so the reads take tag, root tag
                        // and manager index in stream order; e.g. bytes 1, 5, 1, 0 create tag 5 in
                        // root 1 with manager 0, as values under 128 take one LEB128 byte.
                        uiImplementation.createView(reader.getIntUnsignedLeb128(), reader.getIntUnsignedLeb128(), reader.getIntUnsignedLeb128());
                        break;
                    case OP_ADD_CHILD:
                        // E.g. bytes 2, 1, 5, 0 put tag 5 at index 0 under parent 1.
                        uiImplementation.addChild(reader.getIntUnsignedLeb128(), reader.getIntUnsignedLeb128(), reader.getIntUnsignedLeb128());
                        break;
                    case OP_REMOVE:
                        uiImplementation.removeView(reader.getIntUnsignedLeb128());
                        break;
                    default:
                        // Stops decoding; records before it stay applied to the shadow tree.
                        throw new IllegalArgumentException("unknown view op " + op);
                }
            }
            // Reached only when every record decoded, so layout and dispatch run once per whole
            // batch.
            onBatchComplete();
        } catch (RuntimeException e) {
            // Any RuntimeException from decoding or from the UI manager lands here and skips
            // onBatchComplete; without a dispatcher it goes no further.
            if (exceptionDispatcher != null) {
                exceptionDispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, e);
            }
        }
    }
}
