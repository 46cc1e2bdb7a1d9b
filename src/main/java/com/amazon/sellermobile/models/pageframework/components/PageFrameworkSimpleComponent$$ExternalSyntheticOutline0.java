/*
 * Appends five strings, in order, to a new StringBuilder and returns the builder, so the caller
 * can keep appending before calling toString.
 */
package com.amazon.sellermobile.models.pageframework.components;

public final /* synthetic */ class PageFrameworkSimpleComponent$$ExternalSyntheticOutline0 {
    public static StringBuilder joinToBuilder(String str, String str2, String str3, String str4, String str5) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        sb.append(str5);
        return sb;
    }
}
