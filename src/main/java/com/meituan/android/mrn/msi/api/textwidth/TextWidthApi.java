/*
 * Exposes text width measurement as two MSI methods in the "mrn" scope that share one
 * implementation. The asynchronous form computes the result through the synchronous one and hands
 * it to the context's success callback. The synchronous form returns it directly, and both leave
 * all the work to TextWidthMeasurer.measure.
 */
package com.meituan.android.mrn.msi.api.textwidth;

import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.textwidth.bean.TextWidthRequest;
import com.meituan.android.mrn.msi.api.textwidth.bean.TextWidthResponse;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextWidthApi extends BaseMrnMsiApi {
  public static ChangeQuickRedirect changeQuickRedirect;

  @MsiApiMethod(name = "getTextWidth", request = TextWidthRequest.class, response = TextWidthResponse.class, scope = "mrn")
  public void getTextWidth(TextWidthRequest request, MsiContext context) {
    // When PatchProxy reports a replacement for this method, the call is forwarded to it and the
    // body below is skipped; the same guard opens every method and constructor written out in
    // these files.
    if (PatchProxy.isSupport(new Object[]{request, context}, this, changeQuickRedirect, 5621959)) {
      PatchProxy.accessDispatch(new Object[]{request, context}, this, changeQuickRedirect, 5621959);
      return;
    }
    // A null or empty request still reaches onSuccess, with a response whose contentResult is
    // null.
    context.onSuccess(getTextWidthSync(request, context));
  }

  @MsiApiMethod(name = "getTextWidthSync", request = TextWidthRequest.class, response = TextWidthResponse.class, scope = "mrn")
  public TextWidthResponse getTextWidthSync(TextWidthRequest request, MsiContext context) {
    if (PatchProxy.isSupport(new Object[]{request, context}, this, changeQuickRedirect, 2374928)) {
      return (TextWidthResponse)PatchProxy.accessDispatch(new Object[]{request, context}, this, changeQuickRedirect, 2374928);
    }
    return TextWidthMeasurer.measure(request);
  }
}
