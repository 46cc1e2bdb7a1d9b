// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.components;

/** What the chart's parts (axes, legend, description) share: whether they are shown. */
public abstract class ComponentBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
