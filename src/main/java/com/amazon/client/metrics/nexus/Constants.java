/*
 * Holds a static tag string and the UTF-8 charset as shared constants.
 */
package com.amazon.client.metrics.nexus;

import java.nio.charset.Charset;

public class Constants {

    public static String TAG = "DCMNexus:???";

    public static final Charset UTF8 = Charset.forName("UTF-8");
}
