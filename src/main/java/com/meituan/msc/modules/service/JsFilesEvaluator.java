/*
 * Evaluates a collection of JS files as a combo under a given file path, with an optional string
 * result callback.
 */
package com.meituan.msc.modules.service;

import android.support.annotation.Nullable;
import android.webkit.ValueCallback;

import com.meituan.dio.easy.DioFile;

import java.util.Collection;

public interface JsFilesEvaluator {
    void evaluateJsFilesCombo(Collection<DioFile> jsFiles, String filePath, @Nullable ValueCallback<String> resultCallback);
    
    /**
     * Takes the same arguments as evaluateJsFilesCombo; neither declares a checked exception, so
     * any failure this variant raises is unchecked.
     */
    void evaluateJsFilesComboThrow(Collection<DioFile> jsFiles, String filePath, @Nullable ValueCallback<String> resultCallback);
}
