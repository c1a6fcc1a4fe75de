/*
 * Marker subtype of CustomerFindView; it adds no methods, only a distinct type.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.CustomerFindView;

public interface CustomerFindByAccountView extends CustomerFindView {
}
