/*
 * Holds request parameters for writing EXIF data, where both the source path and the exif block
 * are required. ExifData keeps every tag as a string and converts orientation names into EXIF
 * orientation numbers through ORIENTATION_MAP.
 */
package com.meituan.msi.api.image;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class WriteImageExifParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String src;
    @MsiParamChecker(required = true)
    public ExifData exif;

    static {
        PaladinFacade.recordId(4841393940970614108L);
    }

    /**
     * Coordinates, dates and orientation are all kept as strings. orientation holds a name such as
     * "right" and must go through convertOrientationTextToValue before use as an EXIF value.
     */
    @MsiSupport
    public static class ExifData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String latitude;
        public String longitude;
        public String latitudeRef;
        public String longitudeRef;
        public String orientation;
        public String model;
        public String make;
        public String dateTimeOriginal;
        public String dateTime;
        public String userComment;

        /**
         * Maps orientation text to EXIF orientation values 1–8: right is 6 and right-mirrored is 7,
         * left is 8 and left-mirrored is 5.
         */
        public static final Map<String, String> ORIENTATION_MAP = new HashMap<>();

        static {
            // The map is filled once when the class loads and holds exactly eight names. For
            // example, "up" gives "1" and "down-mirrored" gives "4".
            ORIENTATION_MAP.put("up", "1");
            ORIENTATION_MAP.put("up-mirrored", "2");
            ORIENTATION_MAP.put("down", "3");
            ORIENTATION_MAP.put("down-mirrored", "4");
            ORIENTATION_MAP.put("right", "6");
            ORIENTATION_MAP.put("right-mirrored", "7");
            ORIENTATION_MAP.put("left", "8");
            ORIENTATION_MAP.put("left-mirrored", "5");
        }

        public static String convertOrientationTextToValue(String orientation) {
            if (PatchProxy.isSupport(new Object[]{orientation}, null, changeQuickRedirect, 2517659)) {
                return (String) PatchProxy.accessDispatch(new Object[]{orientation}, null, changeQuickRedirect, 2517659);
            }
            // A name outside the eight keys returns null, and so does a null orientation, since no
            // null key is stored. For example, "left-mirrored" returns "5", while "Left" returns
            // null because lookups are case-sensitive.
            return ORIENTATION_MAP.get(orientation);
        }
    }
}
