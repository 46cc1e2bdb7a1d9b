/*
 * Converts between JSON and Java objects with a leniently configured Jackson mapper, falling back
 * to Gson when Jackson cannot parse a string. Before writing, sanitizeInput replaces reactive maps
 * and lists with plain copies so the mapper sees ordinary collections. Deserialization records a
 * parse-latency timer and, in the class-based variant, a failed metric of 0 or 1 through the
 * metric logger taken from ComponentFactory. The constructor also takes its logger there, so
 * ComponentFactory must be set up before the first getInstance call. Helpers turn a URL query
 * string into a JSON object and read a text asset.
 */
package com.amazon.mosaic.android.components.utils;

import com.amazon.grout.common.reactive.ReactiveList;
import com.amazon.grout.common.reactive.ReactiveMap;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.Metric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.tools.DbgConsole;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();

    public static final String JSON_FOLDER_IN_ASSETS = "json/";
    public static final String JSON_ENCODING = "UTF-8";

    private final MetricLoggerInterface mMetrics;
    private final Logger logger;
    private final ObjectMapper mObjectMapper;
    private final Gson mGson;
    private final Random latencyMetricHashGenerator;

    public static JsonUtils getInstance() {
        return JsonUtils.Holder.INSTANCE;
    }

    /**
     * Returns a plain LinkedHashMap or ArrayList copy for a ReactiveMap or ReactiveList, with
     * their contents sanitized in turn, and returns any other object unchanged. Only reactive
     * containers are walked, so a reactive list nested inside a plain HashMap is left as it is. If
     * copying throws the result is null; if a nested step throws, the partly sanitized copy is
     * returned.
     */
    private Object sanitizeInput(Object objectToSanitize) {
        Object sanitizedObject = null;
        try {
            if (objectToSanitize instanceof ReactiveMap) {
                Map<String, Object> sanitizedMap = new LinkedHashMap<String, Object>(((ReactiveMap) objectToSanitize).getBackingMap());
                sanitizedObject = sanitizedMap;
                sanitizeMap(sanitizedMap);
            } else if (objectToSanitize instanceof ReactiveList) {
                List<Object> sanitizedList = new ArrayList<Object>(((ReactiveList) objectToSanitize).getBackingList());
                sanitizedObject = sanitizedList;
                sanitizeList(sanitizedList);
            } else {
                sanitizedObject = objectToSanitize;
            }
        } catch (Exception exception) {
            logger.e(TAG, "Exception in sanitizing object " + objectToSanitize +
                " to normal collections object.", exception);
        }

        return sanitizedObject;
    }

    /**
     * Replaces elements in place by index; a null result keeps the original element, so null
     * entries stay null.
     */
    private void sanitizeList(List<Object> listToSanitize) {
        int listSize = listToSanitize.size();
        for (int i = 0; i < listSize; i++) {
            Object obj = listToSanitize.get(i);
            Object sanitizedObj = sanitizeInput(obj);
            if (sanitizedObj != null) {
                listToSanitize.set(i, sanitizedObj);
            }
        }
    }

    /**
     * Replacing the value of an existing key is not a structural change, so the entry-set
     * iteration continues; unchanged values are not rewritten.
     */
    private void sanitizeMap(Map<String, Object> mapToSanitize) {
        for (Map.Entry<String, Object> mapEntry : mapToSanitize.entrySet()) {
            String key = mapEntry.getKey();
            Object obj = mapEntry.getValue();
            Object sanitizedObj = sanitizeInput(obj);
            if (sanitizedObj != null && sanitizedObj != obj) {
                mapToSanitize.put(key, sanitizedObj);
            }
        }
    }

    /**
     * Splits on & and then on the first = only, decoding both sides, so a=1&b=x%20y&c&d=e=f gives
     * {"a":"1","b":"x y","c":"","d":"e=f"}. A repeated key keeps its last value, key order is not
     * kept, an empty input yields {"":""} and a null input throws NullPointerException.
     */
    public String convertQueryParamsToJson(String inputQueryParams) {
        Map<String, String> result = new HashMap<String, String>();
        for (String param : inputQueryParams.split("&")) {
            String[] keyValue = param.split("=", 2);
            result.put(decodeQueryComponent(keyValue[0]),
                keyValue.length > 1 ? decodeQueryComponent(keyValue[1]) : "");
        }

        // Convert the map to JSON
        String jsonResult = jsonSerialize(result);

        return jsonResult;
    }

    /**
     * Decodes %XX sequences and + as UTF-8; a malformed sequence such as a lone % makes URLDecoder
     * throw, and the raw text is returned instead.
     */
    private String decodeQueryComponent(String component) {
        try {
            return URLDecoder.decode(component, JSON_ENCODING);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return component;
        }
    }

    /**
     * Null yields null, and an object already of the target type is returned as it is, skipping
     * the metrics. Strings are parsed from their UTF-8 bytes, maps are converted after a type
     * entry holding the target class's simple name is written into the caller's map, and input
     * streams are read directly. Any other input yields null while still being recorded as a
     * success.
     */
    public <T> T jsonDeserialize(Object inputObject, Class<T> valueType) {
        if (inputObject == null) {
            return null;
        } else {
            if (valueType.isInstance(inputObject)) {
                return (T) inputObject;
            }
        }

        Metric latencyJsonParsingMetric =
            new BasicMetricTimer("LatencyJsonParsing:Jackson").start();
        try {
            // Stays 0 unless the input is a String, where it becomes the character count rather
            // than the byte count.
            String jsonSize = "0";
            T outputObject = null;

            if (inputObject instanceof String) {
                String inputString = (String) inputObject;
                jsonSize = Integer.toString(inputString.length());
                try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(inputString.getBytes(StandardCharsets.UTF_8))) {
                    outputObject = mObjectMapper.readValue(byteArrayInputStream, valueType);
                }
            } else if (inputObject instanceof Map) {
                Map inputMap = (Map) inputObject;
                inputMap.put("type", valueType.getSimpleName());
                outputObject = mObjectMapper.convertValue(inputMap, valueType);
            } else if (inputObject instanceof InputStream) {
                outputObject = mObjectMapper.readValue((InputStream) inputObject, valueType);
            }

            latencyJsonParsingMetric.metadata().put("JsonSize", jsonSize);
            mMetrics.record(latencyJsonParsingMetric);
            mMetrics.record(new BasicMetric("LatencyJsonParsing:Jackson:Failed", 0));

            return outputObject;
        } catch (JsonMappingException | JsonParseException e) {
            // Both caught types extend IOException, so their catch must come before the next one.
            // Only string input gets the Gson retry, and a Gson syntax failure yields null.
            mMetrics.record(new BasicMetric("LatencyJsonParsing:Jackson:Failed", 1));
            logger.w(TAG, "Unable to use standard jackson library for mapping object, " +
                    "falling back on Gson");

            if (inputObject instanceof String) {
                try {
                    return mGson.fromJson((String) inputObject, valueType);
                } catch (JsonSyntaxException jse) {
                    logger.w(TAG, "Unable to use Gson library for mapping object, returning null");
                }
            }

            return null;
        } catch (IOException | IllegalArgumentException e) {
            // Reached by other read errors and by convertValue on the map path, which reports
            // mapping failure as IllegalArgumentException, so map input never gets the Gson retry;
            // the message also goes to the debug console.
            mMetrics.record(new BasicMetric("LatencyJsonParsing:Jackson:Failed", 1));
            String deserializationExceptionString = "Exception when de-serializing string to " +
                valueType.getSimpleName();
            logger.e(TAG, deserializationExceptionString, e);

            StringBuilder stringBuilder = new StringBuilder().append(deserializationExceptionString)
                .append(e.getMessage());
            DbgConsole.INSTANCE.e(stringBuilder.toString());

            return null;
        }
    }

    /**
     * Generic-type variant: returns null for null content or any read failure, records the latency
     * timer only on success and records no failed metric either way.
     */
    public <T> T jsonDeserialize(String content, TypeReference<T> valueTypeRef) {
        if (content == null) {
            return null;
        }

        Metric latencyJsonParsingMetric =
            new BasicMetricTimer("LatencyJsonParsing:Jackson").start();
        T outputObject = null;
        try {
            outputObject = mObjectMapper.readValue(content, valueTypeRef);
        } catch (IOException e) {
            logger.w(TAG, "Exception while de-serializing using type reference", e);
            return null;
        }

        String jsonSize = Integer.toString(content.length());
        latencyJsonParsingMetric.metadata().put("JsonSize", jsonSize);
        mMetrics.record(latencyJsonParsingMetric);

        return outputObject;
    }

    /**
     * Sanitizes reactive collections first, then writes with the shared mapper, so with non-ASCII
     * escaping enabled the output is ASCII. Returns null for null input or a write failure.
     */
    public String jsonSerialize(Object inputObject) {
        if (inputObject != null) {
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                Object sanitizedObject = sanitizeInput(inputObject);
                mObjectMapper.writeValue(byteArrayOutputStream, sanitizedObject);
                return byteArrayOutputStream.toString(JSON_ENCODING);
            } catch (IOException e) {
                logger.e(TAG, "Exception in serializing object " + inputObject + " to JSON.", e);
            }
        }

        return null;
    }

    /**
     * Opens the name relative to the assets root; JSON_FOLDER_IN_ASSETS is not prepended, so
     * callers pass paths such as json/name. Returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAssets(String jsonFileName) {
        try {
            InputStream inputStream = ComponentFactory.getInstance().getAppResources().getAssets().open(jsonFileName);
            byte[] inputBytes = new byte[inputStream.available()];
            inputStream.read(inputBytes);
            inputStream.close();

            return new String(inputBytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.e(TAG, "Exception when reading JSON from assets/" + jsonFileName, e);
            return null;
        }
    }

    private JsonUtils() {
        mMetrics = ComponentFactory.getInstance().getMetricLogger();
        logger = ComponentFactory.getInstance().getLogger();
        // Reading accepts comments, single quotes, trailing commas, unquoted field names and a
        // backslash before any character, and ignores properties the target class lacks; writing
        // escapes non-ASCII characters.
        mObjectMapper = JsonMapper.builder().enable(JsonReadFeature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER)
            .enable(JsonReadFeature.ALLOW_JAVA_COMMENTS)
            .enable(JsonReadFeature.ALLOW_SINGLE_QUOTES)
            .enable(JsonReadFeature.ALLOW_TRAILING_COMMA)
            .enable(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(JsonWriteFeature.ESCAPE_NON_ASCII.mappedFeature(), true)
            .build();
        // Null-valued properties are still written rather than dropped.
        mObjectMapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
        mGson = new Gson();
        latencyMetricHashGenerator = new Random();
    }

    /**
     * Holds the instance so it is built on the first getInstance call, under class-initialization
     * locking.
     */
    public static class Holder {
        private static final JsonUtils INSTANCE = new JsonUtils();

        private Holder() {
        }
    }
}
