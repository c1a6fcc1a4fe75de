package com.meituan.android.mrn.utils.collection;

/**
 * 简单字符转换器
 *
 * @param <T> 泛型
 */
public interface StringConverter<T> {

    /**
     * Identity converter: both directions return the argument unchanged, null included.
     */
    StringConverter<String> IDENTITY = new StringConverter<String>() {
        @Override
        public String fromString(String source) {
            return source;
        }

        @Override
        public String toText(String target) {
            return target;
        }
    };

    /**
     * 将文本转换为T对象
     *
     * @param source 文本
     * @return T对象
     */
    T fromString(String source);

    /**
     * 将T对象转换为文本
     *
     * @param target T对象
     * @return 文本
     */
    String toText(T target);
}
