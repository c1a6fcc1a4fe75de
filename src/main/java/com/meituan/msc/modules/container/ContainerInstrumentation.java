/*
 * Abstract base for container instrumentation hooks; it adds only the static Robust redirect field
 * to MTInstrumentation.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public abstract class ContainerInstrumentation extends MTInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;
}
