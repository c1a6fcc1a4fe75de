/*
 * Callback given an ArchiveElement to visit, which may throw ArchiveException.
 */
package com.dianping.archive;

public interface ArchiveVisitor {

	public void visit(ArchiveElement archiveElement) throws ArchiveException;
	
}
