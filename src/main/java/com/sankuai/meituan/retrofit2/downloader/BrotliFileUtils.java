/*
 * Decompresses a brotli file into a destination file through whichever IBrotliService the service
 * loader provides under the key cronet_brotli_service. unzip checks its inputs and decoder
 * availability first and returns a status code instead of throwing; codes 1 to 3 are its own, and
 * any other value comes straight from the service.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.io.File;
import java.util.List;

/** Unpacks .br files with the registered brotli service ("cronet_brotli_service"). */
public final class BrotliFileUtils {
    public static final int SOURCE_MISSING = 1;
    public static final int DEST_INVALID = 2;
    public static final int NO_DECODER = 3;
    public static final int SUCCESS = 0;

    private BrotliFileUtils() {
    }

    /** SUCCESS, or why the file was not unpacked (the brotli service's own codes pass through). */
    public static int unzip(File brFile, File destFile) {
        if (brFile == null || !brFile.exists()) {
            return SOURCE_MISSING;
        }
        if (destFile == null) {
            // The destination need not exist yet; only null is rejected.
            return DEST_INVALID;
        }
        List<IBrotliService> services = ServiceLoaderManager.loadServices(IBrotliService.class, "cronet_brotli_service");
        // Only the first registered service is used; a null or empty list counts as having no
        // decoder.
        IBrotliService service = services != null && !services.isEmpty() ? services.get(0) : null;
        if (service == null || !service.isSupportBrotli()) {
            return NO_DECODER;
        }
        return service.unzipBrotliFile(brFile, destFile);
    }
}
