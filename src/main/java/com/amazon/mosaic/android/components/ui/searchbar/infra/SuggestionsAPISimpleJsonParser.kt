/*
 * Reads the suggestion strings from a JSON response body by evaluating the processor's primary
 * response path with JsonPath; parse and path errors propagate to the caller.
 */
package com.amazon.mosaic.android.components.ui.searchbar.infra

import com.amazon.sellermobile.models.pageframework.shared.search.SuggestionsAPIResponseProcessor
import com.jayway.jsonpath.JsonPath

class SuggestionsAPISimpleJsonParser : SuggestionsAPIParser {
    override fun extractOutput(responseBody: String?, responseProcessorInput: SuggestionsAPIResponseProcessor): List<String> {
        val dataPath = responseProcessorInput.getPrimaryResponsePath()
        return JsonPath.read<List<String>>(responseBody, dataPath)
    }
}
