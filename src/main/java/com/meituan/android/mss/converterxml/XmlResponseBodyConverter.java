/*
 * Rebuilds an object of the target class from an XML response body using reflection. convert
 * passes the body stream to parseXml, which walks pull-parser events and creates the root object
 * at START_DOCUMENT. Each start tag whose name matches a declared field, ignoring case, either
 * fills a scalar from the element text through setFieldValue, or, for a List<X> field, opens a new
 * X. That X gathers the following tags and attributes until its end tag appends it to the list.
 * Only one level of list items is tracked, through objChild and listName.
 */
package com.meituan.android.mss.converterxml;

import android.util.Xml;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 老版本的XmlConverter实现。
 */
public final class XmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8386242060179404801L);
    }

    /**
     * Set once by the constructor; parseXml creates a new instance of it per response, so it needs
     * a no-argument constructor that newInstance can reach.
     */
    public Class<T> targetClass;

    public XmlResponseBodyConverter(Class<T> targetClass) {
        Object[] args = {targetClass};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11460281)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11460281);
            return;
        }
        this.targetClass = targetClass;
    }

    public static Object parseXml(InputStream inputStream, Class<?> tClass) throws Exception {
        Object[] args = {inputStream, tClass};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16044906)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16044906);
        }
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(inputStream, "UTF-8");

        // list is a single variable for the whole parse: it is created and stored on the field for
        // the first List field met, and items of any later List field are appended to that same
        // ArrayList.
        List list = null;
        Object object = null;
        Object objChild = null;
        String listName = null;

        int evtType = xmlParser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            switch (evtType) {
                case XmlPullParser.START_DOCUMENT:
                    object = tClass.newInstance();
                    break;
                case XmlPullParser.START_TAG:
                    String name = xmlParser.getName();
                    Field[] fields;
                    // objChild is null outside a list item, so the tag is matched against the
                    // root's fields. Its attributes, including those on the root element itself,
                    // are copied onto the root.
                    if (objChild == null) {
                        fields = object.getClass().getDeclaredFields();
                        int amountCount = xmlParser.getAttributeCount();
                        for (int i = 0; i < amountCount; i++) {
                            setFieldValue(object, xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
                        }
                    } else {
                        fields = objChild.getClass().getDeclaredFields();
                    }

                    for (int i = 0; i < fields.length; i++) {
                        // Only the first field whose name matches is used, since both branches
                        // break out of the loop. A tag with no matching field is ignored, and
                        // parsing continues into its children.
                        if (fields[i].getName().equalsIgnoreCase(name)) {
                            // Matched by exact type name, so only fields declared as
                            // java.util.List open list items; an ArrayList field goes to the
                            // scalar branch.
                            if (fields[i].getType().getName().equals("java.util.List")) {
                                Type lstType = fields[i].getGenericType();
                                // Limit data type fetched, only [List<customDataType>] is supported
                                if (lstType instanceof ParameterizedType) {
                                    ParameterizedType paramType = (ParameterizedType) lstType;
                                    Class<?> listClass = (Class<?>) paramType.getActualTypeArguments()[0];
                                    // Example: with root field List<Item> item, <Root><Item
                                    // a="1"><Name>x</Name></Item><Item/></Root> creates an Item
                                    // here for each <Item>. It sets a from the attribute and name
                                    // from <Name>, and each </Item> appends the Item, leaving two
                                    // items.
                                    objChild = listClass.newInstance();
                                    listName = fields[i].getName();
                                    // Then there are attributes
                                    int amountCount = xmlParser.getAttributeCount();
                                    for (int j = 0; j < amountCount; j++) {
                                        setFieldValue(objChild, xmlParser.getAttributeName(j), xmlParser.getAttributeValue(j));
                                    }
                                    if (list == null) {
                                        list = new ArrayList();
                                        fields[i].setAccessible(true);
                                        fields[i].set(object, list);
                                    }
                                }
                                break;
                            } else {
                                if (objChild != null) {
                                    // nextText leaves the parser on this element's END_TAG, which
                                    // next() then skips. END_TAG is therefore seen only for list
                                    // items and unmatched tags.
                                    setFieldValue(objChild, name, xmlParser.nextText());
                                } else {
                                    setFieldValue(object, name, xmlParser.nextText());
                                }
                                break;
                            }
                        }
                    } //for
                    break;
                case XmlPullParser.END_TAG:
                    if (objChild != null) {
                        // Only an end tag named like the list field, ignoring case, closes the
                        // current item; end tags of unmatched elements inside it leave the item
                        // open.
                        if (listName.equalsIgnoreCase(xmlParser.getName())) {
                            list.add(objChild);
                            objChild = null;
                            listName = null;
                        }
                    }
                    break;
            } // switch
            evtType = xmlParser.next();
        }
        return object;
    }

    public static void setFieldValue(Object object, String fieldName, String value) throws Exception {
        Object[] args = {object, fieldName, value};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16435755)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16435755);
            return;
        }
        // Every declared field matching fieldName, ignoring case, is set. Inherited fields are not
        // searched, and a name with no match is ignored.
        Field[] fields = object.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equalsIgnoreCase(fieldName)) {
                fields[i].setAccessible(true);
                Class<?> fieldClass = fields[i].getType();
                // Text such as "abc" for an int field throws NumberFormatException, and a boolean
                // field becomes false for anything but "true" in any case. Other types, boxed ones
                // included, receive the raw String, which Field.set rejects with
                // IllegalArgumentException unless the field can hold a String.
                if (fieldClass == String.class) {
                    fields[i].set(object, value);
                } else if (fieldClass == int.class) {
                    fields[i].set(object, Integer.parseInt(value));
                } else if (fieldClass == float.class) {
                    fields[i].set(object, Float.parseFloat(value));
                } else if (fieldClass == double.class) {
                    fields[i].set(object, Double.parseDouble(value));
                } else if (fieldClass == long.class) {
                    fields[i].set(object, Long.parseLong(value));
                } else if (fieldClass == short.class) {
                    fields[i].set(object, Short.parseShort(value));
                } else if (fieldClass == boolean.class) {
                    fields[i].set(object, Boolean.parseBoolean(value));
                } else {
                    fields[i].set(object, value);
                }
            }
        }
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        Object[] args = {body};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15881581)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15881581);
        }
        T responseValue;
        // RuntimeException and IOException propagate unchanged; other checked exceptions, such as
        // XmlPullParserException or reflection errors, are wrapped in RuntimeException.
        try {
            Object value = parseXml(body.source(), targetClass);
            responseValue = (T) value;
            if (value == null) {
                throw new IllegalStateException(
                        "Could not deserialize body as " + targetClass);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // close is called on body.source() whatever the parse outcome. An IOException from
            // closing is only printed, so it cannot replace the parsed result or an exception
            // already in flight.
            try {
                body.source().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseValue;
    }
}
