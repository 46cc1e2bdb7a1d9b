/*
 * One search entry of a search bar, whose JSON gets a "type" property naming the class.
 */
package com.amazon.sellermobile.list.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public class SearchData {
    private String searchTerm;

    private String searchType;

    private String searchDataSubType;
}
