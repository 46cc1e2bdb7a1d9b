package com.amazon.mosaic.common.lib.tags

import com.amazon.mosaic.common.crossplatform.atomic.AtomicMutableMap
import com.amazon.mosaic.common.crossplatform.time.TimeUtils
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface

open class DefaultTagReplacer : TagReplacementInterface, ComponentInterface<String> by ComponentDelegate<String>("TagReplacer") {

    val tags: AtomicMutableMap<String, String> by lazy { AtomicMutableMap() }
    private val evaluatedTags: AtomicMutableMap<String, TagEvaluator> by lazy { AtomicMutableMap() }

    /**
     * A bare constructor registers no evaluated tags; getInstance calls this for you.
     */
    open fun init() {
        initWithEvaluatedTags(emptyMap())
    }

    fun initWithEvaluatedTags(additionalTags: Map<String, TagEvaluator>) {
        // Evaluators run on every lookup, so the time stamp is read again each time a tag is
        // replaced.
        evaluatedTags[TIME_ZONE] = object: TagEvaluator {
            override fun evaluate(): String = getTimeZone()
        }
        evaluatedTags[TIME_ZONE_OFFSET] = object: TagEvaluator {
            override fun evaluate(): String = getTimeZoneOffset()
        }
        evaluatedTags[TIME_STAMP] = object: TagEvaluator {
            override fun evaluate(): String = getTimestamp()
        }
        // These are added after the built-ins, so an additional tag with the same name replaces
        // the built-in evaluator.
        if (additionalTags.isNotEmpty()) {
            evaluatedTags.putAll(additionalTags)
        }
    }

    /**
     * Determines whether the specified tag would be successfully replaced with [getValueFor] call.
     * @return true if the tag can be successfully replaced, false otherwise.
     */
    override fun isValid(tag: String): Boolean =
        tags.containsKey(tag) || evaluatedTags.containsKey(tag)


    /** @return list of tags usable in this DefaultTagReplacer */
    override fun listTags(): List<String> {
        val tagSet = tags.keys
        tagSet.addAll(evaluatedTags.keys)
        return tagSet.toList()
    }

    /**
     * If the specified tag is valid, this method returns the value of specified tag. Otherwise
     * returns an empty string.
     */
    override fun getValueFor(tag: String): String =
            tags[tag] ?: evaluatedTags[tag]?.evaluate() ?: ""

    /**
     * This method takes a stringWithTags which is a string having tags (e.g. {time-zone}, {mso-token}) and
     * returns a string with tags replaced with their values. If tags are invalid, the value will remain unchanged.
     *
     * This API only supports tags which has these properties
     *  1. Have letters, digits, underscores and/or hyphen character(s)
     *  2. Have at most TAG_LENGTH_LIMIT number of characters
     */
    override fun replace(stringWithTags: String): String {
        val replacedString = StringBuilder("")
        var lastTagEnd = 0
        //Sequence is being used for lazy processing
        val tagSequence = tagInternalRegex.findAll(stringWithTags)
        // With no match, the input itself is returned; otherwise the loop runs the search again
        // from the start.
        if (tagSequence.firstOrNull() == null) return stringWithTags  //no tags found
        for (match in tagSequence) {
            replacedString.append(stringWithTags.subSequence(lastTagEnd, match.range.first))
            // range.last is inclusive, so +1 points just past the closing brace. For "a{x}b", the
            // range is 1..3 and lastTagEnd becomes 4.
            lastTagEnd = match.range.last + 1 //matchResult.range.last is the indexOf }
            val tag = match.value.substring(1, match.value.length - 1) //this substring will remove { }
            // Validity is checked instead of relying on the empty-string fallback, so unknown tags
            // stay as literal text while known tags with empty values are still replaced.
            if (isValid(tag)) {
                replacedString.append(getValueFor(tag))
            } else {
                replacedString.append(stringWithTags.substring(match.range)) //this will keep the original string
            }
        }
        // Appends any text after the last tag, such as the "b" in "a{x}b".
        if (lastTagEnd < stringWithTags.length) {
            //There are characters between the last replaced tag so far and the final character
            replacedString.append(stringWithTags.subSequence(lastTagEnd, stringWithTags.length))
        }
        return replacedString.toString()
    }


    /**
     * Updates the value of a tag. Allows adding new tags, but does not allow update evaluated tags
     * @param tag: the tag to update. If tag already exists in those are replaceable, its value would be updated
     * @param value: the new value of the key.
     */

    override fun updateReplaceable(tag: String, value: String?) {
        // Names held by evaluated tags are ignored without error. A null value removes the plain
        // tag.
        if (!evaluatedTags.containsKey(tag)) {
            if (value == null) {
                tags.remove(tag)
            } else {
                tags[tag] = value
            }
        }
    }

    /**
     * Adds new tags or updates tags that already exists.
     * @param newTags: Map of tags and their new values.
     */
    override fun updateReplaceable(newTags: Map<String, String>) {
        // Each entry follows the single-tag rule, so names of evaluated tags are skipped.
        for ((tag, value) in newTags) {
            updateReplaceable(tag, value)
        }
    }

    interface TagEvaluator {
        fun evaluate(): String
    }

    companion object {
        private const val TIME_ZONE = "timezone"
        private const val TIME_ZONE_OFFSET = "timezoneOffset"
        private const val TIME_STAMP = "timeStamp"

        /**
         * A name longer than this never matches, so "{" plus 21 word characters plus "}" stays as
         * literal text.
         */
        private const val TAG_LENGTH_LIMIT = 20

        /**
         * These are the regex rules for tag
         */
        private const val TAG_PATTERN = "[\\w\\-]{1," + TAG_LENGTH_LIMIT + "}"

        /**
         * This will match the tag itself without curly brackets. Only used for internal usage
         */
        private val tagInternalRegex = "\\{($TAG_PATTERN)\\}".toRegex()

        /** @return new instance of a DefaultTagReplacer */
        @JvmStatic
        fun getInstance(): DefaultTagReplacer {
            val defaultTagReplacer = DefaultTagReplacer()
            defaultTagReplacer.init()
            return defaultTagReplacer
        }

        /** Returns a string containing the current time zone id */
        @JvmStatic
        fun getTimeZone(): String = TimeUtils.timeZone

        /** Returns a string containing the current time zone offset */
        @JvmStatic
        fun getTimeZoneOffset(): String = TimeUtils.timeZoneOffset

        /** Returns a string containing the current timestamp */
        @JvmStatic
        fun getTimestamp(): String = TimeUtils.currentTimeMillis().toString()
    }
}
