/*
 * Empty marker interface that the creator's handler callback interfaces extend.
 */
package com.sankuai.waimai.ugc.creator.framework.event;

public interface UgcEvent {}
