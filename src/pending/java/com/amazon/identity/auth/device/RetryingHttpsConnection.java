/*
 * Presents a request built with RetryLogic, ApiTracer and a Context as a standard
 * HttpsURLConnection, so callers use the usual connection API. Two delegates share the work. TLS
 * queries and settings (cipher suite, certificates, principals, hostname verifier, socket factory)
 * go straight to the HttpsURLConnection inside baseConnection. Request setup, connecting and
 * reading the response go through wrappedConnection, a RetryConnectionCore built over that same
 * base. The overrides store settings in wrappedConnection.requestSettings and never call the
 * superclass versions, so the fields inherited from HttpsURLConnection stay unused by them.
 */
package com.amazon.identity.auth.device;

import android.annotation.TargetApi;
import android.content.Context;

import com.amazon.identity.auth.device.framework.RetryLogic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class RetryingHttpsConnection extends HttpsURLConnection {
    /**
     * Holds the underlying HttpsURLConnection. The TLS getters and setters below act on its
     * httpsConnection directly and skip the core.
     */
    public final HttpsConnectionWrapper baseConnection;
    /**
     * The core that most of the connection API delegates to. Its requestSettings holds headers,
     * streaming lengths, the output stream, and the connection whose setters this class calls.
     */
    public final RetryConnectionCore wrappedConnection;

    /**
     * The superclass constructor requires super(url). The base wrapper has to be created first
     * because the core is built around it, and both receive the same URL.
     */
    public RetryingHttpsConnection(URL url, RetryLogic retryLogic, ApiTracer apiTracer, Context context) throws IOException {
        super(url);
        this.baseConnection = new HttpsConnectionWrapper(url);
        this.wrappedConnection = new RetryConnectionCore(this.baseConnection, retryLogic, apiTracer, context);
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        // Differs from setRequestProperty only in the false flag passed to setHeader. That follows
        // HttpsURLConnection's split between adding another value for a field and replacing its
        // values.
        this.wrappedConnection.requestSettings.setHeader(field, newValue, false);
    }

    @Override
    public void connect() throws IOException {
        // Opening the connection is left to the core. The inherited connect logic is never
        // invoked, so superclass state plays no part in the request.
        this.wrappedConnection.connect();
    }

    @Override
    public void disconnect() {
        this.wrappedConnection.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return this.wrappedConnection.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        // TLS session details are read from the base connection rather than the core, so this call
        // and the other certificate and principal getters bypass any core logic.
        return this.baseConnection.httpsConnection.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return this.wrappedConnection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return this.wrappedConnection.getContent();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return this.wrappedConnection.getContent(types);
    }

    @Override
    public String getContentEncoding() {
        return this.wrappedConnection.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return this.wrappedConnection.getContentLength();
    }

    @Override
    public String getContentType() {
        return this.wrappedConnection.getContentType();
    }

    @Override
    public long getDate() {
        return this.wrappedConnection.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return this.wrappedConnection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return this.wrappedConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return this.wrappedConnection.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return this.wrappedConnection.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return this.wrappedConnection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return this.wrappedConnection.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(String key) {
        return this.wrappedConnection.getHeaderField(key);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return this.wrappedConnection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return this.wrappedConnection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return this.wrappedConnection.getHeaderFieldKey(posn);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return this.wrappedConnection.getHeaderFields();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return this.baseConnection.httpsConnection.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return this.wrappedConnection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return this.wrappedConnection.getInputStream();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return this.wrappedConnection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return this.wrappedConnection.getLastModified();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return this.baseConnection.httpsConnection.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return this.baseConnection.httpsConnection.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Unlike the other I/O getters, this one reads requestSettings.outputStream directly
        // instead of calling into the core, and it does not declare any core failure of its own.
        // Callers write the request body to that stream.
        return this.wrappedConnection.requestSettings.outputStream;
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return this.baseConnection.httpsConnection.getPeerPrincipal();
    }

    @Override
    public Permission getPermission() throws IOException {
        return this.wrappedConnection.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return this.wrappedConnection.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return this.wrappedConnection.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return this.wrappedConnection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return this.wrappedConnection.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        return this.wrappedConnection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return this.wrappedConnection.getResponseMessage();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return this.baseConnection.httpsConnection.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return this.baseConnection.httpsConnection.getServerCertificates();
    }

    @Override
    public URL getURL() {
        return this.wrappedConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return this.wrappedConnection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        // Setters of this form write to requestSettings.connection, while the matching getters
        // such as getAllowUserInteraction read back through the core rather than from the
        // superclass.
        this.wrappedConnection.requestSettings.connection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        // Only records the length as a plain field on requestSettings and calls no
        // setChunkedStreamingMode on any connection. No getter in this class returns the value.
        this.wrappedConnection.requestSettings.chunkLength = chunkLength;
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.wrappedConnection.requestSettings.connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        this.wrappedConnection.requestSettings.connection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        this.wrappedConnection.requestSettings.connection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        this.wrappedConnection.requestSettings.connection.setDoOutput(newValue);
    }

    @Override
    @TargetApi(19)
    public void setFixedLengthStreamingMode(long contentLength) {
        // The long overload needs API level 19, hence the annotation. Both overloads store into
        // the same long fixedLength field, so the last call wins.
        this.wrappedConnection.requestSettings.fixedLength = contentLength;
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        // Widens the int to a long, so 4096 is stored as 4096L, exactly as the long overload would
        // store it.
        this.wrappedConnection.requestSettings.fixedLength = (long) contentLength;
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // The hostname verifier and the SSL socket factory are set on the base connection itself,
        // not recorded in requestSettings like the other settings.
        this.baseConnection.httpsConnection.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        this.wrappedConnection.requestSettings.connection.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        this.wrappedConnection.requestSettings.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.wrappedConnection.requestSettings.connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // Any ProtocolException from the delegate for an unsupported method passes to the caller
        // unchanged.
        this.wrappedConnection.requestSettings.connection.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        this.wrappedConnection.requestSettings.setHeader(field, newValue, true);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        this.baseConnection.httpsConnection.setSSLSocketFactory(sf);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        this.wrappedConnection.requestSettings.connection.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Describes the core, not this wrapper, so log output shows the delegate's text.
        return this.wrappedConnection.toString();
    }

    @Override
    public boolean usingProxy() {
        return this.wrappedConnection.usingProxy();
    }
}
