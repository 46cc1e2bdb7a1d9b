/*
 * Mutable description of an HTTP request: URL parts held separately, an ordered header-name list
 * beside a lower-cased header map, a retry count and a UTF-8 body. parseUrl fills scheme, host,
 * port, path and query from a URL string, the setters and appendQueryParam adjust them, and getUrl
 * and buildPathAndQuery rebuild a URL from whatever parts are set. Bad input is reported through
 * LogHelper rather than thrown, except in setPath.
 */
package com.amazon.identity.auth.device;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpRequest {
   /**
    * setHeader stores keys lower-cased with Locale.US, so lookups here must use lower-case names.
    */
   public final Map<String, String> headers = new HashMap<>();
   /**
    * Keeps header names with their original spelling, in insertion order; getHeaderName reads this
    * list by index.
    */
   public final List<String> headerNames = new ArrayList<>();
   public String host;
   public int maxRetries = 3;
   public String path;
   public String port;
   public String query;
   public boolean secure;
   public String scheme = "http";
   /**
    * Starts as an empty array, so an unset body is zero bytes rather than null.
    */
   public byte[] body = new byte[0];

   /**
    * Appends name=value with both parts form-encoded as UTF-8, joined with & when a query exists;
    * e.g. on query a=1, name "b c" and value "x&y" give a=1&b+c=x%26y. A null or empty name or a
    * null value is reported and ignored.
    */
   public void appendQueryParam(String name, String value) {
      if (name != null && !"".equals(name) && value != null) {
         if (this.query != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(this.query);
            builder.append("&");
            this.query = builder.toString();
         } else {
            this.query = "";
         }

         try {
            StringBuilder builder = new StringBuilder();
            builder.append(this.query);
            builder.append(String.format("%s=%s", URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(value, "UTF-8")));
            this.query = builder.toString();
         } catch (UnsupportedEncodingException e) {
            e.getMessage();
            LogHelper.reportError("com.amazon.identity.auth.device.mf");
         }
      } else {
         LogHelper.reportError("com.amazon.identity.auth.device.mf");
      }

   }

   public void setBody(String content) {
      try {
         this.body = content.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.getMessage();
         LogHelper.reportError("com.amazon.identity.auth.device.mf");
      }

   }

   /**
    * Returns false for null, empty or unparsable input; on success every URL field is overwritten,
    * and parts missing from the URL become null.
    */
   public final boolean parseUrl(String url) {
      if (url != null && !url.equals("")) {
         boolean result;
         try {
            URI uri = new URI(url);
            this.scheme = uri.getScheme();
            this.host = uri.getHost();
            int portNumber = uri.getPort();
            // URI reports -1 when no port is given; port then becomes null so getUrl leaves it
            // out.
            if (portNumber != -1) {
               this.port = Integer.toString(portNumber);
            } else {
               this.port = null;
            }

            this.path = uri.getRawPath();
            // A relative path such as a/b is stored as /a/b.
            if (this.path != null && !"".equals(this.path) && !this.path.startsWith("/")) {
               StringBuilder builder = new StringBuilder();
               builder.append("/");
               builder.append(this.path);
               this.path = builder.toString();
            }

            // Path and query are kept in raw, still-encoded form, so getUrl puts them back
            // unchanged.
            this.query = uri.getRawQuery();
            return true;
         } catch (URISyntaxException e) {
            e.getMessage();
            LogHelper.reportError("com.amazon.identity.auth.device.mf");
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   public String getUrl() {
      StringBuilder builder = new StringBuilder();
      String part = this.scheme;
      String empty = "";
      if (part == null) {
         part = "";
      }

      builder.append(part);
      builder.append("://");
      part = this.host;
      if (part == null) {
         part = empty;
      }

      builder.append(part);
      if (this.port != null) {
         StringBuilder portPart = new StringBuilder();
         portPart.append(":");
         portPart.append(this.port);
         builder.append(portPart.toString());
      }

      builder.append(this.buildPathAndQuery());
      return builder.toString();
   }

   /**
    * A null path adds nothing and a null query omits the ?; e.g. path /x with query a=1 gives
    * /x?a=1, while an empty query gives /x?.
    */
   public String buildPathAndQuery() {
      StringBuilder builder = new StringBuilder();
      String pathPart = this.path;
      String queryPart = "";
      if (pathPart == null) {
         pathPart = "";
      }

      builder.append(pathPart);
      if (this.query != null) {
         StringBuilder queryBuilder = new StringBuilder();
         queryBuilder.append("?");
         queryBuilder.append(this.query);
         queryPart = queryBuilder.toString();
      }

      builder.append(queryPart);
      return builder.toString();
   }

   /**
    * Out-of-range indexes, negatives included, are reported and return null instead of throwing.
    */
   public String getHeaderName(int index) {
      if (index >= 0 && index < this.headerNames.size()) {
         return this.headerNames.get(index);
      } else {
         LogHelper.reportError("com.amazon.identity.auth.device.mf");
         return null;
      }
   }

   /**
    * A null value removes the header: the list entry by exact spelling, the map entry by
    * lower-cased name.
    */
   public void setHeader(String name, String value) {
      if (name != null && !"".equals(name)) {
         if (value == null) {
            this.headerNames.remove(name);
            this.headers.remove(name.toLowerCase(Locale.US));
         } else {
            // Each newline gains a following space, turning a multi-line value into folded
            // continuation lines.
            String foldedValue = value.replace("\n", "\n ");
            // Setting the same spelling again keeps its place in headerNames and only replaces the
            // value.
            if (!this.headerNames.contains(name)) {
               this.headerNames.add(name);
            }
            this.headers.put(name.toLowerCase(Locale.US), foldedValue);
         }

      } else {
         LogHelper.reportError("com.amazon.identity.auth.device.mf");
      }
   }

   /**
    * Prefixes a slash unless the path is empty or already has one, then stores the URI-encoded raw
    * form, e.g. "a b" becomes /a%20b; unlike the other setters, a bad path throws
    * IllegalArgumentException after being reported.
    */
   public void setPath(String newPath) {
      String normalizedPath;
      if (!newPath.equals("") && !newPath.startsWith("/")) {
         StringBuilder builder = new StringBuilder();
         builder.append("/");
         builder.append(newPath);
         normalizedPath = builder.toString();
      } else {
         normalizedPath = newPath;
      }

      try {
         // The host only serves to build a URI that encodes the path.
         this.path = (new URI("http", "www.store.example", normalizedPath, null)).getRawPath();
      } catch (URISyntaxException e) {
         e.getMessage();
         LogHelper.reportError("com.amazon.identity.auth.device.mf");
         throw new IllegalArgumentException(e);
      }
   }
}
