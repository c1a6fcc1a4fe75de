/*
 * Callbacks for choosing among several accounts: showing or hiding the list, notices and errors,
 * the login result once an account is chosen, and a request that carries tokens and auth factors.
 * Through NonNullStringView it also takes warning and info messages.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SelectAccountListResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface AccountSelectView extends NonNullStringView, IBaseView {
  void showSelectNotice(String message);
  void showAccountList(SelectAccountListResponse response);
  void showAccountError(String message);
  void showSelectError(String message);
  void showNotice(String message);
  void onAccountSelected(LoginResponse response);
  void onAccountSelectRequired(String tgt, String accessToken, List<String> authFactorList, List<AuthFactor> authFactorsRaw);
  void hideAccountList();
}
