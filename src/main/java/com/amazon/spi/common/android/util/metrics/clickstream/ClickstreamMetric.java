/*
 * A BasicMetric subclass whose only state of its own is a public source string, set through
 * setSource. toString appends that source to the superclass text and prints the other clickstream
 * fields as the literal 'null'.
 */
package com.amazon.spi.common.android.util.metrics.clickstream;

import com.amazon.mosaic.common.lib.metrics.BasicMetric;

public class ClickstreamMetric extends BasicMetric {

    public String source;

    /**
     * Protected, so only subclasses or this package can create instances; both superclass
     * constructor arguments are null.
     */
    protected ClickstreamMetric() {
        super(null, null);
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "ClickstreamMetric{superValues=" + super.toString()
                + "pageType='null'"
                + ", hitType='null'"
                + ", refMarker='null'"
                + ", source='" + source + '\''
                + ", subPageType='null'"
                + ", pageAction='null'"
                + '}';
    }

}
