package com.amazon.ceramic.common.model

/**
 * A dotted version number ("1.0.0") of a Ceramic model. Versions compare part by part as numbers
 * (a missing part counts as 0).
 */
class Version(val version: String) : Comparable<Version> {
    private val parts: List<Int> = version.split(".").map { it.trim().toIntOrNull() ?: 0 }

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
