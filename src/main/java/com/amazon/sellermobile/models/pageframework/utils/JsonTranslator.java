package com.amazon.sellermobile.models.pageframework.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * This class provides functions for serialization and deserialization of objects.
 */
public class JsonTranslator {

  private static final String UTF8 = "UTF-8";
  private static final ObjectMapper objectMapper = getJacksonMapper();

  /**
   * Get Jackson mapper
   *
   * @return {@link ObjectMapper}
   */
  public static ObjectMapper getJacksonMapper() {
    // Null factory, provider and context make Jackson fall back to its defaults for each.
    ObjectMapper mapper = new ObjectMapper(null, null, null);
    // Unknown JSON properties are skipped instead of failing the read.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
    // Null fields are written as null, never dropped.
    mapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
    return mapper;
  }

  /**
   * converts map of values into object of type 'clazz'
   */
  public <T> T convertMapToObject(Map<String, Object> valueMap, Class<T> clazz) {
    if (valueMap != null) {
      // Overwrites any "type" entry in the caller's map, because the type-info annotations read
      // the class from it. A null map returns null.
      valueMap.put("type", clazz.getSimpleName());
      ObjectMapper mapper = getJacksonMapper();
      return mapper.convertValue(valueMap, clazz);
    }
    return null;
  }

  /**
   * Generic method to deserialize data into object.
   *
   * @param data  serialized string of data
   * @param clazz Object class to deserialize to
   * @param <T>   Type parameter
   * @return Object of the type T
   * @throws IOException
   */
  public <T> T deserialize(String data, Class<T> clazz) throws IOException {
    // A null data string throws NullPointerException here.
    ByteArrayInputStream bais = new ByteArrayInputStream(
        data.getBytes(Charset.forName(UTF8)));
    try {
      return objectMapper.readValue(bais, clazz);
    } finally {
      bais.close();
    }
  }

  /**
   * Generic method to serialize data.
   *
   * @return Serialized the data
   * @throws IOException
   */
  public String serialize(Object object) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      objectMapper.writeValue(bos, object);
      return bos.toString(UTF8);
    } finally {
      bos.close();
    }
  }

}
