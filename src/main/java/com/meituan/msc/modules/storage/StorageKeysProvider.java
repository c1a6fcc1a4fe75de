/*
 * Supplies a list of storage key strings.
 */
package com.meituan.msc.modules.storage;

import java.util.List;

public interface StorageKeysProvider {
    List<String> listKeys();
}
