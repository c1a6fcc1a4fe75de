/*
 * Declares an IP-based location lookup in a blocking form, which returns a result or throws
 * MTMapException, and in an async form that returns nothing. It also declares a setter for the
 * search listener.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateQuery;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateResult;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateSearch;

public abstract interface IIPLocateSearch {
  public abstract IPLocateResult getIPLocate(@NonNull IPLocateQuery query)throws MTMapException;

  public abstract void getIPLocateAsync(@NonNull IPLocateQuery query);

  public abstract void setOnSearchListener(IPLocateSearch.OnSearchListener listener);
}
