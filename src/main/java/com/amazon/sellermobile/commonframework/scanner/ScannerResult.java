package com.amazon.sellermobile.commonframework.scanner;

import lombok.Data;

/**
 * Data class to store the scanner result
 */
@Data
public class ScannerResult {
    /**
     * Plain unchecked strings; either one stays null until it is set.
     */
    private String barcodeData;
    private String barcodeType;
}
