/*
 * Static string helpers: backslash-escape decoding, a concatenation that avoids copying when only
 * one piece is non-empty, delimiter joining with optional wrapping, and argument checks. The
 * object also holds a lazily created metrics recorder. appContext must be assigned before
 * recordNetworkFailure can record anything, because initMetrics builds metrics only from a
 * non-null appContext and keeps the result in metrics.
 */
package androidx.savedstate

import android.content.Context
import com.amazon.identity.auth.device.mr
import com.amazon.identity.auth.device.ms
import com.amazon.identity.auth.device.mw
import com.jayway.jsonpath.JsonPathException
import java.io.StringWriter

object StringUtils2 {

    @JvmField
    var appContext: Context? = null

    @JvmField
    var metrics: mw? = null

    @JvmStatic
    fun hex(char: Char): String = Integer.toHexString(char.code).uppercase()

    @JvmStatic
    fun unescape(s: String?): String? {
        if (s == null) {
            return null
        }
        val pos = 0
        val len = s.length
        val sbuf = StringWriter(len)
        // Collects the four hex digits after a backslash-u; once four are present they are parsed
        // base 16, and a non-hex digit throws JsonPathException.
        val isNotUnicode = StringBuilder(4)
        var wasSlash = false
        var wasSlashU = false

        for (i in pos until len) {
            val c = s[i]
            if (wasSlashU) {
                isNotUnicode.append(c)
                if (isNotUnicode.length == 4) {
                    try {
                        val value = isNotUnicode.toString().toInt(16)
                        sbuf.write(value.toChar().code)
                        isNotUnicode.setLength(0)
                        wasSlashU = false
                        wasSlash = false
                    } catch (nfe: NumberFormatException) {
                        throw JsonPathException("Unable to parse unicode value: $isNotUnicode", nfe)
                    }
                }
                continue
            }
            if (!wasSlash) {
                if (c == '\\') {
                    wasSlash = true
                } else {
                    sbuf.write(c.code)
                }
                continue
            }
            // Handles the character after a backslash. For example, backslash t becomes a tab, and
            // an unrecognised escape such as backslash q yields just q.
            when (c) {
                'b'     -> sbuf.write('\b'.code)
                'f'     -> sbuf.write('\u000c'.code)
                'n'     -> sbuf.write('\n'.code)
                'r'     -> sbuf.write('\r'.code)
                't'     -> sbuf.write('\t'.code)
                '\''    -> sbuf.write('\''.code)
                '"'     -> sbuf.write('"'.code)
                '\\'    -> sbuf.write('\\'.code)
                'u'     -> wasSlashU = true
                else    -> sbuf.write(c.code)
            }
            wasSlash = false
        }
        // A lone backslash at the end of the input is kept as-is.
        if (wasSlash) {
            sbuf.write('\\'.code)
        }
        return sbuf.toString()
    }

    @JvmStatic
    fun ClassLoader.tryLoadClass(fqName: String): Class<*>? =
            try {
                // Passing false means the class is located without running its static
                // initialisers; a missing class yields null instead of an exception.
                Class.forName(fqName, false, this)
            } catch (e: ClassNotFoundException) {
                null
            }

    @JvmStatic
    @Synchronized fun initMetrics() {
        if (appContext != null && metrics == null) {
            metrics = ms.aO(appContext!!)
        }
    }

    @JvmStatic
    fun recordNetworkFailure(aDomain: String) {
        initMetrics()

        val info: String = mr.eW(aDomain)
        val arrayOfHistogramMetricInfos = arrayOf(info)

        // The safe call means nothing is recorded while metrics is still null.
        metrics?.a("GenericMetrics_WebserviceCall", "NetworkFailure", *arrayOfHistogramMetricInfos)
    }

    @JvmStatic
    fun concat(vararg cs: CharSequence): String {
        if (cs.size == 0) {
            return ""
        }
        if (cs.size == 1) {
            return cs[0].toString()
        }

        // -1: no non-empty sequence seen yet, -2: more than one non-empty sequence
        var singleCsIndex = -1
        var length = 0
        run {
            var i = 0
            val size = cs.size
            while (i < size) {
                val l = cs[i].length
                length += l
                // Example: ("", "ab", "") gives length 2 and singleCsIndex 1, so "ab" is returned
                // without building a new string.
                if (singleCsIndex != -2 && l > 0) {
                    singleCsIndex = if (singleCsIndex == -1) i else -2
                }
                i++
            }
        }

        // All pieces empty, such as ("", ""), gives an empty string.
        if (length == 0) {
            return ""
        }
        if (singleCsIndex > 0) {
            return cs[singleCsIndex].toString()
        }

        val sb = StringBuilder(length)
        for (c in cs) {
            sb.append(c)
        }
        return sb.toString()
    }

    @JvmStatic
    inline fun <T> notNull(input: T?, message: String): T {
        if (input == null) {
            throw IllegalArgumentException(message)
        }
        return input
    }

    @JvmStatic
    inline fun <T: CharSequence> notEmpty(input: T?, message: String): T {
        if (input == null || input.isEmpty()) {
            throw IllegalArgumentException(message)
        }
        return input
    }

    @JvmStatic
    fun join(delimiter: String, iterable: Iterable<*>): String = join(delimiter, "", iterable)

    @JvmStatic
    fun join(delimiter: String, wrap: String, iterable: Iterable<*>): String {
        val it = iterable.iterator()
        if (!it.hasNext()) return ""
        val buffer = StringBuilder(wrap)
        buffer.append(it.next())
        buffer.append(wrap)
        while (it.hasNext()) {
            buffer.append(delimiter)
            buffer.append(wrap)
            buffer.append(it.next())
            buffer.append(wrap)
        }
        return buffer.toString()
    }
}
