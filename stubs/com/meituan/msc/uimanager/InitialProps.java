// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** The first props of a new element, handed to a view manager that makes its view from them. */
public class InitialProps {
    public final ReactStylesDiffMap props;

    public InitialProps(ReactStylesDiffMap props) {
        this.props = props;
    }
}
