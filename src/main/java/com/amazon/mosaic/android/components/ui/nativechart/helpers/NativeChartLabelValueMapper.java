/*
 * Maps chart values to fixed text labels: a value found in the map prints its label, and any other
 * value falls back to the default formatter.
 */
package com.amazon.mosaic.android.components.ui.nativechart.helpers;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Map;

public class NativeChartLabelValueMapper extends ValueFormatter {
    /**
     * Kept as given; keys compare with Float.equals, so 0.0f and -0.0f are distinct keys.
     */
    private Map<Float, String> mLabelMap;

    public NativeChartLabelValueMapper(Map<Float, String> labelMap) {
        setup(labelMap);
    }

    private void setup(Map<Float, String> labelMap) {
        mLabelMap = labelMap;
    }

    @Override
    public String getFormattedValue(float value) {
        // Use the label mapped to this exact value, if any
        if (mLabelMap.containsKey(value)) {
            return mLabelMap.get(value);
        }
        return super.getFormattedValue(value);
    }
}
