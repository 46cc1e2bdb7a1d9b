/*
 * Carries a list request's sort, filter and search state, tagged for Jackson by its type name in a
 * "type" property. Search terms sit in two places, the deprecated searchList field and the search
 * descriptor; the hand-written getter reads the descriptor first and the setter writes both.
 * Lombok supplies the other accessors and constructors, and equals and hashCode that include the
 * base request's fields.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.request;

import com.amazon.sellermobile.commonframework.base.BaseRequest;
import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SearchDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Request for a list, carrying its sort, search and filter state.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ListRequest extends BaseRequest {
    private SortDescriptor sortDescriptor;
    @Deprecated
    private List<SearchData> searchList;
    private FilterDescriptor filterDescriptor;
    private SearchDescriptor searchDescriptor;

    /**
     * Once a descriptor exists, its list wins, even when that list is null and the deprecated
     * field is not.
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
        // The all-args constructor assigns fields directly, so the two sources are only made to
        // match through this setter.
        if (searchDescriptor == null) {
            searchDescriptor = new SearchDescriptor();
        }
        searchDescriptor.setSearchList(searchList);
        this.searchList = searchList;
    }

}
