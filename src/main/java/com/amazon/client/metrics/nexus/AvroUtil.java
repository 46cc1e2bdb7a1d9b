/*
 * Holds no state; its constructor obtains the Avro SpecificData singleton and creates a 1024-byte
 * output buffer.
 */
package com.amazon.client.metrics.nexus;

import java.io.ByteArrayOutputStream;

import org.apache.avro.specific.SpecificData;

public class AvroUtil {

    public AvroUtil() {
        SpecificData specificData = SpecificData.get();
        new ByteArrayOutputStream(1024);
    }

}
