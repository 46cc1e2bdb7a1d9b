/*
 * Returns a new StringBuilder that already holds the given first character.
 */
package com.amazon.ceramic.common.model.helper;

public final class CharStringBuilderFactory {
    public static StringBuilder newCharBuilder(char firstChar) {
        return new StringBuilder().append(firstChar);
    }
}
