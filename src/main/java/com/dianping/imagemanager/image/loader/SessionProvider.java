/*
 * Supplies a session whose type is bounded by ImageSession.
 */
package com.dianping.imagemanager.image.loader;

public interface SessionProvider<Session extends ImageSession> {

    Session getSession();

}
