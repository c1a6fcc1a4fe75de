/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.meituan.ai.speech.sdk.model;

public final class SpeechModels {
}
