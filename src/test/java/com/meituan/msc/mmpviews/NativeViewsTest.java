package com.meituan.msc.mmpviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.button.MSCButtonShadowNode;
import com.meituan.msc.mmpviews.button.MSCButtonView;
import com.meituan.msc.mmpviews.button.MSCButtonViewManager;
import com.meituan.msc.mmpviews.coverview.MPCoverView;
import com.meituan.msc.mmpviews.coverview.MPCoverViewManager;
import com.meituan.msc.mmpviews.label.MPLabelShadowNode;
import com.meituan.msc.mmpviews.moveable.MPMoveAreaManager;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerView;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager;
import com.meituan.msc.mmpviews.moveable.MPMoveViewManager;
import com.meituan.msc.mmpviews.moveable.MoveableView;
import com.meituan.msc.mmpviews.radio.MPRadio;
import com.meituan.msc.mmpviews.radio.MPRadioGroupManager;
import com.meituan.msc.mmpviews.radio.MPRadioManager;
import com.meituan.msc.mmpviews.richtext.MPRichTextShadowNode;
import com.meituan.msc.mmpviews.richtext.MPRichTextView;
import com.meituan.msc.mmpviews.richtext.MPRichTextViewManager;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.switcher.CheckboxGroupView;
import com.meituan.msc.mmpviews.switcher.CheckboxView;
import com.meituan.msc.mmpviews.switcher.MPCheckboxGroupManager;
import com.meituan.msc.mmpviews.switcher.MPCheckboxManager;
import com.meituan.msc.mmpviews.switcher.MPCheckboxShadowNode;
import com.meituan.msc.mmpviews.switcher.MPSwitchManager;
import com.meituan.msc.mmpviews.switcher.MPSwitchShadowNode;
import com.meituan.msc.mmpviews.switcher.SwitchView;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The form views of a native-rendered page, made by their view managers from the page's props. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest {
    private ThemedReactContext context;
    private NativeViewHierarchyManager views;
    private UIImplementation ui;

    @Before
    public void setUp() {
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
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
        };
        views = new NativeViewHierarchyManager(Arrays.<ViewManager>asList(new MPSwitchManager(), new MPCheckboxManager(),
                new MPCheckboxGroupManager(), new MPRadioManager(), new MPRadioGroupManager(), new MSCButtonViewManager(), new MPCoverViewManager(),
                new MPMoveAreaManager(), new MPMoveViewManager(), new MSCPickerViewManager(), new MPRichTextViewManager()));
        ui = new UIImplementation(views);
        context = new ThemedReactContext(new ReactApplicationContext(page, runtime), page, ui);
    }

    private static ReactStylesDiffMap props(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new ReactStylesDiffMap(MSCWritableMap.from(map));
    }

    @Test
    public void switchOfTypeCheckboxIsACheckedCheckbox() {
        SwitchView view = (SwitchView) views.createView(context, 2, "MSCSwitch", props("type", "checkbox", "checked", "true"));
        assertTrue(view.getButton() instanceof CheckBox);
        assertTrue(view.isChecked());

        views.updateProperties(2, props("disabled", true));
        assertFalse(view.getButton().isEnabled());
    }

    @Test
    public void checkboxGroupHasTheValuesOfItsCheckedBoxes() {
        CheckboxGroupView group = (CheckboxGroupView) views.createView(context, 2, "MSCCheckboxGroup", props());
        views.createView(context, 3, "MSCCheckbox", props("value", "a", "checked", true));
        views.createView(context, 4, "MSCCheckbox", props("value", 2, "checked", "false"));
        views.addChild(2, 3, 0);
        views.addChild(2, 4, 1);
        assertEquals(Arrays.asList("a"), group.getCheckedValues());
    }

    @Test
    public void tappingARadioUnchecksTheOthersOfItsGroup() {
        views.createView(context, 2, "MSCRadioGroup", props());
        MPRadio first = (MPRadio) views.createView(context, 3, "MSCRadio", props("value", "x", "checked", true));
        MPRadio second = (MPRadio) views.createView(context, 4, "MSCRadio", props("value", "y"));
        views.addChild(2, 3, 0);
        views.addChild(2, 4, 1);
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }

    @Test
    public void disabledButtonTakesNoTouchesAndGetsItsStateClasses() {
        MSCButtonView view = (MSCButtonView) views.createView(context, 2, "MSCButton", props("disabled", true, "type", "primary"));
        assertFalse(view.isEnabled());

        MSCButtonShadowNode node = new MSCButtonShadowNode();
        node.applyProps(props("class", "wide", "type", "primary", "disabled", true));
        assertEquals("button-type-primary button-disabled wide", node.getCssClassNames());
    }

    @Test
    public void calloutCoverViewKeepsItsChildrenForTheMarker() {
        MPCoverView cover = (MPCoverView) views.createView(context, 2, "MSCCoverView", props("slotName", "callout", "markerId", "m1"));
        views.createView(context, 3, "MSCRadio", props());
        views.addChild(2, 3, 0);
        views.updateProperties(2, props());
        assertEquals(0, cover.getChildCount());
        assertEquals(1, ((android.view.ViewGroup) cover.getCalloutView()).getChildCount());
        assertEquals("m1", cover.getMarkerId());
    }

    @Test
    public void tapOnALabelTogglesTheCheckboxInsideIt() {
        CheckboxView box = (CheckboxView) views.createView(context, 3, "MSCCheckbox", props("value", "a"));
        MPLabelShadowNode label = new MPLabelShadowNode();
        label.setReactTag(2);
        label.setThemedContext(context);
        MPCheckboxShadowNode boxNode = new MPCheckboxShadowNode();
        boxNode.setReactTag(3);
        label.addChildAt(boxNode, 0);
        ui.getShadowNodeRegistry().addRootNode(label);
        ui.getShadowNodeRegistry().addNode(boxNode);

        long now = SystemClock.uptimeMillis();
        label.dispatchTouchToLabel(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0));
        assertTrue(box.isChecked());
    }

    @Test
    public void movableViewIsKeptInsideItsArea() {
        views.createView(context, 2, "MSCMovableArea", props());
        MoveableView movable = (MoveableView) views.createView(context, 3, "MSCMovableView",
                props("x", 50, "y", 500, "animation", false, "direction", "all"));
        views.updateLayout(-1, 2, 0, 0, 300, 300);
        views.updateLayout(2, 3, 0, 0, 100, 100);
        views.addChild(2, 3, 0);
        assertEquals(50f, movable.getTranslationX(), 0.5f);
        assertEquals(200f, movable.getTranslationY(), 0.5f);
    }

    @Test
    public void tapOnPickerContentOpensItsRangeAndThePickIsItsValue() {
        MSCPickerView picker = (MSCPickerView) views.createView(context, 2, "MSCPicker",
                props("mode", "selector", "range", new ArrayList<Object>(Arrays.asList("a", "b", "c")), "value", 1));
        assertEquals(1, picker.getSelectedIndex());
        views.createView(context, 3, "MSCButton", props());
        views.addChild(2, 3, 0);

        picker.getChildAt(0).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(2, picker.getSelectedIndex());
    }

    @Test
    public void switchNodeIsMeasuredAtItsFixedSize() {
        MPSwitchShadowNode node = new MPSwitchShadowNode();
        node.calculateLayout();
        assertEquals(50f, node.getLayoutWidth(), 0.5f);
        assertEquals(30f, node.getLayoutHeight(), 0.5f);
    }

    @Test
    public void richTextNodeIsMeasuredAndItsViewShowsTheText() {
        MPRichTextView view = (MPRichTextView) views.createView(context, 3, "MSCRichText", props());
        MPLayoutShadowNode page = new MPLayoutShadowNode();
        page.setReactTag(2);
        MPRichTextShadowNode node = new MPRichTextShadowNode();
        node.setReactTag(3);
        node.setRootTag(2);
        node.setThemedContext(context);
        node.applyProps(props("nodes", "<b>Hello</b> world"));
        page.addChildAt(node, 0);
        page.calculateLayout();
        assertTrue(node.getLayoutWidth() > 0);
        assertTrue(node.getLayoutHeight() > 0);

        UIViewOperationQueue queue = new UIViewOperationQueue(views);
        node.dispatchUpdates(0, 0, queue, null);
        queue.dispatchViewUpdates();
        assertEquals("Hello world", view.getText().toString());
    }
}
