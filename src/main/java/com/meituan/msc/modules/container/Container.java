/*
 * Declares one accessor for a container's base package name.
 */
package com.meituan.msc.modules.container;

/** A container that may name the base package it runs on (debug environments). */
public interface Container {
    String getPackageName();
}
