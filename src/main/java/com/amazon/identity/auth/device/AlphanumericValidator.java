/*
 * Checks that strings are non-empty and made only of ASCII letters and digits, with an optional
 * length cap, and reports each rejection through LogHelper before returning false. Both public
 * checks test in the same order: emptiness first, then the characters, then any length limit.
 */
package com.amazon.identity.auth.device;

public final class AlphanumericValidator {
   public static boolean isValidAlphanumeric(String value) {
      if (isNullOrEmpty(value)) {
         LogHelper.reportError("com.amazon.identity.auth.device.mc");
         return false;
      } else if (!isAlphanumeric(value)) {
         LogHelper.reportError("com.amazon.identity.auth.device.mc");
         return false;
      } else {
         return true;
      }
   }

   public static boolean isValidBoundedAlphanumeric(String value) {
      if (isNullOrEmpty(value)) {
         LogHelper.reportError("com.amazon.identity.auth.device.mc");
         return false;
      } else if (!isAlphanumeric(value)) {
         LogHelper.reportError("com.amazon.identity.auth.device.mc");
         return false;
      } else if (value.length() > 51) {
         LogHelper.reportError("com.amazon.identity.auth.device.mc");
         return false;
      } else {
         return true;
      }
   }

   public static boolean isAlphanumeric(String value) {
      boolean result;
      // The star lets the empty string match, so this check alone accepts ""; the validators call
      // isNullOrEmpty first to reject it.
      if (value != null && value.matches("[a-zA-Z0-9]*")) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isNullOrEmpty(String value) {
      boolean result;
      if (value != null && !value.equals("")) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }
}
