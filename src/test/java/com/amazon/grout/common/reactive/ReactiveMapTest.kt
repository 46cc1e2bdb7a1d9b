/*
 * Exercises ReactiveMap as a template context. Listeners see each recomputed value when a symbol
 * they read changes in a parent context. Lookups fall through to a fallback map, to registered
 * default resolvers and to the context's assets. Scripts write to and iterate over reactive maps
 * and lists.
 */
package com.amazon.grout.common.reactive

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.MutableContextContainer
import com.amazon.grout.common.reactive.resolvers.DefaultValueRegistry
import com.amazon.grout.common.reactive.resolvers.IValueResolver
import org.junit.Assert.assertEquals
import org.junit.Test

class ReactiveMapTest {
    private val root = ReactiveMap.asContext(mutableMapOf("user" to mutableMapOf<String, Any?>("name" to "Al"), "n" to 1), null)

    @Test
    fun reactiveMapTellsItsSubscriberWhenASymbolChanges() {
        val page = ReactiveMap(mutableMapOf("greeting" to "Hi \${user.name}", "sum" to "\${n + 1}"), ReactiveMap.asContext(mutableMapOf(), root))
        val got = mutableListOf<Any?>()
        page.listen("greeting").subscribe { got.add(it) }
        page.listen("sum").subscribe { got.add(it) }
        (root["user"] as ReactiveMap)["name"] = "Bo"
        root["n"] = 5
        root["user"] = mutableMapOf<String, Any?>("name" to "Cy")
        // Each listener first gets its current value, Hi Al and 2, then one value per change: the
        // nested name, n, and a whole new user map.
        assertEquals(listOf("Hi Al", 2L, "Hi Bo", 6L, "Hi Cy"), got)
    }

    @Test
    fun valuesResolveThroughFallbacksDefaultsAndAssets() {
        root["assets"] = mutableMapOf<String, Any?>("logo" to "img.png")
        DefaultValueRegistry.add("test", object : IValueResolver {
            override fun matches(map: ReactiveMap) = map.backingMap.containsKey("kind")
            override fun resolve(map: ReactiveMap) = ReactiveMap(mutableMapOf("color" to "red"))
        })
        try {
            val fallback = ReactiveMap(mutableMapOf("a" to 1, "b" to 2))
            val map = ReactiveMap(mutableMapOf("a" to 10, "kind" to "x", "icon" to "@logo"), ReactiveMap.asContext(mutableMapOf(), root), fallback)
            // a comes from the map itself, b from the fallback, color from the resolver that
            // matched the kind key, and @logo from the assets map in root.
            assertEquals(listOf(10, 2, "red", "img.png"), listOf(map["a"], map["b"], map["color"], map["icon"]))
        } finally {
            // The registry is reached statically rather than through the map, so the resolver is
            // removed even if an assertion fails.
            DefaultValueRegistry.remove("test")
        }
    }

    @Test
    fun scriptsIterateAndWriteReactiveMapsAndLists() {
        val map = ReactiveMap(mutableMapOf("a" to 1, "b" to 2))
        val list = ReactiveList(mutableListOf<Any?>("x", "\${n}"), root)
        val ctx = MutableContextContainer(mutableMapOf("m" to map, "l" to list))
        // fill writes z from index 1 up to 2, so l becomes y, z; the map's values sum to 3, giving
        // 3yz.
        val script = "l[0] = 'y'; l.fill('z', 1, 2); let s = 0; for (e : m) { s += e.value; }; let t = ''; for (e : l) { t += e; }; s + t"
        assertEquals("3yz", ExpressionEvaluator().evaluateScript(script, ctx))
    }
}
