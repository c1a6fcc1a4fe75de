/*
 * Holds one immutable header pair. The name must be non-null, and a null value becomes an empty
 * string, so equals, hashCode and toString can use both fields without null checks. Equality is
 * case-sensitive on the name, unlike the case-insensitive lookups in HttpUtil and Request.
 */
package com.sankuai.meituan.retrofit2;

/** One HTTP header (name, value) of the networking fork. */
public final class Header2 {
    private final String name;
    private final String value;

    public Header2(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        this.name = name;
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Header2)) {
            return false;
        }
        Header2 h = (Header2) o;
        return name.equals(h.name) && value.equals(h.value);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
