/*
 * Holds share link templates built from BunzApi.WEB_URL, each with one %s placeholder for
 * String.format.
 */
package com.calderen.core.api;

public class Config {

    public static final String POST_SHARE_URL = BunzApi.WEB_URL + "/view/%s";
    public static final String USER_SHARE_URL = BunzApi.WEB_URL + "/profile/%s";

}
