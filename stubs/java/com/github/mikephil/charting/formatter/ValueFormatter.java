// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.formatter;

/** Turns a chart value into the text shown for it; subclasses fall back on this plain form. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
