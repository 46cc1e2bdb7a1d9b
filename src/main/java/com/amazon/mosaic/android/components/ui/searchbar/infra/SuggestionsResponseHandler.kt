/*
 * Receives parsed suggestion strings, or a failure signal, from SuggestionsFetcher.
 */
package com.amazon.mosaic.android.components.ui.searchbar.infra

interface SuggestionsResponseHandler {
    fun onSuggestionsFetchSuccess(suggestions: List<String>)
    fun onSuggestionsFetchFailure()
}
