/*
 * Room database holding only the response cache table at schema version 1. It exposes that table's
 * DAO through an abstract getter and provides one shared instance built from the application
 * context.
 */
package com.amazon.spi.common.android.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.amazon.spi.common.android.CommonAmazonApplication;

@Database(entities = { ResponseCacheEntity.class }, version = 1, exportSchema = false)
public abstract class SPIDatabase extends RoomDatabase {
   public abstract ResponseCacheDao getResponseCacheDao();

   // Holder for the lazily built singleton database.
   public static final class InstanceHelper {
      public static final SPIDatabase INSTANCE;
      
      static {
         INSTANCE = Room.databaseBuilder(CommonAmazonApplication.getContext(), SPIDatabase.class, "SPIDatabase").build();
      }
   }
}
