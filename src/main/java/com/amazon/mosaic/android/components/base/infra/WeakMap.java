package com.amazon.mosaic.android.components.base.infra;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * This class extends a HashMap and is specifically designed to contain only
 * WeakReference objects.
 *
 * @param <T>
 *          class of object enclosed in the weak references
 */
public class WeakMap<T> extends HashMap<String, Object> {

   /**
    * Referent type that put and getWeakRef check. A cleared reference passes both checks, so an
    * entry may later give null from get().
    */
   private final Class<T> clazz;

   public WeakMap(final Class<T> clazz) {
      this.clazz = clazz;
   }

   /**
    * Get a weak ref for the specified key or null if it doesn't exist.
    */
   public WeakReference<T> getWeakRef(final String key) {
      final Object obj = this.get(key);
      if (obj != null) {
         if (obj instanceof WeakReference) {
            WeakReference weakRef = (WeakReference) obj;
            Object referent = weakRef.get();
            // Only a live referent of another type fails here. A cleared referent has nothing to
            // test and is let through.
            if (referent != null && !clazz.isInstance(referent)) {
               throw new IllegalStateException(
                  "Weak map should only actually contain WeakReference objects of type: " +
                  clazz.getSimpleName());
            }
         } else {
            throw new IllegalStateException(
               "Weak map should only actually contain WeakReference objects");
         }
         // Unchecked cast. The element type was verified only for a referent that was still live
         // at this moment.
         return (WeakReference<T>) obj;
      }
      return null;
   }

   /**
    * Override put to validate Weak Reference data types.
    */
   @Override
   public Object put(final String key, final Object value) {
      // A null value is not a WeakReference, so it is rejected like any other non-reference value.
      if (value instanceof WeakReference) {
         final WeakReference valueRef = (WeakReference) value;

         //Skip validation if ref is null
         if (valueRef.get() != null) {
            if (!clazz.isInstance(valueRef.get())) {
               throw new IllegalStateException(
                  "Weak map should only actually contain WeakReference objects of type: " +
                  clazz.getSimpleName());
            }
         }
      } else {
         throw new IllegalStateException(
            "Weak map should only actually contain WeakReference objects");
      }
      return super.put(key, value);
   }
}
