/*
 * Delegates Brotli work to whichever IBrotliService the service loader finds under
 * cronet_brotli_service, using only the first result. Both methods look the service up again on
 * every call instead of caching it. With no service, decoding passes the input through unchanged
 * and support is reported as false.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public class BrotliUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] decodeBrotli(byte[] input) throws IBrotliService.BrotliException {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, 11922103)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, 11922103);
        }
        List<IBrotliService> brotliServics = ServiceLoaderManager.loadServices(IBrotliService.class, "cronet_brotli_service");
        // A null or empty service list leaves service null.
        IBrotliService service = brotliServics != null && brotliServics.size() > 0 ? brotliServics.get(0) : null;
        if (service != null) {
            // Failures from the implementation surface as BrotliException, which carries an error
            // code.
            return service.decodeData(input);
        }
        // Returns the same array unchanged, so the return value alone does not show whether
        // decoding happened.
        return input;
    }

    public static boolean isBrotliSupported() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 6109908)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 6109908);
        }
        List<IBrotliService> brotliServics = ServiceLoaderManager.loadServices(IBrotliService.class, "cronet_brotli_service");
        IBrotliService service = brotliServics != null && brotliServics.size() > 0 ? brotliServics.get(0) : null;
        if (service != null) {
            return service.isSupportBrotli();
        }
        return false;
    }
}
