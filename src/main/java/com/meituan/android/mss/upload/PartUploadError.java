/*
 * Combined client and service error for one failed part upload, also carrying that part's number.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.net.error.ServiceException;

public class PartUploadError extends CombinedError {
    public long partNumber;

    public PartUploadError(ClientException clientError, ServiceException serviceError) {
        super(clientError, serviceError);
    }
}
