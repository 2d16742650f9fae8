/*
 * A constants-only holder. ROUTER_ABOUT is a fragment route, not a full address, so it only works
 * when joined to the site's base.
 */
package com.selvavio.chaozhi.app;

/**
 * Fixed web routes. An empty agreement route means "use the page the loaded config names"
 * (config.agreement.user_privacy / user_service); a build that ships its own page sets it here.
 */
public final class Const {
    /** Privacy policy page. */
    public static final String ROUTER_PROTOCOL = "";
    /** User service agreement page. */
    public static final String ROUTER_PROTOCOL_USER = "";
    /** About page, a route of the H5 site. */
    public static final String ROUTER_ABOUT = "#/hybrid/about";

    /**
     * Private, so the class is never instantiated.
     */
    private Const() {
    }
}
