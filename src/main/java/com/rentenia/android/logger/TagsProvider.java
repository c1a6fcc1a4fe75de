package com.rentenia.android.logger;

/**
 * Tag 提供方
 */
public interface TagsProvider {
}
