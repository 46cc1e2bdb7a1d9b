/*
 * Describes a list page response: the rows and next-page request inherited from PageResponse, plus
 * sort, filter, search, async, animation and cache settings, tagged for Jackson by a "type" name
 * property. As in the request model, search terms sit both in a deprecated searchList field and in
 * the search descriptor. getSearchList prefers the descriptor, and setSearchList writes both.
 * Lombok generates the remaining accessors, and equals and hashCode that include inherited fields.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.response;

import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.ListAnimations;
import com.amazon.sellermobile.models.pageframework.components.list.model.SearchDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncData;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * List page response with sort, search, filter, async and animation settings.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
public class ListResponse extends PageResponse {
    private SortDescriptor sortDescriptor;

    @Deprecated
    private List<SearchData> searchList;

    private FilterDescriptor filterDescriptor;

    private SearchDescriptor searchDescriptor;

    /**
     * Allows the server to override the base URL of requests.
     */
    private String baseUrlOverride;

    /**
     * Message for an empty list.
     */
    private String emptyListErrorMessage;

    private AsyncData asyncData;

    private ListAnimations animations;

    private String checkSum;
    /**
     * As a primitive boolean, this reads false unless it is set.
     */
    private boolean sortAndFilterCacheDisabled;

    /**
     * For example, if the descriptor holds two entries and searchList holds five, the descriptor's
     * two are returned.
     */
    public List<SearchData> getSearchList() {
        if (searchDescriptor != null) {
            return searchDescriptor.getSearchList();
        }

        if (searchList != null) {
            return searchList;
        }

        return null;
    }

    // Keeps the deprecated field and the search descriptor in step.
    public void setSearchList(List<SearchData> searchList) {
        if (searchDescriptor == null) {
            searchDescriptor = new SearchDescriptor();
        }
        searchDescriptor.setSearchList(searchList);
        this.searchList = searchList;
    }

}
