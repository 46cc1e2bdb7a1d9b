package com.amazon.spi.common.android.util.network;

import android.net.Uri;

import java.util.List;
import java.util.Set;

/**
 * Purpose of this is to strip ref tags from url
 */
public class UriUtils {
  /**
   * Construct a valid Uri from existing one while ignoring any ref tags
   * @param url this is the url that the caller wants stripped of ref tags
   * @return the url without ref tags
   */
  public String getUrlWithoutRefTag(String url) {
    if (url == null){
      return null;
    }

    Uri uri = Uri.parse(url);
    StringBuilder sb = new StringBuilder();

    // First component of url is the protocol
    if (uri.getScheme() != null) {
      sb.append(uri.getScheme()).append("://");
    }

    // Second component of url is the Authority(domain/subdomain)
    if (uri.getAuthority() != null) {
      sb.append(uri.getAuthority());
    }

    // Third component of url is the path. Iterate through the path and ignore any ref tags
    List<String> segments = uri.getPathSegments();
    for (String segment : segments) {
      // Path matching is case-sensitive and drops the whole segment that holds the text.
      if (segment.contains("ref=") || segment.contains("ref_=")) {
        continue;
      }

      sb.append("/").append(segment); // Path parts start with "/"
    }

    // Fourth component of url is the query. Retrieve the query and ignore any ref tags
    Set<String> queryNames = uri.getQueryParameterNames();
    // Always appended, so the final substring has a character to drop even when no query follows.
    sb.append("?");

    if (queryNames.size() > 0) {
      for (String name : queryNames) {
        // Query names match ref or ref_ ignoring case. A repeated name emits one pair per value.
        if (name.equalsIgnoreCase("ref") || name.equalsIgnoreCase("ref_")) {
          continue;
        }

        for (String value : uri.getQueryParameters(name)) {
          sb.append(name).append("=");
          sb.append(value);
          sb.append("&");
        }
      }

    }

    return sb.substring(0,sb.length()-1); // drop the trailing "&" or "?"

  }

  public String getPath(String url) {
    return Uri.parse(url).getPath();
  }

  public static UriUtils getInstance() {
      // The instance is created when SingletonHelper is first loaded, and Java class
      // initialization makes that thread-safe.
      return SingletonHelper.INSTANCE;
  }

  public static class SingletonHelper {
    public static final UriUtils INSTANCE = new UriUtils();
  }

}
