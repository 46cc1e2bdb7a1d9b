/*
 * Wraps sun.misc.Unsafe for raw reads and writes of fields and array elements by memory offset.
 * getFieldOffset and the array-layout methods produce the offsets that the get and put methods
 * take as their long argument. The shared field holds an Unsafe only when the Unsafe constructor
 * is used. Every concrete accessor casts it, so after the no-argument constructor those calls
 * throw ClassCastException. Subclasses supply the boolean, float, double and byte accessors and
 * finish(Bundle).
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import sun.misc.Unsafe;

public abstract class MemoryAccessor {
    // Holds either an Unsafe instance or an AtomicBoolean, depending on the constructor used.
    public Object mHasBeenCalled;

    /**
     * An element's offset is the base plus index times getArrayIndexScale. With base 16 and scale
     * 4, index 3 sits at 28.
     */
    public int getArrayBaseOffset(Class<?> clazz) {
        return ((Unsafe) this.mHasBeenCalled).arrayBaseOffset(clazz);
    }

    public int getArrayIndexScale(Class<?> clazz) {
        return ((Unsafe) this.mHasBeenCalled).arrayIndexScale(clazz);
    }

    public MemoryAccessor(Unsafe unsafe) {
        this.mHasBeenCalled = unsafe;
    }

    public MemoryAccessor() {
        this.mHasBeenCalled = new AtomicBoolean(false);
    }

    public int getIntField(Object obj, long j) {
        return ((Unsafe) this.mHasBeenCalled).getInt(obj, j);
    }

    public long getLongField(Object obj, long j) {
        return ((Unsafe) this.mHasBeenCalled).getLong(obj, j);
    }

    /**
     * The offset is only meaningful for objects of the field's declaring class, and only when
     * passed to the accessor matching the field's type.
     */
    public long getFieldOffset(Field field) {
        return ((Unsafe) this.mHasBeenCalled).objectFieldOffset(field);
    }

    public Object getObjectField(Object obj, long j) {
        return ((Unsafe) this.mHasBeenCalled).getObject(obj, j);
    }

    /**
     * Writes eight raw bytes with no type check, so the offset must name a long field of obj.
     */
    public void putLongField(Object obj, long j, long j2) {
        ((Unsafe) this.mHasBeenCalled).putLong(obj, j, j2);
    }

    public void putObjectField(Object obj, long j, Object obj2) {
        ((Unsafe) this.mHasBeenCalled).putObject(obj, j, obj2);
    }

    public void putIntField(Object obj, long j, int i) {
        ((Unsafe) this.mHasBeenCalled).putInt(obj, j, i);
    }

    public abstract boolean getBooleanField(Object obj, long j);

    public abstract float getFloatField(Object obj, long j);

    public abstract double getDoubleField(Object obj, long j);

    public abstract void putBooleanField(Object obj, long j, boolean z);

    public abstract void putByteField(Object obj, long j, byte b);

    public abstract void putFloatField(Object obj, long j, float f);

    public abstract void putDoubleField(Object obj, long j, double d);

    public abstract void finish(Bundle bundle);
}
