/*
 * Carries one search as three strings: the term, its type and its subtype. Jackson adds a "type"
 * property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.shared.search;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@NoArgsConstructor
public class SearchData {
    private String searchTerm;
    private String searchType;
    private String searchDataSubType;

    /**
     * Copying references is enough for a deep copy because all three fields are immutable Strings.
     */
    public SearchData deepCopy() {
        SearchData copy = new SearchData();
        copy.setSearchTerm(this.searchTerm);
        copy.setSearchType(this.searchType);
        copy.setSearchDataSubType(this.searchDataSubType);
        return copy;
    }
}
