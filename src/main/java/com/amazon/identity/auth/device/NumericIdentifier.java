/*
 * Wraps a string that must be 1 to 37 ASCII digits; invalid input leaves value null, which isValid
 * reports as false.
 */
package com.amazon.identity.auth.device;

public class NumericIdentifier {
   public final String value;

   public NumericIdentifier(String value) {
      boolean valid = true;
      if (value == null) {
         LogHelper.reportError("com.amazon.identity.auth.device.me");
         valid = false;
      } else if (value.length() > 0 && value.length() <= 37) {
         if (value.matches("[0-9]*")) {
            valid = true;
         } else {
            valid = false;
         }

         if (!valid) {
            LogHelper.reportError("com.amazon.identity.auth.device.me");
            valid = false;
         } else {
            valid = true;
         }
      } else {
         LogHelper.reportError("com.amazon.identity.auth.device.me");
         valid = false;
      }

      if (valid) {
         this.value = value;
      } else {
         // Rejected input is reported twice, once by the failing check and once here.
         LogHelper.reportError("com.amazon.identity.auth.device.me");
         this.value = null;
      }
   }

   public boolean isValid() {
      boolean result;
      if (this.value == null) {
         LogHelper.reportError("com.amazon.identity.auth.device.me");
         result = false;
      } else {
         result = true;
      }

      return result;
   }
}
