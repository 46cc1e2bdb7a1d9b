package com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel;

import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model to hold navigation items in Bottom Navigation Component
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NavigationItem extends TapActionItem {
    private Badge badge;
}
