/*
 * Builds the suggestions request for a typed prefix, sends it through the shared NetworkInterface
 * and turns the reply into strings for a SuggestionsResponseHandler. The fetcher passes itself as
 * the network callback, so fetchSuggestions leads asynchronously to onSuccess, onFailure or
 * onRedirect. On success the chosen parser runs. Failures, redirects and parse exceptions all
 * reach performFailureOps, which logs the error and calls onSuggestionsFetchFailure.
 */
package com.amazon.mosaic.android.components.ui.searchbar.infra

import android.net.Uri
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.network.NetworkInterface
import com.amazon.mosaic.common.lib.network.Response
import com.amazon.mosaic.common.lib.network.ResponseError
import com.amazon.mosaic.common.lib.network.ResponseHandler
import com.amazon.sellermobile.models.pageframework.shared.search.PredictiveSearchModel
import com.amazon.sellermobile.models.pageframework.shared.search.SuggestionAPIParsingStrategy

class SuggestionsFetcher(private val suggestionsResponseHandler: SuggestionsResponseHandler,
                         private val predictiveSearchModel: PredictiveSearchModel
): ResponseHandler<String> {
    private val networkInterface: NetworkInterface
    private val tag = "SuggestionsFetcher"
    private val log: Logger
    private var parser : SuggestionsAPIParser
    init {
        this@SuggestionsFetcher.networkInterface = ComponentFactory.getInstance().networkInterface
        log = ComponentFactory.getInstance().logger
        val parsingStrategy = predictiveSearchModel
            .getSuggestionsAPIResponseProcessorInput().getStrategy()

        // Every strategy value, including ones not listed here, maps to
        // SuggestionsAPISimpleJsonParser.
        parser = when(parsingStrategy) {
            SuggestionAPIParsingStrategy.SUGGESTIONS_API_SIMPLE_JSON_PARSER -> {
                SuggestionsAPISimpleJsonParser()
            }
            else -> {
                SuggestionsAPISimpleJsonParser()
            }
        }
    }

    private fun performFailureOps(errorMessage: String) {
        log.e(tag, "Failure in fetching product suggestions with error:$errorMessage")
        suggestionsResponseHandler.onSuggestionsFetchFailure()
    }

    /**
     * Rebuilds the query with each parameter name in its original order and swaps only the prefix
     * value, so "?prefix=ab&x=1" with "abc" becomes "?prefix=abc&x=1". Without a prefix parameter
     * the search text is not added, and a repeated key keeps only its first value.
     */
    private fun setSearchText(url: String, searchText: String): String {
        val parsedUri = Uri.parse(url)
        val builder = Uri.parse(url).buildUpon()
        builder.clearQuery()

        for (queryLabel in parsedUri.queryParameterNames) {
            val queryValue = if (queryLabel == PREFIX_PARAM) searchText else parsedUri.getQueryParameter(queryLabel)
            builder.appendQueryParameter(queryLabel, queryValue)
        }
        return builder.build().toString()
    }

    fun fetchSuggestions(searchPrefix: String) {
        val request = predictiveSearchModel.getSuggestionAPIRequest()
        val url = request.getUrl()
        // The model's request is updated in place, so the next call reads the already rewritten
        // URL; this still works because the prefix value is replaced by name.
        request.setUrl(setSearchText(url, searchPrefix))
        networkInterface.execute(request, this, String::class.java)
    }

    override fun onFailure(failure: ResponseError) {
        performFailureOps(failure.errorResponse)
    }

    override fun onRedirect(redirect: String) {
        performFailureOps("API call resulted in redirect")
    }

    override fun onSuccess(response: Response<String>) {
        response?.let {
            try {
                val listOfSuggestions = parser.extractOutput(
                    responseBody = response.body,
                    responseProcessorInput = predictiveSearchModel
                        .getSuggestionsAPIResponseProcessorInput())
                suggestionsResponseHandler.onSuggestionsFetchSuccess(listOfSuggestions)
            } catch (e : Exception) {
                // performFailureOps runs only when the exception carries a message; otherwise
                // neither handler callback is invoked.
                e.message?.let { performFailureOps(it) }
            }
        } ?: run {
            performFailureOps("response body is empty")
        }
    }

    companion object {
        private const val PREFIX_PARAM = "prefix"
    }
}
