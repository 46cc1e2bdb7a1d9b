/*
 * Network helpers shared through one instance. isAllowed decides whether the app may request a URL
 * by checking, in order, the debug local hosts, the https scheme, S3 hosts outside prod, and then
 * each region's base URL host and cookie domain. It reads the EnvironmentState, UserPreferences,
 * LocaleUtils and CookieUtils singletons, so the stored region and the environment name shape its
 * answer. TLSSocketFactory wraps an SSLContext's factory and limits each SSL socket it creates to
 * TLS 1.1 and 1.2 where the platform supports them.
 */
package com.amazon.spi.common.android.util;

import android.content.Context;
import android.net.Uri;

import com.amazon.spi.common.android.auth.CookieUtils;
import com.amazon.spi.common.android.util.locality.LocaleUtils;
import com.amazon.spi.common.android.util.locality.MarketplaceHelper;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NetworkUtils {

    // hosts a debug build may reach over http: the device itself and the emulator's alias for the dev machine
    private static final Set<String> DEBUG_LOCAL_HOSTS = new HashSet<>(Arrays.asList("localhost", "127.0.0.1",
            "10.0.2.2"));

    public static NetworkUtils getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Whether the app may send requests to the given url (or host): https to the base URL host or the cookie
     * domain of a region in the current environment, S3 hosts outside prod, and the local hosts in debug.
     */
    public boolean isAllowed(final Context context, final String url) {
        // Null or empty input is refused even in a debug build.
        if (url == null || url.isEmpty()) {
            return false;
        }
        final EnvironmentState environmentState = EnvironmentState.InstanceHelper.INSTANCE;
        if (environmentState.debug && isDebugLocalHost(url)) {
            return true;
        }
        final Uri uri = Uri.parse(url);
        // A missing scheme is accepted, as a bare host parses without one; any other scheme, such
        // as http, is refused.
        if (uri.getScheme() != null && !"https".equals(uri.getScheme())) {
            return false;
        }
        final String rawHost = uri.getHost() != null ? uri.getHost() : Uri.parse("https://" + url).getHost();
        // Locale.US keeps the lowercasing free of locale-specific rules, so the host compares
        // reliably with the domains.
        final String host = (rawHost != null ? rawHost : "").toLowerCase(Locale.US);

        // Any debug build or non-prod environment allows S3 hosts; find() lets the resource
        // pattern match anywhere in the host.
        if ((environmentState.debug || !"prod".equals(environmentState.name))
                && Pattern.compile(context.getString(R.string.s3_hosts_pattern)).matcher(host).find()) {
            return true;
        }

        // Every mapped region plus the stored region (NA when none is stored); the set drops
        // duplicates, so each region is checked once.
        final Set<String> regions = new HashSet<>(MarketplaceHelper.COUNTRY_REGION_MAP.values());
        regions.add(UserPreferences.getInstance().getRegion("NA"));
        for (final String region : regions) {
            final String baseHost = Uri.parse(LocaleUtils.SingletonHelper.INSTANCE.getDefaultLocalizedBaseUrl(region))
                    .getHost();
            // The host passes if it is, or is a subdomain of, either the region's base URL host or
            // its cookie domain.
            if (isInDomain(host, baseHost)
                    || isInDomain(host, CookieUtils.SingletonHelper.INSTANCE.getCookieDomain(context, region))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to Mosaic's connectivity check; the fully qualified name keeps it apart from this
     * class.
     */
    public boolean isNetworkAvailable(final Context context) {
        return com.amazon.mosaic.common.lib.utils.NetworkUtils.INSTANCE.isNetworkConnected(context);
    }

    /**
     * Uses the parsed host, or the whole string when there is none; "localhost:8080" without a
     * scheme parses as an opaque URI with no host and is therefore not matched.
     */
    public boolean isDebugLocalHost(final String url) {
        if (url == null) {
            return false;
        }
        final String host = Uri.parse(url).getHost();
        return DEBUG_LOCAL_HOSTS.contains(host != null ? host : url);
    }

    // the host is the domain or one of its subdomains
    private static boolean isInDomain(final String host, final String domain) {
        // A region with no base host or cookie domain matches nothing.
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        // The leading dot of a cookie domain is dropped: ".example.com" matches "example.com" and
        // "a.example.com", but not "badexample.com", because the suffix must follow a dot.
        final String bareDomain = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase(Locale.US);
        return host.equals(bareDomain) || host.endsWith("." + bareDomain);
    }

    /**
     * Socket factory whose sockets use TLS 1.1 and 1.2 (of those the platform supports).
     */
    public static class TLSSocketFactory extends SSLSocketFactory {

        private static final String[] TLS_PROTOCOLS = { "TLSv1.1", "TLSv1.2" };

        private final SSLSocketFactory mDelegate;

        public TLSSocketFactory(final SSLContext sslContext) {
            mDelegate = sslContext.getSocketFactory();
        }

        /**
         * Cipher suites pass through unchanged; only the protocols are narrowed.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return mDelegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mDelegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            // Every createSocket overload passes the delegate's socket through enableTLS, so the
            // protocol limit holds whichever way the caller connects.
            return enableTLS(mDelegate.createSocket());
        }

        @Override
        public Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose)
                throws IOException {
            return enableTLS(mDelegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(final String host, final int port) throws IOException {
            return enableTLS(mDelegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(final String host, final int port, final InetAddress localHost,
                final int localPort) throws IOException {
            return enableTLS(mDelegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(final InetAddress host, final int port) throws IOException {
            return enableTLS(mDelegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress,
                final int localPort) throws IOException {
            return enableTLS(mDelegate.createSocket(address, port, localAddress, localPort));
        }

        /**
         * Enables only the listed protocols the socket supports, dropping any other protocols the
         * platform had enabled; a socket that supports neither gets an empty list, and a non-SSL
         * socket is returned untouched.
         */
        private Socket enableTLS(final Socket socket) {
            if (socket instanceof SSLSocket) {
                final SSLSocket sslSocket = (SSLSocket) socket;
                final List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
                final List<String> protocols = new ArrayList<>();
                for (final String protocol : TLS_PROTOCOLS) {
                    if (supported.contains(protocol)) {
                        protocols.add(protocol);
                    }
                }
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
            return socket;
        }
    }

    /**
     * The instance is created when this holder class is first used, which getInstance triggers.
     */
    public static class SingletonHelper {
        public static final NetworkUtils INSTANCE = new NetworkUtils();
    }

}
