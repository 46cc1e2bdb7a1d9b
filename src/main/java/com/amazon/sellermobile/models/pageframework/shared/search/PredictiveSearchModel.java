/*
 * Holds the settings for predictive search: the instruction strings, limits on when suggestions
 * start and how many show, the request that fetches them, and how their response is read. Jackson
 * adds a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.shared.search;

import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class PredictiveSearchModel {

    /**
     * Lombok's setter and all-args constructor throw NullPointerException on null here, but the
     * no-args constructor leaves it null.
     */
    @NonNull
    private List<String> searchInstructions;

    /**
     * These defaults apply only through the no-args constructor; the all-args constructor sets
     * whatever is passed, including null.
     */
    private Integer minCharsToStartPrediction = PredictiveSearchConstants.MIN_CHARS_TO_START_PREDICTION;
    private Integer maxSuggestionsToDisplay = PredictiveSearchConstants.MAX_SUGGESTIONS;

    @NonNull
    private RequestObj suggestionAPIRequest;

    @NonNull
    private SuggestionsAPIResponseProcessor suggestionsAPIResponseProcessorInput;
}
