/*
 * Decides whether a File is accepted, returning true to accept it.
 */
package com.dianping.imagemanager.image.cache;

import java.io.File;

public interface FileFilter {
    boolean accept(File file);
}
