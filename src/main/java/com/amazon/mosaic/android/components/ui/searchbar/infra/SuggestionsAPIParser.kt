package com.amazon.mosaic.android.components.ui.searchbar.infra

import com.amazon.sellermobile.models.pageframework.shared.search.SuggestionsAPIResponseProcessor

/**
 * Json Parsers are stateless,they should extract the desired value from the responseBody based on
 * the responseProcessorInput and return the result
 */
interface SuggestionsAPIParser {
    /**
     * Implementations keep no state. They return the strings found in responseBody using
     * responseProcessorInput.
     */
    fun extractOutput(responseBody : String?, responseProcessorInput: SuggestionsAPIResponseProcessor) : List<String>
}
