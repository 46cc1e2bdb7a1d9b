/*
 * Lists the parsing strategies for suggestion API responses; it has one constant.
 */
package com.amazon.sellermobile.models.pageframework.shared.search;

public enum SuggestionAPIParsingStrategy {
    SUGGESTIONS_API_SIMPLE_JSON_PARSER;
}
