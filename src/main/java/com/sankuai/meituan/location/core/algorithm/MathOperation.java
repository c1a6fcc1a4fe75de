/*
 * Static vector helpers over float arrays: an element-wise mean across a list of vectors, and a
 * Euclidean norm over a prefix of one vector. Both take explicit count, dimension or length
 * arguments instead of reading sizes from the data, so callers must keep those within the bounds
 * of what they pass.
 */
package com.sankuai.meituan.location.core.algorithm;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MathOperation {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7728675700795380052L);
    }

    /**
     * Element-wise mean of the first {@code count} vectors, each of {@code dimension} components.
     */
    public static float[] mean(ArrayList<float[]> vectors, int count, int dimension) {
        Object[] args = {vectors, new Integer(count), new Integer(dimension)};
        ChangeQuickRedirect changeQuickRedirect = MathOperation.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3890032)) {
            return (float[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3890032);
        }
        // Each component is divided by count before it is added. For example, {2,4} and {4,8} with
        // count 2 give 0+1+2=3 and 0+2+4=6. With count 0 the loop never runs and the zero-filled
        // array is returned. vectors must hold at least count arrays, each with at least dimension
        // entries.
        float[] result = new float[dimension];
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < dimension; j++) {
                result[j] = result[j] + (vectors.get(i)[j] / count);
            }
        }
        return result;
    }

    /**
     * Euclidean norm of the first {@code length} components.
     */
    public static double norm(float[] vector, int length) {
        Object[] args = {vector, new Integer(length)};
        ChangeQuickRedirect changeQuickRedirect = MathOperation.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9198791)) {
            return ((Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9198791)).doubleValue();
        }
        double sum = 0.0d;
        for (int i = 0; i < length; i++) {
            // Each square is a float product that is widened to double only when added, so a
            // component above about 1.8e19 in magnitude squares to Infinity. For example, {3,4}
            // with length 2 gives sqrt(25)=5.0, and length 0 gives 0.0.
            sum += vector[i] * vector[i];
        }
        return Math.sqrt(sum);
    }
}
