/*
 * Holds string names for kinds of search input, from typed text and keywords to scanned codes and
 * images. The private constructor keeps the class from being instantiated.
 */
package com.amazon.sellermobile.models.pageframework.shared.search;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class SearchDataType {
    public static final String ASIN = "ASIN";
    public static final String TEXT = "TEXT";
    public static final String KEYWORD = "KEYWORD";
    public static final String BARCODE = "BARCODE";
    public static final String QR = "QR";
    public static final String IMAGE = "IMAGE";
    public static final String LOGO = "LOGO";
    public static final String DATAMATRIX = "DATAMATRIX";
    public static final String BARCODE_128 = "BARCODE_128";
}
