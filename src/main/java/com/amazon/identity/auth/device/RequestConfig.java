/*
 * Holds per-request header settings as an ordered name list and a name-to-value map, plus a
 * timeout in milliseconds that defaults to 200.
 */
package com.amazon.identity.auth.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestConfig {
   public final Map<String, String> headers = new HashMap<>();
   public final List<String> headerNames = new ArrayList<>();
   public long timeoutMillis = 200L;
}
