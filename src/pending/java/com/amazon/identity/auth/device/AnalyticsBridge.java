/*
 * Adapts one backing object to two callback interfaces: event logging, and reading a key-value
 * table from a content query. The constructor used decides the backend, and each interface method
 * casts it to the one type it needs. A bridge therefore works only through the interface that
 * matches its constructor; otherwise the cast throws ClassCastException.
 */
package com.amazon.identity.auth.device;

import android.database.Cursor;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.amazon.identity.kcpsdk.auth.RegisterDeviceErrorType;
import com.google.android.gms.internal.measurement.zzha;
import com.google.android.gms.internal.measurement.zzhd;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsBridge implements zzhd, AnalyticsEventLogger {
   public final Object backend;

   public AnalyticsBridge(AnalyticsConnector connector) {
      this.backend = connector;
   }

   public AnalyticsBridge(zzha source) {
      this.backend = source;
   }

   public AnalyticsBridge(RegisterDeviceErrorType errorType) {
      this.backend = errorType;
   }

   @Override
   public void logEvent(String eventName, Bundle params) {
      ((AnalyticsConnector)this.backend).logEvent("clx", eventName, params);
   }

   // Reads every row of the queried content into a map of column 0 to column 1.
   @Override
   public Object zza() {
        zzha source = (zzha) this.backend;
        Cursor cursor = source.zzc.query(source.zzd, zzha.zza, null, null, null);
        if(cursor == null) {
            return Collections.EMPTY_MAP;
        }

        try {
            int count = cursor.getCount();
            Object ret;
            if(count == 0) {
                ret = Collections.EMPTY_MAP;
            } else {
                Map map;
                // Small results go in an ArrayMap, larger ones in a HashMap sized to the row count
                // with load factor 1.0. For 300 rows that gives a 512-slot table with threshold
                // 512, so filling it never triggers a resize.
                if(count <= 256) {
                    map = new ArrayMap(count);
                } else {
                    map = new HashMap(count, 1.0f);
                }

                while(cursor.moveToNext()) {
                    // A repeated key in column 0 keeps the value from the last row read.
                    map.put(cursor.getString(0), cursor.getString(1));
                }

                ret = map;
            }

            return ret;
        } finally {
            cursor.close();
        }
    }
}
