/*
 * Envelope of a server answer: a status code, a message and the experiment data.
 */
package com.sankuai.meituan.abtestv2.mode;

/** Server answer envelope. */
public class ABTestResponseBody {
    public int code;
    public String msg;
    public ABTestServerData body;
}
