/*
 * Checked exception that carries only a message, for a send that failed.
 */
package com.dianping.nvtunnelkit.exception;

/** A send over the tunnel failed. */
public class SendException extends Exception {

    public SendException(String message) {
        super(message);
    }
}
