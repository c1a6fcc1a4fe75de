/*
 * Holds the inputs of one reverse-geocoding request: the map key, the point to look up, and which
 * field groups of the answer to ask for. The key and the point are fixed at construction. The
 * field list starts empty, and each setShowFields call replaces it as a whole. Each ShowField
 * carries the lowercase text that is sent for it.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

/** A reverse-geocoding request: map key, point and the groups of fields wanted. */
public class ReGeocodeQuery {
    /** Field groups of a reverse-geocoding answer. */
    public enum ShowField {
        BASE("base"),
        ADMIN("admin"),
        POI("poi"),
        MT_FRONT_CITY("mt_front_city");

        private final String value;

        ShowField(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String key;
    private final LatLngPoint point;
    private final List<ShowField> showFields = new ArrayList<>();

    public ReGeocodeQuery(String key, LatLngPoint point) {
        this.key = key;
        this.point = point;
    }

    /**
     * Clears first, so calling with no arguments or with null leaves the list empty. Null entries
     * are dropped and duplicates are kept in order, e.g. (BASE, null, BASE) gives [BASE, BASE].
     */
    public void setShowFields(ShowField... fields) {
        showFields.clear();
        if (fields != null) {
            for (ShowField f : fields) {
                if (f != null) {
                    showFields.add(f);
                }
            }
        }
    }

    public String getKey() {
        return key;
    }

    public LatLngPoint getPoint() {
        return point;
    }

    public List<ShowField> getShowFields() {
        return showFields;
    }
}
