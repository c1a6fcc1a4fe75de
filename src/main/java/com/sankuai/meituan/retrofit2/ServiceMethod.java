package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One service-interface method, parsed from its http annotations: builds requests and converts responses. */
final class ServiceMethod<R, T> {
    final Retrofit retrofit;
    final Method method;
    final CallAdapter<R, T> callAdapter;
    final Converter<ResponseBody, R> responseConverter;
    private String httpMethod;
    private String relativeUrl;
    private boolean hasBody;
    private boolean formEncoded;
    private boolean multipart;
    private final List<Header2> staticHeaders = new ArrayList<>();
    private final Annotation[][] parameterAnnotations;
    private final Type[] parameterTypes;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        this.parameterAnnotations = method.getParameterAnnotations();
        this.parameterTypes = method.getGenericParameterTypes();
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof GET) {
                setMethod("GET", ((GET) a).value(), false);
            } else if (a instanceof POST) {
                setMethod("POST", ((POST) a).value(), true);
            } else if (a instanceof PUT) {
                setMethod("PUT", ((PUT) a).value(), true);
            } else if (a instanceof DELETE) {
                setMethod("DELETE", ((DELETE) a).value(), false);
            } else if (a instanceof Headers) {
                for (String line : ((Headers) a).value()) {
                    int colon = line.indexOf(':');
                    if (colon <= 0) {
                        throw error("@Headers value must be in the form \"Name: Value\". Found: \"" + line + "\"");
                    }
                    staticHeaders.add(new Header2(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            } else if (a instanceof FormUrlEncoded) {
                formEncoded = true;
            } else if (a instanceof Multipart) {
                multipart = true;
            }
        }
        if (httpMethod == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        this.callAdapter = (CallAdapter<R, T>) retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
        Type responseType = callAdapter.responseType();
        this.responseConverter = retrofit.responseBodyConverter(responseType, method.getAnnotations());
    }

    private void setMethod(String httpMethod, String value, boolean hasBody) {
        if (this.httpMethod != null) {
            throw error("Only one HTTP method is allowed. Found: " + this.httpMethod + " and " + httpMethod + ".");
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = value;
        this.hasBody = hasBody;
    }

    private RuntimeException error(String message) {
        return new IllegalArgumentException(message + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    @SuppressWarnings("unchecked")
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        List<String[]> query = new ArrayList<>();
        List<Header2> headers = new ArrayList<>(staticHeaders);
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        MultipartBody.Builder parts = multipart ? new MultipartBody.Builder() : null;
        RequestBody body = null;
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Object value = args[i];
            for (Annotation a : parameterAnnotations[i]) {
                if (a instanceof Url) {
                    url = value == null ? "" : value.toString();
                } else if (a instanceof Path) {
                    Path p = (Path) a;
                    if (value == null) {
                        throw error("Path parameter \"" + p.value() + "\" value must not be null.");
                    }
                    String v = retrofit.stringConverter(value);
                    url = url.replace("{" + p.value() + "}", p.encoded() ? v : FormBody.encode(v).replace("+", "%20"));
                } else if (a instanceof Query) {
                    addQuery(query, ((Query) a).value(), value, ((Query) a).encoded());
                } else if (a instanceof QueryMap) {
                    if (value != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                            addQuery(query, String.valueOf(e.getKey()), e.getValue(), ((QueryMap) a).encoded());
                        }
                    }
                } else if (a instanceof Header) {
                    if (value != null) {
                        headers.add(new Header2(((Header) a).value(), retrofit.stringConverter(value)));
                    }
                } else if (a instanceof HeaderMap) {
                    if (value != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                            if (e.getValue() != null) {
                                headers.add(new Header2(String.valueOf(e.getKey()), retrofit.stringConverter(e.getValue())));
                            }
                        }
                    }
                } else if (a instanceof Field) {
                    addField(form, ((Field) a).value(), value, ((Field) a).encoded());
                } else if (a instanceof FieldMap) {
                    if (value != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                            addField(form, String.valueOf(e.getKey()), e.getValue(), ((FieldMap) a).encoded());
                        }
                    }
                } else if (a instanceof Part) {
                    addPart(parts, (Part) a, value, i);
                } else if (a instanceof Body) {
                    if (value == null) {
                        throw error("Body parameter value must not be null.");
                    }
                    body = value instanceof RequestBody ? (RequestBody) value
                            : ((Converter<Object, RequestBody>) retrofit.requestBodyConverter(parameterTypes[i], parameterAnnotations[i], method.getAnnotations())).convert(value);
                }
            }
        }
        String full = retrofit.resolveUrl(url == null ? "" : url);
        if (!query.isEmpty()) {
            StringBuilder sb = new StringBuilder(full);
            boolean hasQuery = full.indexOf('?') >= 0;
            for (String[] q : query) {
                sb.append(hasQuery ? '&' : '?').append(q[0]).append('=').append(q[1]);
                hasQuery = true;
            }
            full = sb.toString();
        }
        if (form != null) {
            body = form.build();
        } else if (parts != null) {
            body = parts.build();
        }
        if (body == null && hasBody) {
            body = RequestBodyBuilder.build(new byte[0], null);
        }
        return new Request.Builder().url(full).method(httpMethod).headers(headers).body(body).build();
    }

    private void addQuery(List<String[]> query, String name, Object value, boolean encoded) {
        if (value == null) {
            return;
        }
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                addQuery(query, name, o, encoded);
            }
            return;
        }
        String v = retrofit.stringConverter(value);
        query.add(encoded ? new String[]{name, v} : new String[]{FormBody.encode(name), FormBody.encode(v)});
    }

    private void addField(FormBody.Builder form, String name, Object value, boolean encoded) {
        if (form == null) {
            throw error("@Field parameters can only be used with form encoding.");
        }
        if (value == null) {
            return;
        }
        if (encoded) {
            form.addEncoded(name, retrofit.stringConverter(value));
        } else {
            form.add(name, retrofit.stringConverter(value));
        }
    }

    @SuppressWarnings("unchecked")
    private void addPart(MultipartBody.Builder parts, Part part, Object value, int index) throws IOException {
        if (parts == null) {
            throw error("@Part parameters can only be used with multipart encoding.");
        }
        if (value == null) {
            return;
        }
        if (value instanceof MultipartBody.Part) {
            parts.addPart((MultipartBody.Part) value);
            return;
        }
        RequestBody body = value instanceof RequestBody ? (RequestBody) value
                : ((Converter<Object, RequestBody>) retrofit.requestBodyConverter(parameterTypes[index], parameterAnnotations[index], method.getAnnotations())).convert(value);
        List<Header2> headers = new ArrayList<>();
        headers.add(new Header2("Content-Disposition", "form-data; name=\"" + part.value() + "\""));
        headers.add(new Header2("Content-Transfer-Encoding", part.encoding()));
        parts.addPart(MultipartBody.Part.create(headers, body));
    }
}
