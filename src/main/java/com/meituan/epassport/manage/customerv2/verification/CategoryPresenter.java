package com.meituan.epassport.manage.customerv2.verification;

/**
 * Entry point the recovery-category screen uses to request its data.
 */
public interface CategoryPresenter {
  /**
   * 获取用户找回方式
   *
   * @param accountId 账号
   */
  void loadCategory(String accountId);
}
