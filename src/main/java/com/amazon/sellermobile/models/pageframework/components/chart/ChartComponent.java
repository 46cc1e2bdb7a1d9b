/*
 * Page framework component whose compType is set to "ChartComponent" by every constructor.
 */
package com.amazon.sellermobile.models.pageframework.components.chart;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ChartComponent extends PageFrameworkComponent {
    /**
     * Called last in each constructor, after the superclass constructor runs, so this value
     * replaces any compType that constructor set.
     */
    private void init() {
        setCompType("ChartComponent");
    }

    public ChartComponent() {
        init();
    }

    public ChartComponent(String id, boolean supported, String title) {
        super(id, supported, title);
        init();
    }

    public ChartComponent(boolean supported, String id, String title) {
        super(supported, id, title);
        init();
    }
}
