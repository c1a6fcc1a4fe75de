/*
 * Marks the presenter type for find-by-account; it adds nothing to CustomerFindPresenter.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.CustomerFindPresenter;

public interface FindByAccountContract extends CustomerFindPresenter {
}
