/*
 * Splits path strings such as a.b[0].c into segments, caches the parsed lists per path string, and
 * walks a React Native Dynamic value through them. resolve calls parsePath and then passes the
 * current value through each segment's resolve in order, stopping once it becomes null. The cache
 * belongs to the instance, so callers that share an instance share parsed lists. toObject
 * separately turns one Dynamic into a plain Java value.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicPathResolver{
    /**
     * Keyed by the exact path string; the cached list object itself is returned to every later
     * caller.
     */
    public ConcurrentHashMap<String, List<PathSegment>> pathCache;
    public DynamicPathResolver() {
        pathCache = new ConcurrentHashMap<>();
    }

    /**
     * If getType throws, type stays Null and the method returns null instead of failing.
     */
    public static Object toObject(Dynamic dynamic) {
        ReadableType type = ReadableType.Null;
        try {
            type = dynamic.getType();
        } catch (Exception e) {

        }
        switch (type) {
            case Array:
                return dynamic.asArray();
            case Map:
                return dynamic.asMap();
            case Number:
                double dv = dynamic.asDouble();
                // Whole numbers come back as Integer and others as Double: 3.0 gives 3 and 3.5
                // gives 3.5; values outside int range also stay Double, because the saturated cast
                // no longer equals dv.
                int iv =(int)dv;
                if (dv == iv) {
                    return iv;
                }
                return dv;
            case Null:
                return null;
            case Boolean:
                return dynamic.asBoolean();
            case String:
                return dynamic.asString();
        }
        // Only reached when the type matched none of the cases above; getType is called again
        // here.
        throw new IllegalStateException("unknown type " + dynamic.getType());
    }

    public final List<PathSegment> parsePath(@NonNull String path){
        List<PathSegment> pathSegments = pathCache.get(path);
        if(pathSegments != null) {
            return pathSegments;
        }
        //path 解析：将a.b.c.10.d[0].c[2].d 这样的path解析成 a, b, c, 10, d, 0, c, 2, d
        pathSegments = new ArrayList<>();
        // States: 0 start, 1 after '.', 2 inside a name, 3 after '[', 4 after ']', 5 inside
        // brackets.
        int state = 0;
        int i = 0;
        int tokenStart = -1;
        // Trace of "d[0].c": 'd' opens a name, '[' emits "d", '0' opens bracket text, ']' emits
        // "0", '.' moves to state 1, 'c' opens a name that is emitted after the loop, giving d, 0,
        // c.
        while (i < path.length()) {
            int inputChar = path.codePointAt(i);
            switch (inputChar) {
                case '.':
                    switch (state) {
                        case 0:
                        case 4:
                            // A leading '.' or one right after ']' starts no segment; ".." throws
                            // because state 1 is not accepted.
                            state = 1;
                            break;
                        case 2:
                            state = 1;
                            pathSegments.add(new PathSegment(path.substring(tokenStart, i)));
                            break;
                        default:
                            throw new IllegalStateException("input '.' at state " + state);
                    }
                    break;
                case '[':
                    switch (state) {
                        case 0:
                        case 4:
                            state = 3;
                            break;
                        case 2:
                            state = 3;
                            pathSegments.add(new PathSegment(path.substring(tokenStart, i)));
                            break;
                        default:
                            throw new IllegalStateException("input '[' at state " + state);
                    }
                    break;
                case ']':
                    switch (state) {
                        case 5:
                            state = 4;
                            String
                                    digits =
                                    path.substring(tokenStart, i);

                            pathSegments.add(new PathSegment(digits));
                            break;
                        default:
                            throw new IllegalStateException("input ']' at state " + state);
                    }
                    break;
                // Any other character counts as name or bracket text, so brackets are not limited
                // to digits; "[]" throws because ']' arrives in state 3.
                default:
                    switch (state) {
                        case 0:
                        case 1:
                            tokenStart = i;
                            state = 2;
                            break;
                        case 3:
                            state = 5;
                            tokenStart = i;
                            break;
                        case 2:
                        case 5:
                            break;
                        default:
                            String s = new String(Character.toChars(inputChar));
                            throw new IllegalStateException("input '" + s + "' at state " + state);
                    }
            }
            i++;
        }
        // Only an open name is flushed here, so a trailing '.' adds nothing and an unclosed
        // bracket's text is dropped; an empty path yields an empty list.
        if (state == 2) {
            String name = path.substring(tokenStart, path.length());
            pathSegments.add(new PathSegment(name));
        }
        // Two threads parsing the same uncached path both build a list, and the later put replaces
        // the earlier one.
        pathCache.put(path, pathSegments);
        return pathSegments;
    }

    public Dynamic resolve(Dynamic cur, String path) {
        List<PathSegment> ps = parsePath(path);
        for(PathSegment p: ps) {
            if(cur == null) {
                break;
            }
            cur = p.resolve(cur);
        }
        return cur;
    }
}
