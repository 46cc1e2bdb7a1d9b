/*
 * Rebuilds a list or a map element by element through a caller-supplied converter, which also
 * receives each element's zero-based position in iteration order. A null source gives null, not an
 * empty collection, so callers can chain conversions without null checks of their own.
 */
package com.amazon.sellermobile.models.pageframework.utils.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdapter {
    /**
     * Turns one source value into its target form; index is the element's position in the source
     * iteration, and implementations may ignore it.
     */
    public interface Converter<NewType, OldType> {
        NewType convert(OldType oldObject, int index);
    }

    public static <NewType, OldType> List<NewType> mapList(
            List<OldType> oldList, Converter<NewType, OldType> converter) {
        if (oldList == null) {
            return null;
        }

        // The new list is presized to the source size and keeps source order, so the element at
        // index i always comes from source position i.
        List<NewType> newList = new ArrayList<>(oldList.size());
        int index = 0;
        for (OldType element : oldList) {
            newList.add(converter.convert(element, index));
            index++;
        }

        return newList;
    }

    public static <NewKeyType, OldKeyType,
            NewValueType, OldValueType> Map<NewKeyType, NewValueType> mapMap(Map<OldKeyType, OldValueType> oldMap,
                                                                             Converter<NewKeyType, OldKeyType> keyConverter,
                                                                             Converter<NewValueType, OldValueType> valueConverter) {
        if (oldMap == null) {
            return null;
        }

        // A fresh HashMap does not keep the source map's iteration order, and if two old keys
        // convert to equal new keys the later put overwrites the earlier value.
        Map<NewKeyType, NewValueType> newMap = new HashMap<>();
        int index = 0;
        for (Map.Entry<OldKeyType, OldValueType> oldEntry : oldMap.entrySet()) {
            // Key and value converters receive the same index for an entry.
            newMap.put(keyConverter.convert(oldEntry.getKey(), index), valueConverter.convert(oldEntry.getValue(), index));
            index++;
        }

        return newMap;
    }
}
