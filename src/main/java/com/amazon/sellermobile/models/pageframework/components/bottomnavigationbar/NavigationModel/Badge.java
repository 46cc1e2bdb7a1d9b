package com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Type model to hold badge data locally for a specific item
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Badge {
    private String color;
    private String label;
    /**
     * Defaults to 0 when built with the no-args constructor or never set.
     */
    private int length;
}
