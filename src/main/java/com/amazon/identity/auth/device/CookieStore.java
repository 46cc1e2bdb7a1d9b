/*
 * Declares the abstract contract for storing and looking up MAPCookie lists, keyed by account,
 * actor and domain, with an optional URL, plus a per-account check that takes a Context.
 * Subclasses supply every behaviour; no state or required call order is defined here.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.token.MAPCookie;

import java.util.List;
import java.util.Map;

public abstract class CookieStore {
        public abstract void addCookies(final String accountId, final String actorId, final String domain, final List<MAPCookie> cookies);
        
        public abstract Map<String, String> getCookieMap(final String accountId, final List<MAPCookie> cookies, final String domain);
        
        public abstract List<MAPCookie> getCookies(final String accountId, final String actorId, final String domain, final String url);
        
        public abstract List<MAPCookie> loadCookies(final String accountId, final String actorId, final String domain);
        
        public abstract void setCookies(final String accountId, final String actorId, final String domain, final String url, final List<MAPCookie> cookies);
        
        public abstract boolean hasCookies(final Context context, final String accountId);
}
