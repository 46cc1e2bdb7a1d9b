package com.amazon.sellermobile.models.pageframework.components.list.model.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A page of list rows, with the request for the next page.
 */
@Data
@JsonSubTypes({
        // Registers ListResponse as a subtype, so a "type" value naming it, by default its simple
        // class name, deserializes to ListResponse instead of PageResponse.
        @JsonSubTypes.Type(value = ListResponse.class)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
public class PageResponse extends PageFrameworkComponentResponse {

    /**
     * Request for the next page, if any.
     */
    private String nextRequest;

    /**
     * Contains the list rows passed from the server.
     */
    private List<ListRow> listRows = new ArrayList<>();
}
