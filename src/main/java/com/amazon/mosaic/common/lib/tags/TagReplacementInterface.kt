package com.amazon.mosaic.common.lib.tags

import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * isValid and getValueFor take the bare tag name, while replace works on text that holds names
 * wrapped in braces. Passing null to updateReplaceable removes a tag instead of storing a value.
 */
interface TagReplacementInterface : ComponentInterface<String> {
    /**
     * Determines whether the specified tag would be successfully replaced with [getValueFor] call.
     * @return true if the tag can be successfully replaced, false otherwise.
     */
    fun isValid(tag: String): Boolean

    /**
     * If the specified tag is valid, this method returns the value of specified tag. Otherwise
     * returns an empty string.
     */
    fun getValueFor(tag: String): String

    /**
     * This method takes a stringWithTags which is a string having tags (e.g. {time-zone}, {mso-token}) and
     * returns a string with tags replaced with their values. If tags are invalid, the value will remain unchanged.
     */
    fun replace(stringWithTags: String): String

    /**
     * Updates the value of a tag. Allows adding new tags, but does not allow update evaluated tags
     * @param tag: the tag to update. If tag already exists, it'd be updated
     * @param value: the new value of the tag.
     */
    fun updateReplaceable(tag: String, value: String?)

    /**
     * Adds new tags or updates tags that already exists.
     * @param newTags: Map of tags and their new values.
     */
    fun updateReplaceable(newTags: Map<String, String>)

    /** @return list of tags usable in this TagReplacementInterface */
    fun listTags(): List<String>
}
