/*
 * Sends RecceUIManagerModule binary view-change batches and checks the native views built under a
 * registered root FrameLayout. BinWriter writes each batch as a sequence of unsigned LEB128
 * integers, an opcode followed by its operands. applyViewChanged takes the bytes, and the
 * resulting view work runs on the main looper, so every batch is followed by idling it.
 */
package com.meituan.android.recce.views.base.rn.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.host.binary.BinWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** View changes sent by the host build native views under the page's root and lay them out against its size. */
@RunWith(RobolectricTestRunner.class)
public class RecceViewTreeTest {

    @Test
    public void createdViewIsAddedToTheRootAndStretchedToItsWidth() {
        Application app = RuntimeEnvironment.getApplication();
        RecceContext context = new RecceContext(app, RecceContext2.newBuilder(app, "recce://bizpay/page", "bizpay").build());
        RecceUIManagerModule module = context.getUIManagerModule();
        FrameLayout root = new FrameLayout(app);
        // Registering the root returns the tag that later batches use to address it as parent.
        int rootTag = module.addRootView(root);
        // View types travel as an index into getViewManagerNameList, so the position of RECView is
        // looked up instead of being written as a fixed number.
        int viewIndex = Arrays.asList(module.getViewManagerNameList()).indexOf("RECView");
        // Fixes the root at exactly 300 by 500, so the created child's laid-out width can be
        // checked against 300.
        module.updateRootLayoutSpecs(rootTag, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));

        // OP_CREATE takes the new view's tag 2, the root tag and the type index. OP_ADD_CHILD then
        // takes the parent tag, the child tag 2 and position 0.
        module.applyViewChanged(new BinWriter()
                .putIntUnsignedLeb128(RecceUIManagerModule.OP_CREATE).putIntUnsignedLeb128(2)
                .putIntUnsignedLeb128(rootTag).putIntUnsignedLeb128(viewIndex)
                .putIntUnsignedLeb128(RecceUIManagerModule.OP_ADD_CHILD).putIntUnsignedLeb128(rootTag)
                .putIntUnsignedLeb128(2).putIntUnsignedLeb128(0)
                .asBytes());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, root.getChildCount());
        assertEquals(2, root.getChildAt(0).getId());
        // The created view's id equals its tag, and layout stretches it to the root's exact 300
        // width.
        assertEquals(300, root.getChildAt(0).getWidth());

        // OP_REMOVE needs only the tag, and removing view 2 leaves the root with no children.
        module.applyViewChanged(new BinWriter()
                .putIntUnsignedLeb128(RecceUIManagerModule.OP_REMOVE).putIntUnsignedLeb128(2).asBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, root.getChildCount());
    }
}
