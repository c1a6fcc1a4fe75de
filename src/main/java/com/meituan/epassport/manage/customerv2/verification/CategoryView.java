/*
 * View side of the find-category flow: shows either the loaded recovery methods or the request
 * error.
 */
package com.meituan.epassport.manage.customerv2.verification;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;

public interface CategoryView extends ActivityHost {

  void showError(Throwable throwable);

  /**
   * 显示用户找回方式
   *
   * @param categoryInfo 方式信息
   */
  void showCategory(CategoryInfo categoryInfo);
}
