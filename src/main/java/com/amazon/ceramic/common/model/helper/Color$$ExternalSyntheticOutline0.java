package com.amazon.ceramic.common.model.helper;

public final class Color$$ExternalSyntheticOutline0 {
    public static StringBuilder newCharBuilder(char firstChar) {
        return new StringBuilder().append(firstChar);
    }
}
