/*
 * Holds the list-view search entries and a metadata map, both starting as empty collections, and
 * deepCopy produces an independent descriptor: each SearchData is copied through its own deepCopy,
 * while metadata gets a fresh map holding the same values.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model;

import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.ToString;

/**
 * Describes how search works in the list view.
 */
@Data
@ToString(callSuper = true)
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME
)
public class SearchDescriptor {

    private List<SearchData> searchList = new ArrayList<>();
    private Map<String, Object> metadata = new HashMap<>();

    /**
     * Creates and returns a deep copy of the current object.
     *
     * @return A deep copy of the current object.
     */
    public SearchDescriptor deepCopy() {
        final SearchDescriptor copy = new SearchDescriptor();

        // A null list is carried over as null, replacing the empty list the field initializer gave
        // the copy; a null element inside the list makes deepCopy throw a NullPointerException.
        if (this.searchList != null) {
            final List<SearchData> searchDataList = new ArrayList<>();
            for (final SearchData searchData : this.searchList) {
                searchDataList.add(searchData.deepCopy());
            }
            copy.setSearchList(searchDataList);
        } else {
            copy.setSearchList(null);
        }

        if (this.metadata != null) {
            final Map<String, Object> copiedMetadata = new HashMap<>();

            // Only the map is new; values are shared, so a mutable value such as a nested list is
            // visible through both objects.
            for (final Map.Entry<String, Object> entry : metadata.entrySet()) {
                copiedMetadata.put(entry.getKey(), entry.getValue());
            }

            copy.setMetadata(copiedMetadata);
        } else {
            // Explicitly set to null so the copy matches the original instead of keeping its
            // initial empty map.
            copy.setMetadata(null);
        }

        return copy;
    }

}
