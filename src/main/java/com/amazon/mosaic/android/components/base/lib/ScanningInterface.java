package com.amazon.mosaic.android.components.base.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mosaic scanning component capabilities.
 */
public interface ScanningInterface {

    /**
     * Enumeration that denotes possible scanning errors.
     */
    public enum ScanningError {
        /**
         * The only error value scanners report.
         */
        SCANNING_FAILED
    }

    /**
     * Result data of a scanning session.
     */
    class ScanningResult {
        /**
         * Null until setScanDataMap is called.
         */
        private HashMap<String, ArrayList<String>> scanDataMap;

        /**
         * Getter for the collection of scan data.
         */
        public HashMap<String, ArrayList<String>> getScanDataMap() {
            // Returns the stored map itself, so changes to it affect this result.
            return scanDataMap;
        }

        /**
         * Setter for the collection of scan data.
         */
        public void setScanDataMap(HashMap<String, ArrayList<String>> scanDataMap) {
            this.scanDataMap = scanDataMap;
        }

    }

    /**
     * Starts the scanner.
     *
     * @param options         A map of scanning configuration values.
     * @param resultHandler   A callback object to be notified when the scanning operation is
     *                        complete.
     */
    void startScanning(Map<String, Object> options, ResultHandler<ScanningResult, ScanningError, Void> resultHandler);

    /**
     * Stops the scanner.
     */
    boolean stopScanning();
}
