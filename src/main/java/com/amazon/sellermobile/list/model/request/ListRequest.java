/*
 * A list request that carries the sort, filter and search state of the list beside the
 * GenericRequest fields; Lombok generates the accessors, equals, hashCode and toString, including
 * the superclass fields.
 */
package com.amazon.sellermobile.list.model.request;

import com.amazon.sellermobile.list.base.GenericRequest;
import com.amazon.sellermobile.list.model.FilterPanel;
import com.amazon.sellermobile.list.model.SearchBar;
import com.amazon.sellermobile.list.model.SortPanel;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ListRequest extends GenericRequest {
    private FilterPanel filterPanel;
    private SortPanel sortPanel;
    private SearchBar searchBar;
}
