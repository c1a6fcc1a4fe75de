// Stand-in for the React Native renderer's LayoutShadowNode.
package com.facebook.react.uimanager;

/** A shadow node that takes the flexbox layout props. */
public class LayoutShadowNode extends ReactShadowNodeImpl {
}
