/*
 * Declares an interceptor that gets a chain, which exposes the current request and forwards a
 * given request to get a response.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;

public interface Interceptor {

  StarshipResponse intercept(Chain chain) throws IOException;

  interface Chain {
    StarshipRequest request();

    StarshipResponse proceed(StarshipRequest request) throws IOException;
  }
}
