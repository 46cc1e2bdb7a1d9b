/*
 * Holds the data for a pager: its cards as layout components, plus flags for swiping and
 * indicators and a default index. Lombok generates accessors, and equality and toString that
 * include the parent's fields.
 */
package com.amazon.sellermobile.models.pageframework.components.pager;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class PagerComponentResponse extends PageFrameworkComponentResponse {
    private boolean disableSwipe;
    private boolean showIndicators;
    /**
     * Defaults to 0 and is not checked against the size of cards in this class.
     */
    private int defaultSelectedIndex;
    /**
     * Stays null until set, unlike the list fields of the search bar models.
     */
    private List<PageFrameworkLayoutComponent> cards;
}
