package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

/**
 * Helpers for building Strings from byte arrays.
 */
public class StringUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4014788628048808548L);
    }

    /**
     * <p>
     * Converts the byte array to a String using the specified character encoding.
     * </p>
     *
     * @param bytes
     *           the byte array to create the string from
     * @param charset
     *           the encoding to use, not null
     * @return the encoded string
     */
    public static String newString(final byte[] bytes, final Charset charset) {
        Object[] objArr = new Object[2];
		objArr[0] = bytes;
		objArr[1] = charset;
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8249348)) {
			return (String) PatchProxy.accessDispatch(objArr, null,
					changeQuickRedirect, 8249348);
		}
		return bytes != null ? new String(bytes, charset) : null;
	}


    /**
	 * <p>
	 * Constructs a new <code>String</code> by decoding the specified array of
	 * bytes using the UTF-8 charset.
	 * </p>
	 *
	 * @param bytes
	 *            The bytes to be decoded into characters
	 * @return A new <code>String</code> decoded from the specified array of bytes
	 *         using the UTF-8 charset, or <code>null</code> if the input byte
	 *         array was <code>null</code>.
	 */

    public static String newStringUtf8(final byte[] bytes) {
        Object[] objArr = new Object[1];
        objArr[0] = bytes;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3322670)) {
            return (String) PatchProxy.accessDispatch(objArr, null,
                    changeQuickRedirect, 3322670);
        }

        return newString(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
