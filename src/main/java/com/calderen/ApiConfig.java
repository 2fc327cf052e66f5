package com.calderen;

/**
 * Relative endpoint paths resolve against this URL. The trailing slash keeps "1.0/" in the
 * resolved URL; without it, a relative path would replace that segment.
 */
public class ApiConfig {

  public static final String BASE_URL = "https://api.swapapp.example/1.0/";
}
