package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.ConversionException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 基类转换器的定义
 */
public abstract class BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 通过输入流读取数据， 给派生类实现
     * @param type 需要转换的类型
     * @param reader JSON输入流
     * @param <T> 任意类型
     * @return 由入参的类型转换的实体类
     * @throws IOException IO错误
     * @throws ConversionException 转换错误
     */
    public <T> T read(Type type, JsonReader reader) throws IOException, ConversionException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = BaseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 1067387)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1067387);
        }

        // Subclasses override only the directions they support; calling an unoverridden direction
        // always throws.
        throw new UnsupportedOperationException("This method does not support.");
    }

    /**
     * 将实体类写出到JSON输出流中，给派生类实现
     * @param value 实体类
     * @param writer JSON输出流
     * @param <T> 任意类型
     * @throws IOException IO错误
     * @throws ConversionException 转换错误
     */
    public <T> void write(T value, JsonWriter writer) throws IOException, ConversionException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = BaseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 12761937)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12761937);
            return;
        }

        // Same rule as read: a converter without a write override cannot serialize.
        throw new UnsupportedOperationException("This method does not support.");
    }
}
