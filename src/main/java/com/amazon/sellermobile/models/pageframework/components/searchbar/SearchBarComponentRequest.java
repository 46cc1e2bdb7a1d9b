/*
 * Request whose only field of its own is a list of search data, read and written by Jackson with a
 * "type" property naming the class. Lombok adds accessors and equality that includes the parent.
 */
package com.amazon.sellermobile.models.pageframework.components.searchbar;

import com.amazon.sellermobile.commonframework.base.BaseRequest;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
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
public class SearchBarComponentRequest extends BaseRequest {
    /**
     * Starts as an empty list, so a request that lacks this field yields no entries rather than
     * null.
     */
    private List<SearchData> searchDataList = new ArrayList<>();
}
