/*
 * Turns color strings into packed ARGB ints for map drawing. parseColor first swaps a known name
 * for its hex string using the colorNames table. It then checks the result with isHexColor and
 * converts it: three-digit shorthand is doubled out, six digits go through Color.parseColor, and
 * eight digits are read as RRGGBBAA and repacked with alpha in the top byte. Input that is neither
 * a listed name nor well-formed hex yields 0, and so does any conversion that throws.
 */
package com.meituan.msi.lib.map.utils;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class ColorUtils {

    /**
     * Lookup table from lowercase color name to hex string, filled once by the static block below.
     * Keys are matched exactly, so a name must already be lowercase to be found. Entries put into
     * this public map later are also honoured by isColorName and parseColor.
     */
    public static HashMap<String, String> colorNames = new HashMap<>();

    static {
        // Every value here is a string isHexColor accepts, so a successful name lookup always
        // leads into one of parseColor's hex branches.
        colorNames.put("aliceblue", "#f0f8ff");
        colorNames.put("antiquewhite", "#faebd7");
        colorNames.put("aqua", "#00ffff");
        colorNames.put("aquamarine", "#7fffd4");
        colorNames.put("azure", "#f0ffff");
        colorNames.put("beige", "#f5f5dc");
        colorNames.put("bisque", "#ffe4c4");
        colorNames.put("black", "#000000");
        colorNames.put("blanchedalmond", "#ffebcd");
        colorNames.put("blue", "#0000ff");
        colorNames.put("blueviolet", "#8a2be2");
        colorNames.put("brown", "#a52a2a");
        colorNames.put("burlywood", "#deb887");
        colorNames.put("cadetblue", "#5f9ea0");
        colorNames.put("chartreuse", "#7fff00");
        colorNames.put("chocolate", "#d2691e");
        colorNames.put("coral", "#ff7f50");
        colorNames.put("cornflowerblue", "#6495ed");
        colorNames.put("cornsilk", "#fff8dc");
        colorNames.put("crimson", "#dc143c");
        colorNames.put("cyan", "#00ffff");
        colorNames.put("darkblue", "#00008b");
        colorNames.put("darkcyan", "#008b8b");
        colorNames.put("darkgoldenrod", "#b8860b");
        colorNames.put("darkgray", "#a9a9a9");
        // Gray and grey spellings are separate keys with the same value, so both forms resolve.
        colorNames.put("darkgrey", "#a9a9a9");
        colorNames.put("darkgreen", "#006400");
        colorNames.put("darkkhaki", "#bdb76b");
        colorNames.put("darkmagenta", "#8b008b");
        colorNames.put("darkolivegreen", "#556b2f");
        colorNames.put("darkorange", "#ff8c00");
        colorNames.put("darkorchid", "#9932cc");
        colorNames.put("darkred", "#8b0000");
        colorNames.put("darksalmon", "#e9967a");
        colorNames.put("darkseagreen", "#8fbc8f");
        colorNames.put("darkslateblue", "#483d8b");
        colorNames.put("darkslategray", "#2f4f4f");
        colorNames.put("darkslategrey", "#2f4f4f");
        colorNames.put("darkturquoise", "#00ced1");
        colorNames.put("darkviolet", "#9400d3");
        colorNames.put("deeppink", "#ff1493");
        colorNames.put("deepskyblue", "#00bfff");
        colorNames.put("dimgray", "#696969");
        colorNames.put("dimgrey", "#696969");
        colorNames.put("dodgerblue", "#1e90ff");
        colorNames.put("firebrick", "#b22222");
        colorNames.put("floralwhite", "#fffaf0");
        colorNames.put("forestgreen", "#228b22");
        colorNames.put("fuchsia", "#ff00ff");
        colorNames.put("gainsboro", "#dcdcdc");
        colorNames.put("ghostwhite", "#f8f8ff");
        colorNames.put("gold", "#ffd700");
        colorNames.put("goldenrod", "#daa520");
        colorNames.put("gray", "#808080");
        colorNames.put("grey", "#808080");
        colorNames.put("green", "#008000");
        colorNames.put("greenyellow", "#adff2f");
        colorNames.put("honeydew", "#f0fff0");
        colorNames.put("hotpink", "#ff69b4");
        colorNames.put("indianred", "#cd5c5c");
        colorNames.put("indigo", "#4b0082");
        colorNames.put("ivory", "#fffff0");
        colorNames.put("khaki", "#f0e68c");
        colorNames.put("lavender", "#e6e6fa");
        colorNames.put("lavenderblush", "#fff0f5");
        colorNames.put("lawngreen", "#7cfc00");
        colorNames.put("lemonchiffon", "#fffacd");
        colorNames.put("lightblue", "#add8e6");
        colorNames.put("lightcoral", "#f08080");
        colorNames.put("lightcyan", "#e0ffff");
        colorNames.put("lightgoldenrodyellow", "#fafad2");
        colorNames.put("lightgray", "#d3d3d3");
        colorNames.put("lightgrey", "#d3d3d3");
        colorNames.put("lightgreen", "#90ee90");
        colorNames.put("lightpink", "#ffb6c1");
        colorNames.put("lightsalmon", "#ffa07a");
        colorNames.put("lightseagreen", "#20b2aa");
        colorNames.put("lightskyblue", "#87cefa");
        colorNames.put("lightslategray", "#778899");
        colorNames.put("lightslategrey", "#778899");
        colorNames.put("lightsteelblue", "#b0c4de");
        colorNames.put("lightyellow", "#ffffe0");
        colorNames.put("lime", "#00ff00");
        colorNames.put("limegreen", "#32cd32");
        colorNames.put("linen", "#faf0e6");
        colorNames.put("magenta", "#ff00ff");
        colorNames.put("maroon", "#800000");
        colorNames.put("mediumaquamarine", "#66cdaa");
        colorNames.put("mediumblue", "#0000cd");
        colorNames.put("mediumorchid", "#ba55d3");
        colorNames.put("mediumpurple", "#9370db");
        colorNames.put("mediumseagreen", "#3cb371");
        colorNames.put("mediumslateblue", "#7b68ee");
        colorNames.put("mediumspringgreen", "#00fa9a");
        colorNames.put("mediumturquoise", "#48d1cc");
        colorNames.put("mediumvioletred", "#c71585");
        colorNames.put("midnightblue", "#191970");
        colorNames.put("mintcream", "#f5fffa");
        colorNames.put("mistyrose", "#ffe4e1");
        colorNames.put("moccasin", "#ffe4b5");
        colorNames.put("navajowhite", "#ffdead");
        colorNames.put("navy", "#000080");
        colorNames.put("oldlace", "#fdf5e6");
        colorNames.put("olive", "#808000");
        colorNames.put("olivedrab", "#6b8e23");
        colorNames.put("orange", "#ffa500");
        colorNames.put("orangered", "#ff4500");
        colorNames.put("orchid", "#da70d6");
        colorNames.put("palegoldenrod", "#eee8aa");
        colorNames.put("palegreen", "#98fb98");
        colorNames.put("paleturquoise", "#afeeee");
        colorNames.put("palevioletred", "#db7093");
        colorNames.put("papayawhip", "#ffefd5");
        colorNames.put("peachpuff", "#ffdab9");
        colorNames.put("peru", "#cd853f");
        colorNames.put("pink", "#ffc0cb");
        colorNames.put("plum", "#dda0dd");
        colorNames.put("powderblue", "#b0e0e6");
        colorNames.put("purple", "#800080");
        colorNames.put("rebeccapurple", "#663399");
        colorNames.put("red", "#ff0000");
        colorNames.put("rosybrown", "#bc8f8f");
        colorNames.put("royalblue", "#4169e1");
        colorNames.put("saddlebrown", "#8b4513");
        colorNames.put("salmon", "#fa8072");
        colorNames.put("sandybrown", "#f4a460");
        colorNames.put("seagreen", "#2e8b57");
        colorNames.put("seashell", "#fff5ee");
        colorNames.put("sienna", "#a0522d");
        colorNames.put("silver", "#c0c0c0");
        colorNames.put("skyblue", "#87ceeb");
        colorNames.put("slateblue", "#6a5acd");
        colorNames.put("slategray", "#708090");
        colorNames.put("slategrey", "#708090");
        colorNames.put("snow", "#fffafa");
        colorNames.put("springgreen", "#00ff7f");
        colorNames.put("steelblue", "#4682b4");
        colorNames.put("tan", "#d2b48c");
        colorNames.put("teal", "#008080");
        colorNames.put("thistle", "#d8bfd8");
        colorNames.put("tomato", "#ff6347");
        colorNames.put("turquoise", "#40e0d0");
        colorNames.put("violet", "#ee82ee");
        colorNames.put("wheat", "#f5deb3");
        colorNames.put("white", "#ffffff");
        colorNames.put("whitesmoke", "#f5f5f5");
        colorNames.put("yellow", "#ffff00");
        colorNames.put("yellowgreen", "#9acd32");
        // The only eight-digit entry, so it takes the RRGGBBAA branch; it packs to 0, the same
        // value parseColor returns on failure.
        colorNames.put("transparent", "#00000000");
    }

    /**
     * True only for '#' followed by exactly 3, 6 or 8 hex digits in either letter case; null gives
     * false.
     */
    public static boolean isHexColor(String color) {
        if (color == null) {
            return false;
        }
        int length = color.length();
        // The patterns are anchored only at the start and used with find, so they alone would
        // accept trailing characters; pairing each with an exact length makes the match exact. For
        // example "#1234" has length 5 and fails every branch, and "#12345z" has length 7 but
        // fails because z is not a hex digit.
        Pattern pat = Pattern.compile("^#([A-Fa-f0-9]){3}");
        Pattern pat6 = Pattern.compile("^#([A-Fa-f0-9]){6}");
        Pattern pat8 = Pattern.compile("^#([A-Fa-f0-9]){8}");
        if ((length == 4 && pat.matcher(color).find())
                || (length == 7 && pat6.matcher(color).find())
                || length == 9 && pat8.matcher(color).find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the exact string is a key in colorNames, so the lookup is case-sensitive and
     * "Red" gives false; null gives false.
     */
    public static boolean isColorName(String color) {
        if (null == color) {
            return false;
        }
        return colorNames.get(color) != null;
    }

    /**
     * Names are resolved before the hex check, so "red" becomes "#ff0000" and takes the six-digit
     * branch, giving 0xFFFF0000. The result is 0 whenever the string is not recognised or
     * conversion throws.
     */
    public static int parseColor(String color, String logTag) {
        if (isColorName(color)) {
            color = colorNames.get(color);
        }
        // Null, unknown names and malformed hex all fail this check and fall through to return 0.
        if (isHexColor(color)) {
            try {
                int length = color.length();
                if (length == 4) {
                    char c1 = color.charAt(1);
                    char c2 = color.charAt(2);
                    char c3 = color.charAt(3);
                    // Each shorthand digit is doubled, so "#f80" becomes "#ff8800", which is then
                    // parsed as opaque.
                    color = "#" + c1 + c1 + c2 + c2 + c3 + c3;
                    return Color.parseColor(color);
                } else if (length == 7) {
                    // Color.parseColor reads #RRGGBB as fully opaque, with alpha 0xFF.
                    return Color.parseColor(color);
                } else if (length == 9) {
                    // Eight digits are taken as RRGGBBAA: the first six give the RGB part and the
                    // last two give the alpha.
                    long color1 = Long.parseLong(color.substring(1, 7), 16);
                    long color2 = Long.parseLong(color.substring(7, 9), 16);
                    // Alpha is shifted into the top byte and merged with RGB to form ARGB. For
                    // "#ff000080", 0xff0000 | (0x80 << 24) is 0x80ff0000. The int cast keeps the
                    // low 32 bits, so any alpha of 0x80 or more gives a negative int.
                    return (int) (color1 | (color2 << 24));
                }

            } catch (Exception e) {
                String.format(Locale.getDefault(), "color:%s,exception:%s", color ,e.getMessage());
            }
        } else {
            String.format(Locale.getDefault(), "color:%s", color);
        }
        // Reached on every path that does not return a parsed color; 0 is also fully transparent
        // black, the value "transparent" produces.
        return 0;
    }
}
