/*
 * Collects the named values of a successful command in a mutable map and hands them out as an
 * immutable copy.
 */
package com.amazon.mosaic.android.components.base.lib;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;

/**
 * This class encapsulates the results of a successful command. This should be
 * passed into ResponseHandler.returnSuccess() method.
 */
public class AppCompCmdSuccessResult {
  private HashMap<String, Object> resultMap;

  public AppCompCmdSuccessResult() {
    resultMap = new HashMap<String, Object>();
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public void addResult(String key, Object value) {
    // A repeated key overwrites the earlier value.
    resultMap.put(key, value);
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public void addResults(HashMap<String, Object> results) {
    resultMap.putAll(results);
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public ImmutableMap<String, Object> getResultMap() {
    // Each call builds a fresh snapshot, so results added later never change a map already
    // returned.
    ImmutableMap.Builder<String, Object> builder = new ImmutableMap.Builder<String, Object>();
    // Guava's builder rejects nulls, so a stored entry like addResult("id", null) makes this throw
    // NullPointerException.
    builder.putAll(resultMap);

    return builder.build();
  }
}
