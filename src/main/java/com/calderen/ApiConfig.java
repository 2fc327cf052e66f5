package com.calderen;

/**
 * Relative endpoint paths resolve against this URL. The trailing slash keeps "1.0/" in the
 * resolved URL; without it, a relative path would replace that segment.
 */
public class ApiConfig {

  public static final String BASE_URL = local("https://api.swapapp.example/1.0/");

  /** Reverse geocoding (BunzClient.getPlaces), pointed at the server stand-in too when the setting is set. */
  public static final String GEOCODE_URL = local("https://maps.googleapis.com/maps/api/geocode/json?language=en");

  /**
   * With the system property calderen.server set to the host:port of the local server stand-in,
   * a server URL is pointed there: plain http/ws, its host kept as the first path segment. Unset,
   * the URL is returned as written.
   */
  public static String local(String url) {
    String server = System.getProperty("calderen.server");
    return server == null ? url : url.replaceFirst("^(http|ws)s?://", "$1://" + server + "/");
  }
}
