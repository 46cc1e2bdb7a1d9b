package com.amazon.sellermobile.models.pageframework.shared;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Use {@link CommandScript} to execute arbitrary scripts. Must subclass {@link CommandEntry}.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonSubTypes(
        {
            // CommandScript is the only registered subtype; with Id.NAME its type id defaults to
            // the simple class name.
            @JsonSubTypes.Type(CommandScript.class)
        }
)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class CommandEntry {

    /**
     * Destination on which the command is executed
     */
    private String destination;

    /**
     * Name of the command
     */
    private String name;

    /**
     * A map of parameters passed with the command
     * Format: Map<Key, Object Value>
     */
    private Map<String, Object> parameters;

    /**
     * Keys in a command entry parameter that are ignored when comparing entries.
     */
    final static private Set<String> VARIABLE_COMMAND_ENTRY_PARAMS = new HashSet<String>();

    static {
        // Values under these keys may differ between otherwise equal entries; hashCode strips the
        // same set.
        VARIABLE_COMMAND_ENTRY_PARAMS.add("reqSource");
        VARIABLE_COMMAND_ENTRY_PARAMS.add("context");
    }

    /**
     * Helper that compare maps with a filter.
     *
     * @param map1         map to compare
     * @param map2         map to compare
     * @param keyToProceed keys in map that should be skipped
     * @return true if are equal, false otherwise
     */
    private boolean mapCompareWithFilter(final Map<String, Object> map1, final Map<String, Object> map2, final Set<String> keyToProceed) {
        // Same reference, or both null, counts as equal; exactly one null is unequal, so null and
        // an empty map differ.
        if (map1 == map2)
            return true;
        if (map1 == null)
            return false;
        if (map2 == null)
            return false;
        // Copies so removing the ignored keys never changes the entries' own maps.
        Map<String, Object> m1 = new HashMap<>(map1);
        Map<String, Object> m2 = new HashMap<>(map2);
        for (String key : keyToProceed) {
            m1.remove(key);
            m2.remove(key);
        }
        return m1.equals(m2);
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CommandEntry;
    }

    /**
     * Parameters listed in VARIABLE_COMMAND_ENTRY_PARAMS are ignored in the comparison.
     */
    @Override
    public boolean equals(final Object that) {
        if (that == this) return true;
        if (!(that instanceof CommandEntry)) return false;
        final CommandEntry other = (CommandEntry) that;
        // Lets a subclass refuse equality with a plain CommandEntry.
        if (!other.canEqual((Object) this)) return false;
        if (!Objects.equals(this.getDestination(), other.getDestination())) return false;
        if (!Objects.equals(this.getName(), other.getName())) return false;
        return mapCompareWithFilter(this.getParameters(), other.getParameters(), VARIABLE_COMMAND_ENTRY_PARAMS);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final String destination = this.getDestination();
        result = result * PRIME + (destination == null ? 43 : destination.hashCode());
        final String name = this.getName();
        result = result * PRIME + (name == null ? 43 : name.hashCode());
        final Map<String, Object> parameters = this.getParameters();
        // Must drop exactly the keys equals ignores; otherwise two entries differing only in
        // "context" would be equal yet hash differently, breaking HashMap and HashSet lookups.
        Map<String, Object> filteredParameters = null;
        if (parameters != null) {
            // ignore the same keys as equals
            filteredParameters = new HashMap<>(parameters);
            filteredParameters.keySet().removeAll(VARIABLE_COMMAND_ENTRY_PARAMS);
        }
        result = result * PRIME + (filteredParameters == null ? 43 : filteredParameters.hashCode());
        return result;
    }
}
