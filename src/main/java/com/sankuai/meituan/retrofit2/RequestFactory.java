/*
 * Declares one method that builds a Request and may throw IOException.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

public interface RequestFactory {

  Request create() throws IOException;
}
