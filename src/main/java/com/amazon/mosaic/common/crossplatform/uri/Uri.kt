/*
 * Parses a URI string with one regex into raw scheme, authority, path, query and fragment, then
 * the constructor splits those parts into decoded path segments, decoded query parameters and
 * userInfo, host and port. Query pairs are also kept, re-encoded, in their original order so that
 * toString can rebuild the query string. toString builds its output from these split fields, not
 * from the raw authority, path or query strings.
 */
package com.amazon.mosaic.common.crossplatform.uri

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets.UTF_8

// A limited Uri parsing helper which shadows android.net.Uri.
//
// Unsupported:
// - Opaque / non hierarchical URIs
// - Uri builder
class Uri(
    val scheme: String?,
    val authority: String?,
    val path: String?,
    val query: String?,
    val fragment: String?
) {
    companion object {
        private val uriRegex = Regex("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?")
        /**
         * Group 1 is the userInfo with its trailing '@', group 3 the host and group 4 the ':port';
         * find is used, so the match need not cover the whole authority.
         */
        val authorityRegex = Regex("(.+(:.*+)?@)?([a-zA-Z0-9\\-\\.]*)?(:[0-9]+)?")
        private const val UNDEFINED_PORT = -1

        /**
         * Null-safe str=URLDecoder.decode(s, UTF-8)
         */
        private fun safeDecode(str: String?): String? {
            return str?.let {
                try {
                    URLDecoder.decode(it, UTF_8.name())
                } catch (e: IllegalArgumentException) {
                    // A malformed percent escape leaves the text undecoded instead of failing the
                    // parse.
                    it
                }
            }
        }

        /**
         * Null-safe str=URLEncoder.encode(s, UTF-8)
         */
        private fun safeEncode(str: String?): String? {
            return str?.let { URLEncoder.encode(it, UTF_8.name()) }
        }

        /**
         * Parses [str] into a Uri, or returns null if it is null or doesn't match.
         */
        fun parse(str: String?): Uri? {
            str ?: return null

            val match = uriRegex.find(str)?.groupValues ?: return null
            if(match.isEmpty()) return null

            // Empty groups become null, so a URI with no path has a null path rather than an empty
            // one.
            val scheme = match[2].takeIf { it.isNotEmpty() }
            val authority = match[4].takeIf { it.isNotEmpty() }
            val path = match[5].takeIf { it.isNotEmpty() }
            // A bare "?" leaves an empty query, which splitQuery turns into a single empty key
            // with an empty value.
            val query = match[6].takeIf { it.isNotEmpty() }?.removePrefix("?")
            val fragment = match[9].takeIf { it.isNotEmpty() }

            // Only the authority is decoded here; the path and the query stay encoded and are
            // decoded per segment or per pair in init.
            return Uri(scheme, safeDecode(authority), path, query, fragment)
        }
    }

    /**
     * Uri decoded strings
     */
    val pathSegments: MutableList<String> = mutableListOf()
    val queryParameters: MutableMap<String, MutableList<String>> = mutableMapOf()
    /**
     * This list is declared before init because splitQuery appends to it while init runs.
     */
    private val encodedQueryPairsInOrder = mutableListOf<Pair<String, String?>>()

    val userInfo: String?
    val host: String?
    val port: Int

    init {
        pathSegments.addAll(splitPath(path))
        queryParameters.putAll(splitQuery(query))

        // IPv6 literal hosts are not matched by authorityRegex.
        val (userInfo, host, port) = splitAuthority(authority)
        this.userInfo = userInfo
        this.host = host
        this.port = port
    }

    /**
     * @return [userInfo, host, port]
     */
    private fun splitAuthority(authority: String?): Triple<String?, String?, Int> {
        authority ?: return Triple(null, null, UNDEFINED_PORT)

        val group = Uri.authorityRegex.find(authority)?.groupValues
        group ?: return Triple(null, null, UNDEFINED_PORT)
        // The trailing '@' is cut from userInfo; ":8080" gives port 8080, while a port that is not
        // a number or overflows Int gives UNDEFINED_PORT.
        return Triple(
            if (group[1].isEmpty()) null else safeDecode(group[1].substring(0, group[1].length - 1)),
            safeDecode(group[3]).takeIf { !it.isNullOrEmpty() },
            if(group[4].isEmpty()) UNDEFINED_PORT else group[4].substring(1).toIntOrNull() ?: UNDEFINED_PORT
        )
    }

    private fun splitPath(path: String?): List<String> {
        path ?: return emptyList()

        // '+' is escaped before decoding, so URLDecoder keeps it literal in paths instead of
        // turning it into a space: "a+b" stays "a+b".
        return path.split("/")
            .map { safeDecode(it.replace("+", "%2B"))!! }
            .toMutableList()
            .also {
                // A leading slash makes an empty first element, so "/a/b" splits to ["", "a", "b"]
                // and becomes ["a", "b"]; a trailing slash still leaves an empty last segment.
                if (path.startsWith("/")) {
                    it.removeAt(0)
                }
            }
    }

    private fun splitQuery(query: String?): Map<String, MutableList<String>> {
        val queries = mutableMapOf<String, MutableList<String>>()
        query ?: return queries

        val parameters = query.split("&")
        parameters.forEach {
            val pos = it.indexOf("=")
            when {
                // A key without '=' maps to "" in queryParameters but keeps a null value in the
                // ordered pairs, so toString writes it back as a bare key.
                pos == -1 -> {
                    val key = it
                    val value: String? = null
                    queries[key] = (queries[key] ?: mutableListOf<String>()).also {
                        it.add(value ?: "")
                    }
                    encodedQueryPairsInOrder.add(Pair(safeEncode(key)!!, value))
                }
                else -> {
                    val key = it.substring(0, pos)
                    val decodedKey = safeDecode(key)!!
                    val value = it.substring(pos + 1)
                    val decodedValue = safeDecode(value)!!
                    // Repeated keys accumulate in order: "a=1&a=2" gives ["1", "2"]. URLDecoder
                    // also turns '+' into a space here.
                    queries[decodedKey] = (queries[decodedKey] ?: mutableListOf<String>()).also {
                        it.add(decodedValue)
                    }
                    // The decoded forms are re-encoded; URLEncoder writes spaces as '+'.
                    encodedQueryPairsInOrder.add(Pair(safeEncode(decodedKey)!!, safeEncode(decodedValue)))
                }
            }
        }
        return queries
    }

    val lastPathSegment: String?
        get() {
            return pathSegments.lastOrNull()
        }

    val isPageLocal: Boolean
        get() {
            // True only for a reference such as "#top", which has a fragment and nothing else.
            return !fragment.isNullOrEmpty() && scheme.isNullOrEmpty() && host.isNullOrEmpty() &&
                    path.isNullOrEmpty() && query.isNullOrEmpty()
        }

    /**
     * If a key appears multiple times in the query string, list will be merged
     */
    fun getQueryParameter(key: String): String? {
        // Returns only the first value of a repeated key.
        return queryParameters[key]?.first()
    }

    fun getQueryParameters(key: String): List<String>? {
        return queryParameters[key]
    }

    val queryParameterNames: Set<String>
        get() {
            return queryParameters.keys
        }

    override fun toString(): String {
        // "://" follows the scheme even when there is no host.
        var str = scheme?.let { "$it://" } ?: ""

        if (host != null) {
            var authoritySB = host
            if (userInfo != null) {
                authoritySB = safeEncode(userInfo) + "@" + authoritySB
            }

            str = str + if (port != UNDEFINED_PORT) {
                "$authoritySB:${port}"
            } else {
                authoritySB
            }
        }

        // Each segment gets a '/' before it, which puts back the leading slash that splitPath
        // removed.
        if(pathSegments.isNotEmpty()) {
            pathSegments.forEach{
                str = "$str/$it"
            }
        }

        if (encodedQueryPairsInOrder.isNotEmpty()) {
            str += "?"
            encodedQueryPairsInOrder.forEachIndexed { index, it ->
                str += if (it.second == null) {
                    it.first
                } else {
                    "${it.first}=${it.second}"
                }
                // '&' goes only between pairs, never after the last one.
                if (index != encodedQueryPairsInOrder.size - 1) {
                    str += "&"
                }
            }
        }

        if (fragment != null) {
            str = "$str#${safeEncode(fragment)}"
        }

        return str
    }
}
