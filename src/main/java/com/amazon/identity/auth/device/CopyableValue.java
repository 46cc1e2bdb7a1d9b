package com.amazon.identity.auth.device;

/**
 * Wraps a Java object value. The copy() operation returns a new instance holding a copy of the value
 * made by {@link CloneUtils}.
 */
public class CopyableValue<T> implements Copyable {
    public final T mValue;

    public CopyableValue(final T value) {
        mValue = value;
    }

    @Override
    public Copyable copy() {
      try {
        return new CopyableValue<T>(CloneUtils.<T>cloneValue(mValue));
      } catch (CloneNotSupportedException cnse) {
        // The checked exception is wrapped unchecked so copy() keeps the Copyable signature.
        throw new RuntimeException(cnse);
      }
    }
}
