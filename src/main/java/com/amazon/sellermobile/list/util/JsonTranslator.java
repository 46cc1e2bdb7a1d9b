/*
 * Converts between JSON text and Java objects through Jackson. Each call builds a freshly
 * configured mapper, so both directions use the same settings and no mapper state is shared
 * between calls.
 */
package com.amazon.sellermobile.list.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class JsonTranslator {

    private static final String UTF8 = "UTF-8";

    public <T> T deserialize(String data, Class<T> destinationType) throws IOException {
        ObjectMapper mapper = getJacksonMapper();
        // Null data throws here, before any parsing. The text is encoded as UTF-8 bytes for the
        // mapper to read.
        ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes(Charset.forName(UTF8)));
        try {
            return mapper.readValue(bais, destinationType);
        } finally {
            bais.close();
        }
    }

    public ObjectMapper getJacksonMapper() {
        ObjectMapper mapper = new ObjectMapper(null, null, null);
        // JSON fields with no matching property are skipped instead of failing the whole read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        // Properties with null values are still written, as explicit nulls.
        mapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
        return mapper;
    }

    public String serialize(Object data) throws IOException {
        ObjectMapper mapper = this.getJacksonMapper();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            mapper.writeValue(baos, data);
            // Decoding as UTF-8 matches the bytes the mapper wrote.
            return baos.toString(UTF8);
        } finally {
            baos.close();
        }
    }

}
