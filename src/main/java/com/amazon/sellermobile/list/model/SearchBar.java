/*
 * Holds a search bar's state for Jackson to serialize: placeholder text, the typed or scanned
 * term, endpoint URLs and scanner settings. Lombok generates the accessors, and the JSON carries a
 * "type" property naming the class.
 */
package com.amazon.sellermobile.list.model;

import com.amazon.sellermobile.commonframework.scanner.ScannerConfiguration;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public class SearchBar {

    private String waterMark;

    private String searchTerm;

    private List<SearchData> searchDataList = new ArrayList();

    private boolean showScanButton;

    private ScannerConfiguration scannerConfiguration;

    private boolean fromBarcodeScanner;

    private String searchBarUrl;

    private String barcodeScanUrl;

    private String visualSearchUrl;

    private boolean continuousScanningEnabled = true;

    private Map<String, Object> scanningParameters = new HashMap();

    /**
     * Writes the flag to JSON under the key showScanButton.
     */
    @JsonProperty(value = "showScanButton")
    public boolean shouldShowScanButton() {
        return showScanButton;
    }

    /**
     * The list starts empty, so this returns 0 until entries are added.
     */
    public int getSearchDataListSize() {
        return searchDataList.size();
    }

    public void addScanningParameter(String key, Object value) {
        scanningParameters.put(key, value);
    }

    /**
     * Copies every entry in, and a key that is already present takes the new value.
     */
    public void addScanningParameters(Map<String, Object> scanningParameters) {
        this.scanningParameters.putAll(scanningParameters);
    }
}
