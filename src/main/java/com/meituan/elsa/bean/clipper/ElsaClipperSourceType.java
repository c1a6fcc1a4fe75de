/*
 * Lists the clip sources an editor session can use; album only.
 */
package com.meituan.elsa.bean.clipper;

/**
 * Where the clips of an editor session come from.
 */
public enum ElsaClipperSourceType {
    ALBUM
}
