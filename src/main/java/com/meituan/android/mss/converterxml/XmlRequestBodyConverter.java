/*
 * Builds XML request bodies for Retrofit. convert calls toXml, which produces text only for a
 * CompleteMultipartUpload: an indented CompleteMultipartUpload element with one Part child per
 * list entry, each part filled through writeTag. stampXmlDeclaration then strips the leading
 * declaration from that text. Any other value, including null, yields an empty string and so an
 * empty body.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.Part;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 老版本的XmlConverter实现。
 */
public class XmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8145930101866782933L);
    }

    /**
     * A null value writes nothing at all rather than an empty element, so unset Part fields are
     * simply left out of the XML.
     */
    public static void writeTag(XmlSerializer xmlSerializer, String tag, String value)
            throws IOException {
        Object[] args = {xmlSerializer, tag, value};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1095760)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1095760);
            return;
        }
        if (value != null) {
            xmlSerializer.startTag("", tag);
            xmlSerializer.text(value);
            xmlSerializer.endTag("", tag);
        }
    }

    public static String toXml(Object value) throws Exception {
        Object[] args = {value};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12036941)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12036941);
        }
        // Stays empty unless the value is a CompleteMultipartUpload; values of other types are not
        // serialized.
        String body = "";
        if (value != null) {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            xmlSerializer.setOutput(stringWriter);

            if (value instanceof CompleteMultipartUpload) {
                final CompleteMultipartUpload completeObj = (CompleteMultipartUpload) value;

                xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                xmlSerializer.startDocument("UTF-8", null);
                xmlSerializer.startTag("", "CompleteMultipartUpload");

                List<Part> parts = completeObj.parts;
                // A null parts list still yields an empty CompleteMultipartUpload element.
                if (parts != null) {
                    for (Part part : parts) {
                        xmlSerializer.startTag("", "Part");

                        // String.valueOf gives non-null text, so PartNumber is written for every
                        // part, while writeTag may skip the other three children.
                        writeTag(xmlSerializer, "PartNumber", String.valueOf(part.PartNumber));
                        writeTag(xmlSerializer, "ETag", part.ETag);
                        writeTag(xmlSerializer, "LastModified", part.lastModified);
                        writeTag(xmlSerializer, "Size", part.size);

                        xmlSerializer.endTag("", "Part");
                    }
                }
                xmlSerializer.endTag("", "CompleteMultipartUpload");
                xmlSerializer.endDocument();

                // startDocument makes the serializer emit a declaration; the returned body keeps
                // only what follows its first "?>".
                body = stampXmlDeclaration(stringWriter.toString());
            }

        }
        return body;
    }

    // Removes the leading <?xml ...?> declaration, if present
    public static String stampXmlDeclaration(String body) {
        Object[] args = {body};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12960059)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12960059);
        }
        // Example: "<?xml version=\"1.0\"?><A/>" becomes "<A/>". Null, or text not starting with
        // "<?xml", is returned unchanged. If "?>" is absent, indexOf gives -1, so substring(1)
        // drops only the first character.
        if (body != null && body.startsWith("<?xml")) {
            body = body.substring(body.indexOf("?>") + 2);
        }
        return body;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Object[] args = {value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9841389)) {
            return (RequestBody) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9841389);
        }
         String body;
        // RuntimeException and IOException pass through unchanged. Other checked exceptions, such
        // as XmlPullParserException from creating the serializer, are wrapped in RuntimeException,
        // since convert may only throw IOException.
        try {
            body = toXml(value);
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // An empty string from toXml gives a zero-length body.
        return RequestBodyBuilder.build(body.getBytes(),
                "application/json; charset=UTF-8");
    }
}
