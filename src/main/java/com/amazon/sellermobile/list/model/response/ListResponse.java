/*
 * Adds the list page's title, panels, bars and settings to the paged rows of PageResponse. Lombok
 * generates accessors, plus equals, hashCode and toString that also cover the inherited fields,
 * and Jackson reads and writes a type property naming the class, which PageResponse declares as
 * its subtype.
 */
package com.amazon.sellermobile.list.model.response;

import com.amazon.sellermobile.list.model.FilterPanel;
import com.amazon.sellermobile.list.model.InfoBar;
import com.amazon.sellermobile.list.model.InfoPanel;
import com.amazon.sellermobile.list.model.NavButton;
import com.amazon.sellermobile.list.model.SearchBar;
import com.amazon.sellermobile.list.model.SortPanel;
import com.amazon.sellermobile.list.model.animations.ListAnimations;
import com.amazon.sellermobile.list.model.async.AsyncData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** The legacy ("MonaLista") list page: rows with their sort, filter, search and info panels. */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ListResponse extends PageResponse {
    private String pageTitle;
    private SortPanel sortPanel;
    private FilterPanel filterPanel;
    private SearchBar searchBar;
    private InfoBar infoBar;
    private InfoPanel infoPanel;
    private NavButton navButton;
    private String baseUrlOverride;
    private String emptyListErrorMessage;
    private AsyncData asyncData;
    private ListAnimations animations;
    private String checkSum;
    /**
     * A primitive boolean, so it defaults to false when absent from the JSON.
     */
    private boolean sortAndFilterCacheDisabled;
}
