/*
 * Plain holder pairing a model file path with an int kind, set as a ModelType ordinal.
 */
package com.meituan.elsa.bean.effect;

/** An AI model file handed to the effect engine: its path and its kind (a ModelType ordinal); read by native code. */
public class ElsaModel {
    public String modelPath;
    public int modelType;

    public enum ModelType {
        DISHES_SEGMENTATION_MODEL
    }
}
