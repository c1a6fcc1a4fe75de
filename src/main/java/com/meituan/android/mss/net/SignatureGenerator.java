/*
 * Builds the strings that storage requests are signed with, plus finished Authorization values for
 * two schemes. For the header-based scheme, stringToSign joins method, Content-MD5, content type
 * and date with newlines. It then appends canonicalizedAmzHeaders (lowercased, sorted, merged
 * x-amz- headers) and canonicalizedResource (encoded path plus listed sub-resource queries). sign
 * applies HMAC-SHA1 and Base64, and authorization adds an "AWS id:" prefix. For the Venus scheme,
 * venusStringToSign joins a fixed POST, the resource and an expiry time, and venusAuthorization
 * signs that string under an "MWS id:" prefix. SUB_RESOURCES is shared static state read by
 * canonicalizedResource.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.util.Base64;

import com.meituan.android.mss.utils.HmacSigner;
import com.meituan.android.mss.utils.ListUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignatureGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4062787533685523604L);
    }

    /**
     * Query parameter names kept in the canonical resource; any other query parameter is left out
     * of the signed string. Matching uses List.contains, so it is exact and case-sensitive. The
     * list is public and mutable, so adding a name changes every canonical resource computed
     * afterwards.
     */
    public static List<String> SUB_RESOURCES;

    static {
        SUB_RESOURCES = new ArrayList<>();
        // 参与签名的子资源参数
        SUB_RESOURCES.add("acl");
        SUB_RESOURCES.add("uploads");
        SUB_RESOURCES.add("location");
        SUB_RESOURCES.add("cors");
        SUB_RESOURCES.add("logging");
        SUB_RESOURCES.add("website");
        SUB_RESOURCES.add("lifecycle");
        SUB_RESOURCES.add("delete");
        SUB_RESOURCES.add("uploadId");
        SUB_RESOURCES.add("partNumber");
        SUB_RESOURCES.add("response-content-type");
        SUB_RESOURCES.add("response-content-language");
        SUB_RESOURCES.add("response-expires");
        SUB_RESOURCES.add("response-cache-control");
        SUB_RESOURCES.add("response-content-disposition");
        SUB_RESOURCES.add("response-content-encoding");
        SUB_RESOURCES.add("domain");
        SUB_RESOURCES.add("notification");
        SUB_RESOURCES.add("policy");
        SUB_RESOURCES.add("requestPayment");
        SUB_RESOURCES.add("torrent");
        SUB_RESOURCES.add("versionId");
        SUB_RESOURCES.add("versioning");
        SUB_RESOURCES.add("versions");
        SUB_RESOURCES.add("security-token");
    }

    /**
     * Orders header names with String.compareTo, which is case-sensitive. canonicalizedAmzHeaders
     * lowercases names before inserting them, so case never decides the order there.
     */
    public static class HeaderKeyComparator implements Comparator<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(String first, String second) {
            ChangeQuickRedirect changeQuickRedirect = HeaderKeyComparator.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect,
                    8296253)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{first, second}, this,
                        changeQuickRedirect, 8296253)).intValue();
            }
            return first.compareTo(second);
        }
    }

    /**
     * Computes stringToSign for these inputs and returns its Base64 HMAC-SHA1, keyed by the last
     * argument. authorization passes its storeKey into this parameter. Any exception during
     * hashing is printed and yields "" instead of propagating.
     */
    public static String sign(
            String method,
            String md5,
            String contentType,
            String date,
            String resource,
            List<HttpHeader> headers,
            String storeKeyId
    ) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{method, md5, contentType, date, resource, headers, storeKeyId}, null, changeQuickRedirect, 6114569)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, md5, contentType, date, resource, headers, storeKeyId}, null, changeQuickRedirect, 6114569);
        }
        String stringTosign = stringToSign(method, md5, contentType, date, resource, headers);
        MssLog.info("SignatureGenerator", "stringTosign : " + stringTosign);
        try {
            // NO_WRAP keeps the Base64 output on one line, so it can sit inside a single header
            // value.
            String signature = Base64.encodeToString(HmacSigner.hmacSha1(stringTosign, storeKeyId), Base64.NO_WRAP);
            MssLog.debug("SignatureGenerator", "Signature = " + signature);
            return signature;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String authorization(
            RequestWrapper request,
            String date,
            List<HttpHeader> headers,
            String storeKeyId,
            String storeKey
    ) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{request, date, headers, storeKeyId, storeKey}, null, changeQuickRedirect, 14375315)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request, date, headers, storeKeyId, storeKey}, null, changeQuickRedirect, 14375315);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("AWS ");
        sb.append(storeKeyId);
        sb.append(":");
        // The whole request URL is passed as the resource, and canonicalizedResource reduces it to
        // the path plus listed sub-resources. A missing Content-MD5 becomes "" so it signs as a
        // blank line.
        sb.append(sign(request.getMethod(), request.getHeader("Content-MD5") == null ? "" : request.getHeader("Content-MD5"), request.getContentType(), date, request.getUrl(), headers, storeKey));
        return sb.toString();
    }

    public static String canonicalizedAmzHeaders(List<HttpHeader> headers) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{headers}, null, changeQuickRedirect, 3293509)) {
            return (String) PatchProxy.accessDispatch(new Object[]{headers}, null, changeQuickRedirect, 3293509);
        }
        // A null or empty list gives "", so the string to sign goes straight from the date line to
        // the resource.
        if (ListUtils.isEmpty(headers)) {
            return "";
        }
        Map<String, String> headerMap = new TreeMap(new HeaderKeyComparator());
        Iterator it = headers.iterator();
        while (it.hasNext()) {
            HttpHeader header = (HttpHeader) it.next();
            String key = header.getName().toLowerCase();
            // Only names that start with x-amz- after lowercasing count; for example, X-Amz-Date
            // is kept and Content-Type is dropped.
            if (key.startsWith("x-amz-")) {
                String value = header.getValue();
                // Repeated names merge into one comma-joined value in list order: x-amz-meta-a:1
                // then X-Amz-Meta-A:2 gives x-amz-meta-a:1,2. Values are not trimmed.
                if (headerMap.containsKey(key)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(headerMap.get(key));
                    sb.append(",");
                    sb.append(value);
                    headerMap.put(key, sb.toString());
                } else {
                    headerMap.put(key, value);
                }
            }
        }
        // Each entry becomes "name:value\n" in sorted order; x-amz-date:d and x-amz-acl:p give
        // "x-amz-acl:p\nx-amz-date:d\n". The trailing newline separates the last header from the
        // resource appended after it.
        StringBuilder sb = new StringBuilder();
        for (String key : headerMap.keySet()) {
            String value = headerMap.get(key);
            sb.append(key);
            sb.append(":");
            sb.append(value);
            sb.append("\n");
        }
        String result = sb.toString();
        if (UrlUtils.isEmpty(result)) {
            return "";
        }
        MssLog.info("SignatureGenerator", "CanonicalizedAmzHeaders = " + result);
        return result;
    }

    public static String stringToSign(
            String method,
            String md5,
            String contentType,
            String date,
            String resource,
            List<HttpHeader> headers
    ) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{method, md5, contentType, date, resource, headers}, null, changeQuickRedirect, 14506813)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, md5, contentType, date, resource, headers}, null, changeQuickRedirect, 14506813);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(method);
        sb.append("\n");
        sb.append(md5);
        sb.append("\n");
        sb.append(contentType);
        sb.append("\n");
        sb.append(date);
        sb.append("\n");
        sb.append(canonicalizedAmzHeaders(headers));
        sb.append(canonicalizedResource(resource));
        return sb.toString();
    }

    public static String canonicalizedResource(String resourceWithQueries) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{resourceWithQueries}, null, changeQuickRedirect, 6516418)) {
            return (String) PatchProxy.accessDispatch(new Object[]{resourceWithQueries}, null, changeQuickRedirect, 6516418);
        }
        if (UrlUtils.isEmpty(resourceWithQueries)) {
            return "";
        }
        Uri uri = Uri.parse(resourceWithQueries);
        // Names are visited in the order the parsed Uri's set yields them; this code does not sort
        // them.
        Set<String> queryNames = uri.getQueryParameterNames();
        StringBuilder sb = new StringBuilder();
        Iterator it = queryNames.iterator();
        while (it.hasNext()) {
            String query = (String) it.next();
            if (SUB_RESOURCES.contains(query)) {
                sb.append(query);
                String value = uri.getQueryParameter(query);
                // A listed parameter with a value adds "name=value&". With an empty or missing
                // value, only the bare name is appended, with no = or &.
                if (!UrlUtils.isEmpty(value)) {
                    sb.append("=");
                    sb.append(value);
                    sb.append("&");
                }
            }
        }
        String subResourceQuery = sb.toString();
        // Removes the final separator, so "uploadId=u&partNumber=2&" becomes
        // "uploadId=u&partNumber=2".
        if (subResourceQuery.endsWith("&")) {
            subResourceQuery = subResourceQuery.substring(0, subResourceQuery.length() - 1);
        }
        String encodePath = UrlUtils.percentEncode(UrlUtils.isEmpty(uri.getPath()) ? "/" : uri.getPath(), true);
        MssLog.info("SignatureGenerator", "encodePath: " + encodePath);
        if (!UrlUtils.isEmpty(subResourceQuery)) {
            encodePath = encodePath + "?" + subResourceQuery;
        }
        MssLog.info("SignatureGenerator", "CanonicalizedResource = " + encodePath);
        return encodePath;
    }

    /**
     * venus的权限校验
     * Authorization的签名中带上Time（过期时间）
     */

    public static String venusAuthorization(
            String time,
            String resource,
            String storeKeyId,
            String storeKey
    ) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{time, resource, storeKeyId, storeKey}, null, changeQuickRedirect, 14173969)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time, resource, storeKeyId, storeKey}, null, changeQuickRedirect, 14173969);
        }
        // The HMAC key is storeKey; storeKeyId only appears in the prefix of the returned value.
        String resourceSign = venusStringToSign(time, resource);
        MssLog.debug("SignatureGenerator", "venus sign = " + resourceSign);
        try {
            String signature = Base64.encodeToString(HmacSigner.hmacSha1(resourceSign, storeKey), Base64.NO_WRAP);
            MssLog.debug("SignatureGenerator", "Signature = " + signature);
            StringBuilder sb = new StringBuilder();
            sb.append("MWS ");
            sb.append(storeKeyId);
            sb.append(":");
            sb.append(signature);
            // The result has the form "MWS id:signature". trim removes only leading and trailing
            // whitespace, and any hashing exception returns "" instead.
            return sb.toString().trim();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The method part is always POST, whatever the real request method is. With resource /b/k and
     * time T the result is "POST /b/k\nT", with no trailing newline; AuthInterceptor passes the
     * encoded URL path as resource.
     */
    public static String venusStringToSign(
            String time,
            String resource
    ) {
        ChangeQuickRedirect changeQuickRedirect = SignatureGenerator.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{time, resource}, null, changeQuickRedirect, 4237799)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time, resource}, null, changeQuickRedirect, 4237799);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("POST");
        sb.append(" ");
        sb.append(resource);
        sb.append("\n");
        sb.append(time);
        return sb.toString();
    }
}
