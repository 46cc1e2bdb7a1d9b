/*
 * Carries one badge update: an id string paired with the Badge data to show for it.
 */
package com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Type model for badge data response
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BadgeDataResponse {
    private String id;
    private Badge badge;
}
