/*
 * Looks up an item of type T by its int id.
 */
package com.dianping.archive;

public interface ItemSource<T> {

	public T getItem(int id);
	
}
