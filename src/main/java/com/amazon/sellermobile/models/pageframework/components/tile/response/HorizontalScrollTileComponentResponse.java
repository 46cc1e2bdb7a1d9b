/*
 * Carries the tiles for a horizontally scrolling tile component as a response payload. Equality
 * and string output also include the fields inherited from the framework's base component
 * response.
 */
package com.amazon.sellermobile.models.pageframework.components.tile.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.tile.BaseTile;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Data class for Horizontal scroll tile component response
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HorizontalScrollTileComponentResponse extends PageFrameworkComponentResponse {
    /**
     * Starts as an empty list when the no-argument constructor is used. The all-arguments
     * constructor stores whatever list it is given, so the field can be null there.
     */
    private List<BaseTile> tiles = new ArrayList<>();
}
