/*
 * Public fields that Gson fills from JSON; the session store also writes them back as JSON.
 */
package com.meituan.passport.pojo;

/** A signed-in consumer account as the passport server returns it. */
public class User {
    public long id;
    public String token;
    public String username;
    public String loginAuthTicket;
}
