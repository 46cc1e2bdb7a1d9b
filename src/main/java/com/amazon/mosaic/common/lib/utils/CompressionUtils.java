package com.amazon.mosaic.common.lib.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Class that contains compression/decompression utilities.
 */
public class CompressionUtils {

    /**
     * Compresses a string using gzip compression.
     *
     * @param input the string to compress
     * @return the Base64-encoded compressed data, or the input if compression fails.
     */
    public String compress (String input) {
        // A null input yields an empty string, never null.
        if (input == null) return "";

        // Starts as the input so that an IOException returns the uncompressed text unchanged.
        String base64Encoded = input;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(input.getBytes(StandardCharsets.UTF_8));
            gzip.flush();
            // close() must run before toByteArray(), because it writes the gzip trailer that
            // flush() does not.
            gzip.close();

            // Base64.DEFAULT inserts line breaks into long output; Base64.decode in decompress
            // accepts them.
            base64Encoded = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {}

        return base64Encoded;
    }

    /**
     * Decompresses a string using GZIP.
     *
     * @param input the Base64-encoded data or plaintext JSON
     * @return the decompressed string.
     */
    public String decompress(String input) {
        // Input must not be null. Plaintext JSON is returned unchanged, so uncompressed stored
        // values stay readable.
        if(input.startsWith("{") || input.startsWith("[")) {
            // Treat plaintext JSON as already "decompressed"
            return input;
        }

        byte[] buffer;
        try {
            buffer = Base64.decode(input, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return input;
        }

        // An empty decoded buffer, for example from an empty input, gives an empty string.
        if (buffer.length == 0) return "";

        try {
            StringBuilder outputStr = new StringBuilder();
            // Decoded data without the gzip header is returned as its UTF-8 text.
            if(isCompressed(buffer)) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(buffer));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8));

                char[] chars = new char[1024];
                int read;
                while ((read = bufferedReader.read(chars)) != -1) {
                    outputStr.append(chars, 0, read);
                }
                bufferedReader.close();
            } else {
                outputStr.append(new String(buffer, StandardCharsets.UTF_8));
            }
            return outputStr.toString();
        } catch (IOException e) {}

        // A gzip read error returns the original Base64 input, not partial output.
        return input;
    }

    /**
     * GZIP_MAGIC holds the header bytes low byte first, so the low byte is compared to byte 0 and
     * the high byte to byte 1.
     */
    private boolean isCompressed(final byte[] compressed) {
        return compressed.length >= 2
                && (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC))
                && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    public static CompressionUtils getInstance() {
        return InstanceHelper.INSTANCE;
    }

    // Loaded lazily when getInstance is first called
    public static final class InstanceHelper {
        private static final CompressionUtils INSTANCE = new CompressionUtils();

        private InstanceHelper() {
        }
    }
}
