/*
 * Carries a command handler's failure back to its caller as an error type plus a map of named
 * payload values, which the caller fills through the add methods after construction.
 */
package com.amazon.mosaic.android.components.base.lib;

import java.util.HashMap;

/**
 * Class which defines an error thrown by a command handler
 * to the caller.
 */
public class AppCompCmdError {
  /**
   * Starts empty from the constructor; addPayload with a key already present replaces its earlier
   * value.
   */
  private HashMap<String, Object> errorPayload;
  /**
   * Stays null until setErrorType is called.
   */
  private AppCompCmdErrorType errorType;

  public AppCompCmdError() {
    errorPayload = new HashMap<String, Object>();
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public void addPayload(String parameterName, Object parameterValue) {
    errorPayload.put(parameterName, parameterValue);
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public void addPayloads(HashMap<String, Object> parameters) {
    errorPayload.putAll(parameters);
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public HashMap<String, Object> getErrorPayload() {
    return errorPayload;
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public AppCompCmdErrorType getErrorType() {
    return errorType;
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public void setErrorPayload(HashMap<String, Object> errorPayload) {
    // Replaces the map instead of merging, so payloads added earlier are dropped; a null argument
    // makes later add calls throw NullPointerException.
    this.errorPayload = errorPayload;
  }

  @SuppressWarnings("PMD.UnusedPrivateMethod")
  public void setErrorType(AppCompCmdErrorType errorType) {
    this.errorType = errorType;
  }

  public enum AppCompCmdErrorType {
    INVALID_ARGS,
    PERMISSION_DENIED,
    UNKNOWN_ERROR,
    USER_CANCELLED,
    USER_ERROR
  }
}
