/*
 * Drives native form views through a NativeViewHierarchyManager built from the page's view
 * managers, the way a page render would. Views are created by tag and type name from prop maps,
 * linked with addChild, and changed with updateProperties and updateLayout. setUp makes a
 * Robolectric activity and a runtime delegate that reads the test's customList field. It also
 * makes a UIImplementation and a ThemedReactContext over the same manager, so views and shadow
 * nodes meet on the same tags. Shadow-node tests build layout nodes directly and run
 * calculateLayout to check measured sizes. Some register nodes in the UI implementation's registry
 * so a node can reach a view by its tag.
 */
package com.meituan.msc.mmpviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.button.MSCButtonShadowNode;
import com.meituan.msc.mmpviews.button.MSCButtonView;
import com.meituan.msc.mmpviews.button.MSCButtonViewManager;
import com.meituan.msc.mmpviews.coverview.MPCoverView;
import com.meituan.msc.mmpviews.coverview.MPCoverViewManager;
import com.meituan.msc.mmpviews.editor.MSCEditorView;
import com.meituan.msc.mmpviews.editor.MSCEditorViewManager;
import com.meituan.msc.mmpviews.label.MPLabelShadowNode;
import com.meituan.msc.mmpviews.moveable.MPMoveAreaManager;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerView;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerColumn;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerColumnManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerColumnShadowNode;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerView;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerViewManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerViewShadowNode;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerVirtualNode;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerVirtualViewManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.mmpviews.msiviews.slider.MSISlider;
import com.meituan.msc.mmpviews.moveable.MPMoveViewManager;
import com.meituan.msc.mmpviews.moveable.MoveableView;
import com.meituan.msc.mmpviews.radio.MPRadio;
import com.meituan.msc.mmpviews.radio.MPRadioGroupManager;
import com.meituan.msc.mmpviews.radio.MPRadioManager;
import com.meituan.msc.mmpviews.richtext.MPRichTextShadowNode;
import com.meituan.msc.mmpviews.richtext.MPRichTextView;
import com.meituan.msc.mmpviews.richtext.MPRichTextViewManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridViewManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickySectionViewManager;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.view.ShellView;
import com.meituan.msc.mmpviews.switcher.CheckboxGroupView;
import com.meituan.msc.mmpviews.switcher.CheckboxView;
import com.meituan.msc.mmpviews.switcher.MPCheckboxGroupManager;
import com.meituan.msc.mmpviews.switcher.MPCheckboxManager;
import com.meituan.msc.mmpviews.switcher.MPCheckboxShadowNode;
import com.meituan.msc.mmpviews.switcher.MPSwitchManager;
import com.meituan.msc.mmpviews.switcher.MPSwitchShadowNode;
import com.meituan.msc.mmpviews.switcher.SwitchView;
import com.meituan.msc.mmpviews.text.MPRawTextShadowNode;
import com.meituan.msc.mmpviews.text.MPTextShadowNode;
import com.meituan.msc.uimanager.ChildTraversal;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ReactStylesDiffMap;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The form views of a native-rendered page, made by their view managers from the page's props. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest {
    /**
     * Passed to every createView call; it binds the activity, the runtime delegate and ui.
     */
    private ThemedReactContext context;
    /**
     * Read by the delegate's enableCustomList each time it is called, so changing it mid-test
     * affects only shadow nodes created afterwards.
     */
    private boolean customList;
    /**
     * Holds created views by react tag. setUp builds a new one before each test, so tests can
     * reuse the same tags freely.
     */
    private NativeViewHierarchyManager views;
    /**
     * Owns the shadow node registry that label and picker tests fill by hand.
     */
    private UIImplementation ui;

    @Before
    public void setUp() {
        // A fully set-up activity serves both as the delegate's current activity and as the
        // context's activity.
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The delegate has a fixed app id and page id 1, and it drops render actions and log
        // calls.
        IRuntimeDelegate runtime = new IRuntimeDelegate() {
            public String getAppId() {
                return "app";
            }

            public int getPageId() {
                return 1;
            }

            public Activity getCurrentActivity() {
                return page;
            }

            public void updateRenderActions(RenderAction action) {
            }

            public void logan(String tag, Object... args) {
            }

            public boolean enableCustomList() {
                return customList;
            }
        };
        // createView resolves type names such as "MSCSwitch" or "MSCPickerView" only against these
        // managers.
        views = new NativeViewHierarchyManager(Arrays.<ViewManager>asList(new MPSwitchManager(), new MPCheckboxManager(),
                new MPCheckboxGroupManager(), new MPRadioManager(), new MPRadioGroupManager(), new MSCButtonViewManager(), new MPCoverViewManager(),
                new MPMoveAreaManager(), new MPMoveViewManager(), new MSCPickerViewManager(), new MPRichTextViewManager(),
                new MSCScrollListViewManager(), new MSCScrollGridViewManager(), new MSCStickySectionViewManager(),
                new MPPickerViewManager(), new MPPickerColumnManager(), new MPPickerVirtualViewManager(), new MSCEditorViewManager()));
        // Built over the same manager, so shadow nodes registered here and views created above
        // share one tag space.
        ui = new UIImplementation(views);
        context = new ThemedReactContext(new ReactApplicationContext(page, runtime), page, ui);
    }

    /**
     * Alternating keys and values; keys must be Strings. Values keep their Java types, which lets
     * tests pass checked as true or "true" and values as ints, doubles or lists. An odd argument
     * count throws ArrayIndexOutOfBoundsException when reading the last value.
     */
    private static ReactStylesDiffMap props(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The plain map becomes the bridge map type that ReactStylesDiffMap wraps.
        return new ReactStylesDiffMap(MSCWritableMap.from(map));
    }

    @Test
    public void switchOfTypeCheckboxIsACheckedCheckbox() {
        // checked is given as the string "true" and still checks the box.
        SwitchView view = (SwitchView) views.createView(context, 2, "MSCSwitch", props("type", "checkbox", "checked", "true"));
        assertTrue(view.getButton() instanceof CheckBox);
        assertTrue(view.isChecked());

        // An update by tag reaches the same view, and disabled switches off its inner button.
        views.updateProperties(2, props("disabled", true));
        assertFalse(view.getButton().isEnabled());
    }

    @Test
    public void checkboxGroupHasTheValuesOfItsCheckedBoxes() {
        // Each box is created before it is added to the group, and addChild takes parent tag,
        // child tag and index.
        CheckboxGroupView group = (CheckboxGroupView) views.createView(context, 2, "MSCCheckboxGroup", props());
        views.createView(context, 3, "MSCCheckbox", props("value", "a", "checked", true));
        // A number value and the string "false" for checked: this box is not checked, so only box
        // 3's "a" is reported.
        views.createView(context, 4, "MSCCheckbox", props("value", 2, "checked", "false"));
        views.addChild(2, 3, 0);
        views.addChild(2, 4, 1);
        assertEquals(Arrays.asList("a"), group.getCheckedValues());
    }

    @Test
    public void tappingARadioUnchecksTheOthersOfItsGroup() {
        views.createView(context, 2, "MSCRadioGroup", props());
        // The first radio starts checked through its props.
        MPRadio first = (MPRadio) views.createView(context, 3, "MSCRadio", props("value", "x", "checked", true));
        MPRadio second = (MPRadio) views.createView(context, 4, "MSCRadio", props("value", "y"));
        views.addChild(2, 3, 0);
        views.addChild(2, 4, 1);
        // The click on the second radio is what clears the first one; no prop changes.
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }

    @Test
    public void disabledButtonTakesNoTouchesAndGetsItsStateClasses() {
        // With disabled true, the view itself is disabled and so takes no touches.
        MSCButtonView view = (MSCButtonView) views.createView(context, 2, "MSCButton", props("disabled", true, "type", "primary"));
        assertFalse(view.isEnabled());

        // A bare node with no tag or context, used only to turn props into class names.
        MSCButtonShadowNode node = new MSCButtonShadowNode();
        node.applyProps(props("class", "wide", "type", "primary", "disabled", true));
        // The type and disabled classes come first, then the node's own "wide" class.
        assertEquals("button-type-primary button-disabled wide", node.getCssClassNames());
    }

    @Test
    public void calloutCoverViewKeepsItsChildrenForTheMarker() {
        // The slotName "callout" makes the cover a callout for marker "m1".
        MPCoverView cover = (MPCoverView) views.createView(context, 2, "MSCCoverView", props("slotName", "callout", "markerId", "m1"));
        views.createView(context, 3, "MSCRadio", props());
        views.addChild(2, 3, 0);
        // After an update that follows the addChild, the child is expected under getCalloutView
        // and not under the cover itself.
        views.updateProperties(2, props());
        assertEquals(0, cover.getChildCount());
        assertEquals(1, ((android.view.ViewGroup) cover.getCalloutView()).getChildCount());
        assertEquals("m1", cover.getMarkerId());
    }

    @Test
    public void tapOnALabelTogglesTheCheckboxInsideIt() {
        // Only the box gets a real view. The label and box nodes reach it through the shadow
        // registry by tags 2 and 3.
        CheckboxView box = (CheckboxView) views.createView(context, 3, "MSCCheckbox", props("value", "a"));
        MPLabelShadowNode label = new MPLabelShadowNode();
        label.setReactTag(2);
        label.setThemedContext(context);
        MPCheckboxShadowNode boxNode = new MPCheckboxShadowNode();
        boxNode.setReactTag(3);
        label.addChildAt(boxNode, 0);
        // The label is registered as a root and the box as an ordinary node, so the label can look
        // up the box's view by tag.
        ui.getShadowNodeRegistry().addRootNode(label);
        ui.getShadowNodeRegistry().addNode(boxNode);

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (5, 5), with no prior down event, is enough to toggle the box inside
        // the label.
        label.dispatchTouchToLabel(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0));
        assertTrue(box.isChecked());
    }

    @Test
    public void movableViewIsKeptInsideItsArea() {
        views.createView(context, 2, "MSCMovableArea", props());
        // x is 50 and y is 500, with no animation and free movement in both directions.
        MoveableView movable = (MoveableView) views.createView(context, 3, "MSCMovableView",
                props("x", 50, "y", 500, "animation", false, "direction", "all"));
        // The area gets 300 x 300 under parent -1, and the movable gets 100 x 100 inside it, both
        // before the child is attached.
        views.updateLayout(-1, 2, 0, 0, 300, 300);
        views.updateLayout(2, 3, 0, 0, 100, 100);
        views.addChild(2, 3, 0);
        // x 50 fits because 50 + 100 <= 300. y 500 is pulled back to 300 - 100 = 200, the lowest
        // place where the view still fits.
        assertEquals(50f, movable.getTranslationX(), 0.5f);
        assertEquals(200f, movable.getTranslationY(), 0.5f);
    }

    @Test
    public void tapOnPickerContentOpensItsRangeAndThePickIsItsValue() {
        // A selector over a mutable list of three labels, with value 1 picking "b".
        MSCPickerView picker = (MSCPickerView) views.createView(context, 2, "MSCPicker",
                props("mode", "selector", "range", new ArrayList<Object>(Arrays.asList("a", "b", "c")), "value", 1));
        assertEquals(1, picker.getSelectedIndex());
        views.createView(context, 3, "MSCButton", props());
        views.addChild(2, 3, 0);

        // The picker's only child, a button, is clicked to open the selector dialog.
        picker.getChildAt(0).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking list position 2 picks "c", so the selected index becomes 2.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(2, picker.getSelectedIndex());
    }

    @Test
    public void switchNodeIsMeasuredAtItsFixedSize() {
        // A node with no props and no parent still lays out at a fixed 50 x 30.
        MPSwitchShadowNode node = new MPSwitchShadowNode();
        node.calculateLayout();
        assertEquals(50f, node.getLayoutWidth(), 0.5f);
        assertEquals(30f, node.getLayoutHeight(), 0.5f);
    }

    @Test
    public void richTextNodeIsMeasuredAndItsViewShowsTheText() {
        // The view's tag 3 matches the node's tag, so updates queued for the node land on this
        // view.
        MPRichTextView view = (MPRichTextView) views.createView(context, 3, "MSCRichText", props());
        MPLayoutShadowNode page = new MPLayoutShadowNode();
        page.setReactTag(2);
        MPRichTextShadowNode node = new MPRichTextShadowNode();
        node.setReactTag(3);
        // Root tag 2 is the page node that holds it.
        node.setRootTag(2);
        node.setThemedContext(context);
        // nodes is given as an HTML string, and the bold tags are expected to be gone from the
        // shown text.
        node.applyProps(props("nodes", "<b>Hello</b> world"));
        page.addChildAt(node, 0);
        page.calculateLayout();
        assertTrue(node.getLayoutWidth() > 0);
        assertTrue(node.getLayoutHeight() > 0);

        // The queue wraps the same view registry. dispatchUpdates queues the node's changes for
        // tag 3, and dispatchViewUpdates then applies them to the view.
        UIViewOperationQueue queue = new UIViewOperationQueue(views);
        node.dispatchUpdates(0, 0, queue, null);
        queue.dispatchViewUpdates();
        assertEquals("Hello world", view.getText().toString());
    }

    @Test
    public void richTextNodeWithoutNodesIsMeasuredEmpty() {
        // With no nodes prop, the rich text lays out at height 0.
        MPLayoutShadowNode page = new MPLayoutShadowNode();
        MPRichTextShadowNode node = new MPRichTextShadowNode();
        node.setThemedContext(context);
        page.addChildAt(node, 0);
        page.calculateLayout();
        assertEquals(0f, node.getLayoutHeight(), 0.5f);
    }

    /**
     * Lays out a text node with one raw text child under a page node and returns it. numberOfLines
     * is passed through as given, with -1 used below for no limit. onBeforeLayout runs with a null
     * argument before the layout pass.
     */
    private MPTextShadowNode layOutText(String text, int numberOfLines) {
        MPLayoutShadowNode page = new MPLayoutShadowNode();
        MPTextShadowNode node = new MPTextShadowNode();
        node.setThemedContext(context);
        node.applyProps(props("numberOfLines", numberOfLines));
        MPRawTextShadowNode raw = new MPRawTextShadowNode();
        raw.applyProps(props("text", text));
        node.addChildAt(raw, 0);
        page.addChildAt(node, 0);
        node.onBeforeLayout(null);
        page.calculateLayout();
        return node;
    }

    @Test
    public void textNodeIsMeasuredFromItsTextAndCutAtItsLineLimit() {
        // Same three lines twice, first with no limit and then capped at 1 line. The capped node
        // is still taller than 0 but shorter than the whole text.
        MPTextShadowNode whole = layOutText("one\ntwo\nthree", -1);
        MPTextShadowNode cut = layOutText("one\ntwo\nthree", 1);
        assertTrue(whole.getLayoutWidth() > 0);
        assertTrue(cut.getLayoutHeight() > 0);
        assertTrue(cut.getLayoutHeight() < whole.getLayoutHeight());
    }

    @Test
    public void customListNodesDropTheirChildrenOnlyWhenTheListLaysThemOutItself() {
        // The list, grid and sticky section views are all plain ShellView containers.
        assertTrue(views.createView(context, 2, "MSCListView", props()) instanceof ShellView);
        assertTrue(views.createView(context, 3, "MSCGridView", props()) instanceof ShellView);
        assertTrue(views.createView(context, 4, "MSCStickySection", props()) instanceof ShellView);

        // customList is still false, so the list node keeps the child added to it.
        MSCScrollListShadowNode plain = new MSCScrollListViewManager().createShadowNode(5, context.getReactApplicationContext());
        plain.addChildAt(new MPLayoutShadowNode(), 0);
        assertEquals(1, plain.getChildCount());

        // From here the delegate reports custom lists, so the next list node drops children added
        // to it and stays at count 0.
        customList = true;
        MSCScrollListShadowNode custom = new MSCScrollListViewManager().createShadowNode(6, context.getReactApplicationContext());
        custom.addChildAt(new MPLayoutShadowNode(), 0);
        assertEquals(0, custom.getChildCount());
    }

    /** A picker-view (tag 2) whose columns (tags 3.., each with rowCount rows) are made by their managers. */
    private MPPickerView pickerView(List<Object> value, int columns, int rowCount) {
        MPPickerView picker = (MPPickerView) views.createView(context, 2, "MSCPickerView", props("value", value));
        // Tags are handed out in order: a column, then its rows, then the next column. For
        // example, 2 columns of 3 rows use tag 3 for the first column, 4 to 6 for its rows, 7 for
        // the second column and 8 to 10 for its rows.
        int tag = 3;
        for (int c = 0; c < columns; c++) {
            int columnTag = tag++;
            views.createView(context, columnTag, "MSCPickerViewColumn", props());
            for (int r = 0; r < rowCount; r++) {
                // Radios serve as row views. Rows go into their column before the column is added
                // to the picker.
                views.createView(context, tag, "MSCRadio", props());
                views.addChild(columnTag, tag++, r);
            }
            views.addChild(2, columnTag, c);
        }
        return picker;
    }

    @Test
    public void pickerViewColumnsHoldTheirRowsAndSelectTheValueRows() {
        // value mixes the int 0 and the double 2.0, and both are read as row indexes.
        MPPickerView picker = pickerView(new ArrayList<Object>(Arrays.asList(0, 2.0)), 2, 3);
        MPPickerColumn second = (MPPickerColumn) picker.getChildAt(1);
        assertEquals(3, second.getInnerContainer().getChildCount());
        // Every row view gets a fixed height of 34 dp.
        assertEquals(PixelUtil.toPixelFromDIP(34.0), second.getInnerContainer().getChildAt(0).getLayoutParams().height);
        assertEquals(0, ((MPPickerColumn) picker.getChildAt(0)).getValue());
        assertEquals(2, second.getValue());
    }

    @Test
    public void releasedColumnSettlesOnTheRowNearestItsMiddleAndReportsIt() {
        // Five rows of ITEM_HEIGHT each. Only the column (tag 3) is given a layout: 100 wide and
        // five rows high.
        MPPickerView picker = pickerView(new ArrayList<Object>(Arrays.asList(0)), 1, 5);
        MPPickerColumn column = (MPPickerColumn) picker.getChildAt(0);
        int row = PickerScrollView.ITEM_HEIGHT;
        views.updateLayout(2, 3, 0, 0, 100, 5 * row);
        PickerScrollView scroll = column.scrollView;
        // the middle of the column is 2.5 rows down: at -row + row / 4 it lies in row 1
        scroll.scrollTo(0, -row + row / 4);

        // Released with zero velocity, the column snaps to the nearest row.
        scroll.snapToNearest(0f);
        // Idling the main looper for a second runs posted work. The two computeScroll calls then
        // let the scroll reach its resting offset.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scroll.computeScroll();
        scroll.computeScroll();
        // An offset of -row puts row 1 in the middle, and index 1 is reported both to the column
        // and to the picker's values list.
        assertEquals(-row, scroll.getScrollY());
        assertEquals(1, column.getValue());
        assertEquals(Integer.valueOf(1), picker.values.get(0));
    }

    @Test
    public void releasingAColumnWithoutRowsReportsRowZero() {
        // No values and one column with no rows.
        MPPickerView picker = pickerView(new ArrayList<Object>(), 1, 0);
        PickerScrollView scroll = ((MPPickerColumn) picker.getChildAt(0)).scrollView;
        // With no rows, the snap settles on index 0.
        scroll.snapToNearest(0f);
        assertEquals(0, scroll.selectedIndex);
    }

    @Test
    public void pickerColumnRowsGetTheFixedRowHeightOnce() {
        MPPickerColumnShadowNode column = new MPPickerColumnShadowNode();
        MPLayoutShadowNode row = new MPLayoutShadowNode();
        row.setCssInlineStyle("color:red");
        column.addChildAt(row, 0);
        // Called after addChildAt, the height, width and flex-shrink rules are appended to the
        // row's existing style. The exact string shows they appear only once.
        column.applyColumnHeight(row);
        assertEquals("color:red;height:34px;width:100%;flex-shrink:0;", row.getInlineStyle());
        column.calculateLayout();
        // The 34px in the style lays out as PixelUtil.toPixel(34).
        assertEquals(PixelUtil.toPixel(34), row.getLayoutHeight(), 0.5f);
    }

    @Test
    public void pickerMaskStyleReachesTheColumnCoversAndItsNodeStaysLast() {
        // The view side: one column with one row, so there is a top cover whose colour can be
        // checked.
        MPPickerView picker = pickerView(new ArrayList<Object>(), 1, 1);
        // Node tag 2 matches the picker view made above.
        MPPickerViewShadowNode node = new MPPickerViewShadowNode(context.getReactApplicationContext());
        node.setReactTag(2);
        node.setThemedContext(context);
        node.applyProps(props("maskStyle", "background-color: #ff0000"));
        // After onBeforeLayout, the mask's red background is expected on the column's top cover.
        node.onBeforeLayout();
        // A child appended after that still leaves the picker's virtual node as the last ordered
        // child.
        node.addChildAt(new MPLayoutShadowNode(), node.getChildCount());

        List<com.meituan.msc.uimanager.ReactShadowNode> children = node.getOrderedChildren(ChildTraversal.ALL);
        assertTrue(children.get(children.size() - 1) instanceof MPPickerVirtualNode);
        assertEquals(android.graphics.Color.RED, ((MPPickerColumn) picker.getChildAt(0)).topCover.startColor);
    }

    @Test
    public void readOnlyEditorShowsItsPlaceholderAndTakesNoInput() {
        // Read-only and with a placeholder: the hint shows "say" and the view does not take focus.
        MSCEditorView editor = (MSCEditorView) views.createView(context, 2, "MSCEditor", props("placeholder", "say", "readOnly", true));
        assertEquals("say", editor.getHint().toString());
        assertFalse(editor.isFocusable());
    }

    @Test
    public void draggedSliderWithoutItsValueShownTakesTheDraggedValue() {
        // MSI is given the application before any MSISlider is built.
        com.meituan.msi.MsiEnvironment.initApplication((android.app.Application) context.getApplicationContext());
        MSISlider slider = new MSISlider(context);
        // Simulates a user drag to 30 (fromUser true) on the slider's first child, its SeekBar.
        slider.onProgressChanged((SeekBar) slider.getChildAt(0), 30, true);
        assertEquals(30.0, slider.value, 0.001);
    }
}
