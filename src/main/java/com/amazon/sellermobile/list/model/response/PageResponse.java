/*
 * Base response of the list pages, adding rows, paging, cache, error and toast data to
 * GenericResponse; when reading, Jackson's type property chooses between this class and its
 * declared subtype ListResponse.
 */
package com.amazon.sellermobile.list.model.response;

import com.amazon.sellermobile.list.base.GenericResponse;
import com.amazon.sellermobile.list.model.Cache;
import com.amazon.sellermobile.list.model.error.ErrorObject;
import com.amazon.sellermobile.list.model.row.ListRow;
import com.amazon.sellermobile.list.model.toast.ToastContainer;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** A page of list rows, with the request for the next page. */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(ListResponse.class)})
public class PageResponse extends GenericResponse {
    // Starts as an empty list rather than null when a response is built in code.
    private List<ListRow> listRows = new ArrayList<>();
    private String nextRequest;
    private Cache cache;
    private ErrorObject errorObject;
    private ToastContainer toast;
}
