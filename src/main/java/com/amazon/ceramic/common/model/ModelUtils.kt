package com.amazon.ceramic.common.model

import com.amazon.grout.common.MutableContextContainer
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.reactive.ReactiveMap

/**
 * Helpers shared by the Ceramic models.
 */
object ModelUtils {

    /**
     * Brings [map] up to [version]: runs, in their order, the transform scripts whose version is newer than the
     * map's own "version" (an unversioned map is the oldest) and not newer than [version], with the map's entries
     * as their variables (over the map's context), then records [version] in the map.
     */
    fun transform(scripts: List<Pair<Version, ASTNode>>, version: Version, map: ReactiveMap) {
        if (scripts.isEmpty()) return
        val mapVersion = Version(map.get("version")?.toString() ?: "0")
        val pending = scripts.filter { it.first > mapVersion && it.first <= version }
        if (pending.isEmpty()) return

        val scope = MutableContextContainer(map.backingMap, map.context)
        pending.forEach { it.second.evaluate(scope) }
        map.put("version", version.version)
    }

    /**
     * @return the value under [key] in [map], passed through [transform] when there is one,
     * or [default] when the map has no value there.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> unboxValueFromMap(map: ReactiveMap, key: String, default: T, transform: ((Any) -> T)? = null): T {
        val value = map.get(key) ?: return default
        return if (transform != null) transform(value) else value as T
    }
}
