/*
 * Exercises ExpressionEvaluator end to end. evaluateScript runs a script against a context
 * container and returns the value of its last expression. symbolizeString fills each ${...} block
 * of a template and reports the outside paths the blocks read. JUnit makes a new instance for each
 * test, so globals registered in one test do not reach the others.
 */
package com.amazon.grout.common

import com.amazon.grout.common.mutability.ScriptMutabilityException
import com.amazon.grout.common.settings.ScriptTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpressionEvaluatorTest {
    private val evaluator = ExpressionEvaluator()

    private fun run(script: String, ctx: IContextContainer = MutableContextContainer()) = evaluator.evaluateScript(script, ctx)

    @Test
    fun evaluatesAScript() {
        val script = """
            // statements, loops, functions and when
            let total = 0;
            function square(v) { return v * v; };
            let inc = function(v) { return v + 1; };
            for (let i = 0; i < 3; i++) { total += square(i); };
            for (item : items) { total += item; };
            let n = 0;
            while (n < 5) { n++; if (n == 2) { continue; }; if (n == 4) { break; }; total += n; };
            when (inc(total)) { 19: { total = total * 10; } else: { total = -1; } };
            when (total) { 1: { total = 0; } else: { total += 1; } };
            if (total > 100) { total += Math.max(1, 2); } else { total = 0; };
            total
        """
        // Trace: the for loop adds 0+1+4, so total is 5. The items add 4.0 and 5.0 for 14. The
        // while adds n=1 and n=3 for 18, since 2 is skipped and 4 breaks. inc gives 19, so total
        // becomes 180. The second when takes else for 181, and the if adds Math.max(1, 2) for 183.
        // Though the items are doubles, the whole-valued result is expected as a Long.
        assertEquals(183L, run(script, MutableContextContainer(mutableMapOf("items" to listOf(4.0, 5.0)))))
    }

    @Test
    fun symbolizeStringFillsEachBlockAndListsItsPaths() {
        val ctx = MutableContextContainer(mutableMapOf("user" to mutableMapOf("name" to "Bob"), "count" to 2))
        // The first block reads user.name. The second defines f inside the block, so neither f nor
        // its parameter z is reported, only count, and f(1) gives 1 + 2 = 3.
        val result = evaluator.symbolizeString("\${user.name} has \${ function f(z) { return z + count; }; f(1) } items", ctx)
        assertEquals("Bob has 3 items", result.evaluatedResult)
        assertEquals(setOf("user.name", "count"), result.symbolizedKeys)
    }

    @Test
    fun registerGlobal() {
        evaluator.registerGlobal("twice", ExpressionEvaluator.Function { (it[0] as Number).toDouble() * 2 })
        evaluator.registerGlobal("config", mapOf("factor" to 3))
        // twice gets its arguments as a list and returns 4.0. config.factor reads the registered
        // map, and the whole-valued product comes back as 12L.
        assertEquals(12L, run("twice(2) * config.factor"))
        assertThrows(IllegalStateException::class.java) { evaluator.registerGlobal("bad", Any()) }
    }

    @Test
    fun operatorsFollowTheirPrecedence() {
        assertEquals(true, run("1 + 2 * 3 == 7 && !false"))
        assertEquals(7L, run("+5 - -2"))
        // Addition binds tighter than shift, so (1 + 2) << 1 = 6. Below, & binds tighter than |,
        // so 3 & 5 = 1, then | 8 gives 9. Likewise && binds tighter than ||.
        assertEquals(6L, run("1 + 2 << 1"))
        assertEquals(7L, run("10 - 4 + 3 - 2"))
        assertEquals(9L, run("3 & 5 | 8"))
        assertEquals(true, run("true || false && false"))
        assertEquals(5L, run("null ?: 5"))
        assertEquals(false, run("'a' == 'b'"))
        assertEquals("a1", run("'a' + 1"))
    }

    @Test
    fun mapAndListLiteralsNest() {
        assertEquals(3L, run("let x = {a: {b: [[1, 2], [3]]}}; x.a.b[1][0]"))
    }

    @Test
    fun scopes() {
        // The inner let shadows t only inside the block, so the outer t is still 0.
        assertEquals(0L, run("let t = 0; { let t = 5; }; t"))
        assertEquals(4L, run("let base = 3; function add(v) { return base + v; }; add(1)"))
        assertThrows(IllegalStateException::class.java) { run("let a = 1; let a = 2;") }
        // a variable declared before a block stays declared after it, so only `count` comes from outside
        val ctx = MutableContextContainer(mutableMapOf("count" to 1))
        assertEquals(setOf("count"), evaluator.symbolizeString("\${ let a = 1; if (true) { a = 2; }; a + count }", ctx).symbolizedKeys)
    }

    @Test
    fun immutableContextsRejectWritesUnlessTheVariableIsMutable() {
        val ctx = ImmutableContextContainer(mapOf("list" to mutableListOf<Any?>(1.0), "x" to 1), null)
        assertThrows(ScriptMutabilityException::class.java) { run("list.add(2)", ctx) }
        assertThrows(ScriptMutabilityException::class.java) { run("x = 2", ctx) }
        // The third argument names variables that may change despite the immutable context, so
        // list.add succeeds and the size is 2.
        assertEquals(2L, evaluator.evaluateScript("list.add(2); list.size()", ctx, setOf("list")))
    }

    @Test
    fun timeout() {
        assertThrows(ScriptTimeoutException::class.java) {
            evaluator.evaluateScript("let i = 0; while (true) { i++; }", MutableContextContainer(), 50L, emptySet())
        }
    }

    @Test
    fun errorsInsideTemplatesBecomeText() {
        val ctx = MutableContextContainer()
        // Errors inside a block do not escape symbolizeString: the block is replaced by bracketed
        // error text and the rest of the template is kept.
        assertTrue((evaluator.symbolizeString("a \${ 1 + } b", ctx).evaluatedResult as String).matches(Regex("a \\[Syntax Error: .*] b")))
        assertEquals("x [Runtime Error: Expecting 1 arguments in call to charAt] y", evaluator.symbolizeString("x \${ 'a'.charAt() } y", ctx).evaluatedResult)
    }

    @Test
    fun stringEncodingAndCompressionRoundTrip() {
        assertEquals("aMOpbGxv", run("'héllo'.encode()"))
        assertEquals("héllo", run("'aMOpbGxv'.decode()"))
        assertEquals("héllo", run("'héllo'.compress().decompress()"))
    }

    @Test
    fun listIndexEqualToTheSizeIsOutOfBounds() {
        val list = mutableListOf<Any?>(1L, 2L, 3L)
        val ctx = MutableContextContainer(mutableMapOf("l" to list))
        // Index 3 equals the size of the three-element list, so both calls throw and the list
        // stays unchanged.
        assertThrows(IllegalArgumentException::class.java) { run("l.removeAt(3)", ctx) }
        assertThrows(IllegalArgumentException::class.java) { run("l.set(3, 9)", ctx) }
        assertEquals(listOf<Any?>(1L, 2L, 3L), list)
    }

    @Test
    fun dividingByAWholeNumberZeroIsAnError() {
        // 1 & 2 is the whole number 0, so division, compound division and modulo by it each throw.
        assertThrows(IllegalStateException::class.java) { run("10 / (1 & 2)") }
        assertThrows(IllegalStateException::class.java) { run("let a = 10; a /= (1 & 2); a") }
        assertThrows(IllegalStateException::class.java) { run("5 % (1 & 2)") }
    }

    @Test
    fun anApostropheInACommentKeepsTheScript() {
        assertEquals("ab", run("let a = 'a'; // don't change\nlet b = 'b'; // it's fine\na + b"))
    }

    @Test
    fun aTrueIfEndingInANullSafeCallSkipsItsElse() {
        // The if branch ends in a null-safe call on null, yet it still counts as taken, so the
        // else does not run and r stays 1.
        assertEquals(1L, run("let r = 0; let o = null; if (true) { r = 1; o?.x } else { r = 2; }; r"))
    }
}
