/*
 * Describes how to read a suggestions API response: the parsing strategy to use and the path to
 * the primary response data. Jackson adds a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.shared.search;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class SuggestionsAPIResponseProcessor {
    /**
     * This default holds only for the no-args constructor; Lombok's setter and all-args
     * constructor throw NullPointerException on null.
     */
    @NonNull
    private SuggestionAPIParsingStrategy strategy = SuggestionAPIParsingStrategy.SUGGESTIONS_API_SIMPLE_JSON_PARSER;

    @NonNull
    private String primaryResponsePath;
}
