/*
 * A single delta operation with three forms, built through the static factories: insert holds a
 * String or an embed object, while retain and delete hold counts and stay 0 otherwise. length
 * measures any form in document positions. equals and hashCode compare only the serialized fields,
 * leaving out the transient renderBlockId.
 */
package com.meituan.msc.mmpviews.editor.delta;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * One operation of a delta: an insert (text, or an embed such as an image), a retain of some
 * positions, or a delete of some positions, with the attributes of its content.
 */
@Keep
public class Op implements Serializable {
    public Object insert;
    public int retain;
    public int delete;
    public Map<String, Object> attributes;
    /** The key of the render block the op belongs to. */
    public transient int renderBlockId;

    public static Op insertOp(Object insert) {
        return insertOp(insert, null);
    }

    public static Op insertOp(Object insert, Map<String, Object> attributes) {
        Op op = new Op();
        op.insert = insert;
        op.attributes = attributes;
        return op;
    }

    public static Op retainOp(int retain) {
        Op op = new Op();
        op.retain = retain;
        return op;
    }

    public static Op deleteOp(int delete) {
        Op op = new Op();
        op.delete = delete;
        return op;
    }

    /** The positions the op covers: a text's length, 1 for an embed, else its retain or delete count. */
    public static int length(Op op) {
        // Example: insert "abc" covers 3, an embed object covers 1, retainOp(5) covers 5 and
        // deleteOp(2) covers 2; an op with nothing set gives 0.
        if (op.insert instanceof String) {
            return ((String) op.insert).length();
        }
        if (op.insert != null) {
            return 1;
        }
        return op.retain > 0 ? op.retain : op.delete;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Op)) {
            return false;
        }
        Op other = (Op) obj;
        // renderBlockId is left out, so the same op placed in two render blocks still compares
        // equal.
        return retain == other.retain && delete == other.delete && Objects.equals(insert, other.insert)
                && Objects.equals(attributes, other.attributes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(insert, retain, delete, attributes);
    }
}
