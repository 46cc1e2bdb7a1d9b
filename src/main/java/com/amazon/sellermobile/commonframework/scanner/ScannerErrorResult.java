package com.amazon.sellermobile.commonframework.scanner;

import lombok.Data;

/**
 * Data class to store the scanner error result
 */
@Data
public class ScannerErrorResult {
    /**
     * Primitive int, so an unset code reads as 0, never null.
     */
    private int code;
}
