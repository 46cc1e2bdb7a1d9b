/*
 * Fetches the TelephonyManager system service once at construction through the context provider
 * and exposes it as a public field.
 */
package com.amazon.identity.auth.device;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

@SuppressLint({"MissingPermission"})
public class TelephonyProvider {
   public TelephonyManager telephonyManager;

   public TelephonyProvider(AppContextProvider contextProvider) {
      this.telephonyManager = (TelephonyManager)contextProvider.getSystemService("phone");
   }
}
