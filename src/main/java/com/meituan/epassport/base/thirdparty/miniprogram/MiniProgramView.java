/*
 * Mini-program view contract; it declares nothing beyond what ActivityHost provides.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.ui.ActivityHost;

public interface MiniProgramView extends ActivityHost {
}
