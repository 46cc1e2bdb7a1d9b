/*
 * Immutable pair of a component id and a version, either of which may be null, with equals and
 * hashCode comparing both fields by value.
 */
package com.amazon.identity.auth.device;

public final class ComponentVersion {
   public final String componentId;
   public final Long version;

   public ComponentVersion(Long version, String componentId) {
      this.version = version;
      this.componentId = componentId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (!(other instanceof ComponentVersion)) {
         return false;
      } else {
         ComponentVersion that = (ComponentVersion)other;
         String id = this.componentId;
         boolean result = true;
         // A null id equals only another null id; an id mismatch returns before the version is
         // compared.
         if (id == null) {
            if (that.componentId != null) {
               return false;
            }
         } else if (!id.equals(that.componentId)) {
            return false;
         }

         if (this.version == null) {
            if (that.version != null) {
               return false;
            }
         } else {
            result = this.version.equals(that.version);
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      int versionHash = 0;
      String id = this.componentId;
      int hash;
      if (id == null) {
         hash = 0;
      } else {
         hash = id.hashCode();
      }

      // Follows the 31-multiplier pattern seeded with 1: an id hashing to h gives (h + 31) * 31
      // plus the version hash, and null fields count as 0.
      hash = (hash + 31) * 31;
      Long version = this.version;
      if (version != null) {
         versionHash = version.hashCode();
      }

      return versionHash + hash;
   }

   @Override
   public String toString() {
      String versionText;
      // A null version prints as None, while a null id prints as null through String.format.
      if (this.version == null) {
         versionText = "None";
      } else {
         versionText = this.version.toString();
      }

      return String.format("Version: %s, ComponentId: %s", new Object[]{versionText, this.componentId});
   }
}
