/*
 * Describes a navigation request (target URI, HTTP method, extra headers and post data) and can be
 * passed through a Parcel. Equality and hashing use the URI, method and post data, but not the
 * headers. The hash is computed once and then cached. The write order in writeToParcel must match
 * the read order in the private Parcel constructor.
 */
package com.amazon.mobile.mash.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies parameters that govern navigation.
 */

public final class NavigationParameters implements Parcelable {

    /**
     * URI of the destination.
     */
    public final Uri mTargetUri;

    /**
     * HTTP method used for navigation.
     */
    public final String mMethod;

    /**
     * Additional HTTP headers to send to the server.
     */
    public final Map<String, String> mAdditionalHttpHeaders;

    /**
     * Post data included with the request.
     */
    public final byte[] mPostData;

    /**
     * Lazily-initialized hash code
     */
    public int mHashCode;

    @Override
    public boolean equals(final Object otherObj) {
        if (otherObj instanceof NavigationParameters) {
            final NavigationParameters other = (NavigationParameters) otherObj;
            // Two null URIs or methods count as equal, and post data is compared by content.
            return (mTargetUri == other.mTargetUri || (mTargetUri != null && mTargetUri.equals(other.mTargetUri)))
                    && (mMethod == other.mMethod || (mMethod != null && mMethod.equals(other.mMethod)))
                    && Arrays.equals(mPostData, other.mPostData);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A value of 0 means not yet computed. A combined hash that is itself 0, as with a null
        // URI, a null method and no post data, is recomputed on every call, with the same result.
        if (mHashCode == 0) {
            final int prime = 31;

            // mHashCode is 0 here, so after the first two steps the value is 31*h+m for URI hash h
            // and method hash m.
            mHashCode = (prime * mHashCode) + ((mTargetUri == null) ? 0 : mTargetUri.hashCode());
            mHashCode = (prime * mHashCode) + ((mMethod == null) ? 0 : mMethod.hashCode());

            if (mPostData != null) {
                mHashCode = (prime * mHashCode) + Arrays.hashCode(mPostData);
            }
        }

        return mHashCode;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        // For example, POST with 12 bytes of post data gives "POST <uri> [12 bytes of post data]",
        // and a null method prints "(default)".
        buf.append((mMethod == null) ? "(default)" : mMethod)
                .append(" ")
                .append(mTargetUri)
                .append((mPostData == null)
                        ? ""
                        : " [" + mPostData.length + " bytes of post data]");
        return buf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final android.os.Parcel dest, final int flags) {
        dest.writeParcelable(mTargetUri, 0);
        dest.writeString(mMethod);
        dest.writeByteArray(mPostData);
        // -1 marks a null header map, so the reader can tell it apart from an empty map, which
        // writes 0.
        if (mAdditionalHttpHeaders == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mAdditionalHttpHeaders.size());
            for (final Map.Entry<String, String> entry : mAdditionalHttpHeaders.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    private NavigationParameters(final Parcel in) {
        mTargetUri = in.readParcelable(Uri.class.getClassLoader());
        mMethod = in.readString();
        mPostData = in.createByteArray();
        // Reads fields in the exact order writeToParcel wrote them. Any mismatch would misread
        // every later field.
        int size = in.readInt();
        if (size == -1) {
            mAdditionalHttpHeaders = null;
        } else {
            mAdditionalHttpHeaders = new HashMap<String, String>();
            for (int i = 0; i < size; i++) {
                mAdditionalHttpHeaders.put(in.readString(), in.readString());
            }
        }
    }

    public static final Parcelable.Creator<NavigationParameters> CREATOR
            = new Parcelable.Creator<NavigationParameters>() {
        @Override
        public NavigationParameters createFromParcel(final android.os.Parcel source) {
            return new NavigationParameters(source);
        }

        @Override
        public NavigationParameters[] newArray(final int size) {
            return new NavigationParameters[size];
        }
    };
}
