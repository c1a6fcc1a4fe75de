/*
 * Answers the getFileProtocol API with the file protocol string reported by the runtime's
 * FileProtocolProvider module, wrapped in a response object.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.lib.interfaces.FileProtocolProvider;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

@MsiApiEnv(name = "msc")
public class FileApi extends MSCApi {
    static {
        PaladinFacade.recordId(5062151538148520687L);
    }

    @MsiApiMethod(name = "getFileProtocol", response = FileProtocolResponse.class)
    public FileProtocolResponse getFileProtocol(MsiContext mscIContext) {
        // With no runtime, the call fails with a system error and returns null instead of a
        // response.
        if (getRuntime() == null) {
            mscIContext.onError("runtime is null", ApiErrors.systemError(800000500));
            return null;
        }
        FileProtocolResponse response = new FileProtocolResponse();
        response.fileProtocol = getModule(FileProtocolProvider.class).getFileProtocol();
        // The same response is both delivered through onSuccess and returned to the caller.
        mscIContext.onSuccess(response);
        return response;
    }

    @MsiSupport
    public static class FileProtocolResponse {
        public String fileProtocol;
    }
}
