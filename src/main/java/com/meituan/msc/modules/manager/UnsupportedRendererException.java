/*
 * Unchecked, so callers need not declare it; carries only a message.
 */
package com.meituan.msc.modules.manager;

/** No renderer can be made for the asked renderer type. */
public class UnsupportedRendererException extends RuntimeException {
    public UnsupportedRendererException(String message) {
        super(message);
    }
}
