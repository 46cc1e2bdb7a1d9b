/*
 * Holds a bottom navigation bar payload: three color strings, the navigation items to render, a
 * list of badge data URLs and a checksum string.
 */
package com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Type model for Bottom Navigation data response
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BottomNavigationResponse {
    private String activeItemColor;
    private String inactiveItemColor;
    private String backgroundColor;
    private List<String> badgeDataUrls;
    /**
     * Each item may carry its own Badge through NavigationItem.
     */
    private List<NavigationItem> navigationItems;
    private String checkSum;
}
