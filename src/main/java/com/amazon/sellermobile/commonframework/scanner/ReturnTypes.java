/*
 * String constants naming scanner return types, kept in a class that cannot be instantiated.
 */
package com.amazon.sellermobile.commonframework.scanner;

/**
 * The scanner return type
 */
public final class ReturnTypes {
    public static final String ASINS = "ASINS";

    public static final String EAN = "EAN";

    public static final String UPC = "UPC";

    public static final String CODE_128 = "CODE_128";

    private ReturnTypes() {
        // Intentionally blank
    }
}
