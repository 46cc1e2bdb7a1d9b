/*
 * Joins a prefix and a long written in decimal, e.g. ("n=", -5) gives n=-5.
 */
package com.amazon.identity.auth.device;

public final class StringConcatHelper {
   public static String concatWithLong(String prefix, long number) {
      return prefix + number;
   }
}
