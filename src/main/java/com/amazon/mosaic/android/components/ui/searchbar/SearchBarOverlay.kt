/*
 * Overlay, offset by a top margin, that lists suggestions for the typed prefix or, when there are
 * none, shows a bulleted list of search instructions. It inflates its layout, starts hidden and
 * wires list clicks to the SearchBarPresenter. showSuggestionsOverlay positions and reveals it.
 * updateSuggestionsAndNotify refreshes the shared list on the main thread and then picks which of
 * the two child views to show.
 */
package com.amazon.mosaic.android.components.ui.searchbar

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.ui.searchbar.infra.SearchBarPresenter

@SuppressLint("InflateParams")
class SearchBarOverlay(context: Context,
                       searchInstructions: List<String>,
                       presenter: SearchBarPresenter
) : LinearLayout(context) {
    /**
     * The adapter was built with this same list object. It is only mutated in place and never
     * reassigned, so the adapter keeps rendering it.
     */
    private var suggestionsList: MutableList<String>
    private val suggestionsAdapter: ArrayAdapter<String>
    private val suggestionsView: ListView
    private val instructionsList: List<String>
    private val instructionsView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.search_bar_overlay, this)
        suggestionsList = mutableListOf<String>()
        // Stays hidden until showSuggestionsOverlay is called.
        visibility = View.GONE

        suggestionsAdapter = ArrayAdapter(
            context, R.layout.suggestions_item_view, R.id.suggestion_item, suggestionsList
        )

        // Starts hidden, so the instructions view is what shows until suggestions arrive and
        // handleConditionalSuggestionsViewVisibility switches the views.
        suggestionsView = findViewById<ListView>(R.id.suggestions_list)!!.also {
            it.visibility = View.GONE
            it.adapter = suggestionsAdapter
            it.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                // Remove the overlay on suggestion select
                presenter.removeSuggestionsOverlayFromSearchBar()
                // Action to be taken when suggestion is selected
                presenter.onSuggestionSelect(parent.getItemAtPosition(position).toString())
            }
            it.textDirection = View.TEXT_DIRECTION_LOCALE
        }

        instructionsList = searchInstructions
        instructionsView = findViewById<TextView>(R.id.instructions_view)!!.also {
            // Each instruction gets BULLET_CHAR and a space in front, and the entries are joined
            // with LINE_BREAK, so ["A", "B"] renders as two bulleted lines. An empty list yields
            // empty text.
            val bulletList = instructionsList.map { BULLET_CHAR + " " + it }
            val htmlString = bulletList.joinToString(LINE_BREAK)
            // The overload of Html.fromHtml that takes flags exists only from API 24, so older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.setText(
                    Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY))
            } else {
                it.setText(Html.fromHtml(htmlString))
            }
            it.textDirection = View.TEXT_DIRECTION_LOCALE
        }
    }

    /**
     * Mutates in place so that the adapter's backing list stays the same object; callers must
     * notify the adapter afterwards.
     */
    private fun setSuggestions(suggestions: List<String>) {
        suggestionsList.clear()
        suggestionsList.addAll(suggestions)
    }

    /**
     * Exactly one of the two child views is visible: instructions when the list is empty,
     * suggestions otherwise.
     */
    fun handleConditionalSuggestionsViewVisibility(){
        if (suggestionsList.isEmpty()){
            // Show instructions view
            suggestionsView.visibility = View.GONE
            instructionsView.visibility = View.VISIBLE
        } else {
            // Show suggestions view
            suggestionsView.visibility = View.VISIBLE
            instructionsView.visibility = View.GONE
        }
    }

    // Making the overlay visible in case it is not
    fun showSuggestionsOverlay(topMargin: Int) {
        // The margin is stored as FrameLayout params, so it takes effect when the parent is a
        // FrameLayout; the overlay fills the parent below that offset.
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        layoutParams.topMargin = topMargin
        setLayoutParams(layoutParams)
        visibility = VISIBLE
    }

    fun updateSuggestionsAndNotify(newSuggestionsList: List<String>) {
        // Posting to the main looper lets callers off the UI thread, such as network callbacks,
        // use this method. The list change, the adapter notification and the visibility switch
        // then run together on that thread, so the ListView never sees a changed list without
        // being notified.
        Handler(Looper.getMainLooper()).post {
            setSuggestions(newSuggestionsList)
            // Notifying the data set change for list view to refresh the data rendered
            suggestionsAdapter.notifyDataSetChanged()
            handleConditionalSuggestionsViewVisibility()
        }
    }

    companion object {
        private const val BULLET_CHAR = "&#8226; "
        private const val LINE_BREAK = "<br />"
    }
}
