/*
 * Request bean pairing one phone number with the message body.
 */
package com.meituan.msi.api.sendmessage;

import com.meituan.msi.annotations.MsiSupport;

/** Recipient and text of an SMS to compose. */
@MsiSupport
public class SendSMSParams {
    public String phoneNumber;
    public String content;
}
