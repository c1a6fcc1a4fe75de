/*
 * Describes a failed response from the storage service: the HTTP status, an error code and an
 * Error model read from the XML error body. The byte-array constructor stores the status and runs
 * parseXml over the body. parseXml copies the Message, Code, Resource, RequestId and HostId
 * elements into error and mirrors Code into code. The other constructor takes the code directly
 * and attaches an empty Error. getCode reports "unknown" whenever no code was parsed or given.
 */
package com.meituan.android.mss.net.error;

import android.text.TextUtils;

import com.meituan.android.mss.model.Error;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServiceException {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6270609694760665617L);
    }

    public int statusCode;
    /**
     * Stays null when the byte body was empty, because parseXml creates it only after finding
     * bytes to read.
     */
    public Error error;
    public String code;

    /**
     * Reads an XML error document from the stream and closes the stream on every path. Exceptions
     * are logged and swallowed, leaving any fields read before the failure in place; other
     * Throwables are rethrown after closing. Elements are matched by name at any depth, so a later
     * element with the same name overwrites an earlier one.
     */
    public final void parseXml(InputStream in) {
        ChangeQuickRedirect changeQuickRedirect = ServiceException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 2660343)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 2660343);
            return;
        }
        try {
            // For the ByteArrayInputStream built by the constructor, available() is the number of
            // unread bytes, so an empty body skips parsing and leaves error null.
            if (in != null && in.available() > 0) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(in, "utf-8");
                int parentDepth = xmlPullParser.getDepth();
                int eventType = 0;
                this.error = new Error();
                while (true) {
                    eventType = xmlPullParser.next();
                    // 3 and 1 are XmlPullParser.END_TAG and END_DOCUMENT. The loop stops at the
                    // end of the document or at an end tag no deeper than the depth read before
                    // parsing began.
                    if ((eventType == 3 && xmlPullParser.getDepth() <= parentDepth)
                            || eventType == 1) {
                        break;
                    }
                    // 2 is START_TAG, so text and other events are skipped. nextText reads a
                    // text-only element's content and moves the parser to its end tag.
                    if (eventType != 2) {
                        continue;
                    } else if ("Message".equals(xmlPullParser.getName())) {
                        this.error.message = xmlPullParser.nextText();
                    } else if ("Code".equals(xmlPullParser.getName())) {
                        this.error.code = xmlPullParser.nextText();
                        // code is kept equal to error.code so that getCode sees the parsed value.
                        this.code = this.error.code;
                    } else if ("Resource".equals(xmlPullParser.getName())) {
                        this.error.resource = xmlPullParser.nextText();
                    } else if ("RequestId".equals(xmlPullParser.getName())) {
                        this.error.requestId = xmlPullParser.nextText();
                    } else if ("HostId".equals(xmlPullParser.getName())) {
                        this.error.hostId = xmlPullParser.nextText();
                    }
                }
                MssLog.warn("ServiceException", "error body:" + this.error);
                if (in != null) {
                    try {
                        in.close();
                        return;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            } else if (in != null) {
                try {
                    in.close();
                    return;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            MssLog.warn("parseXML", e.toString());
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * errorInfo must not be null, because ByteArrayInputStream throws a NullPointerException for a
     * null array. The raw body is logged after parsing, decoded with the platform default charset.
     */
    public ServiceException(int statusCode, byte[] errorInfo) {
        ChangeQuickRedirect changeQuickRedirect = ServiceException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(statusCode), errorInfo}, this, changeQuickRedirect, 2531661)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(statusCode), errorInfo}, this, changeQuickRedirect, 2531661);
            return;
        }
        this.statusCode = statusCode;
        parseXml(new ByteArrayInputStream(errorInfo));
        MssLog.warn("ServiceException", "error info:" + new String(errorInfo));
    }

    /**
     * For failures without an XML body: error is an empty Error and code is stored as given.
     */
    public ServiceException(int statusCode, String code) {
        ChangeQuickRedirect changeQuickRedirect = ServiceException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(statusCode), code}, this, changeQuickRedirect, 715359)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(statusCode), code}, this, changeQuickRedirect, 715359);
            return;
        }
        this.statusCode = statusCode;
        this.error = new Error();
        this.code = code;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public Error getError() {
        return this.error;
    }

    public String getCode() {
        ChangeQuickRedirect changeQuickRedirect = ServiceException.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5457879)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5457879);
        }
        // A null or empty code yields "unknown", so callers such as CombinedError always get
        // printable text.
        return TextUtils.isEmpty(this.code) ? "unknown" : this.code;
    }
}
