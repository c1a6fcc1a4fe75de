/*
 * Declares an id getter and a setter that takes a collection of tag strings.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import java.util.Collection;

public interface TagGroup {
    String getId();

    void setTags(Collection<String> tags);
}
