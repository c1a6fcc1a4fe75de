package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.ui.UiComponent;

/**
 * UI component that starts the mini program flow.
 */

public interface MiniProgramRoute extends UiComponent {
}
