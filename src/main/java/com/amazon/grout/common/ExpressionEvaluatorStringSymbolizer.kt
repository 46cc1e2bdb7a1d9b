/*
 * Expands a template string by evaluating each embedded script that
 * ExpressionEvaluator.patternRegex finds, and joining the results with the literal text around
 * them. Each match is preprocessed, parsed, given fresh ScriptSettings and evaluated against the
 * shared context. Its AST is chained onto the running AST, and its variable names are gathered
 * into one set. The returned Result bundles the combined value, the collected keys and that AST.
 */
package com.amazon.grout.common

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.operators.binary.PlusNode
import com.amazon.grout.common.ast.types.StringNode
import com.amazon.grout.common.settings.ScriptSettings
import java.time.Clock
import kotlinx.datetime.toKotlinInstant

@Suppress("IGNORED_BY_JACOCO")
class ExpressionEvaluatorStringSymbolizer(
    private val expression: String,
    private val evaluator: ExpressionEvaluator,
    private val mutableVariables: Set<String>,
    private val timeout: Long,
    private val context: IContextContainer
    ) : (Map<String, Any?>) -> IExpressionEvaluator.Result {

    @Suppress("IGNORED_BY_JACOCO")
    override fun invoke(globalVariables: Map<String, Any?>): IExpressionEvaluator.Result {

        // Stays null until some literal text or script result is added, so an empty expression
        // yields a null result.
        var evaluatedString: Any? = null
        // Index just past the previous match; the text from here up to the next match is literal.
        var start = 0
        var next = true

        val symbolizedKeys = mutableSetOf<String>()

        var ast: ASTNode? = null

        ExpressionEvaluator.patternRegex.findAll(expression).also { matchResults ->
            val hasExpression = matchResults.any()

            matchResults.forEach {

                // The prefix is empty when two matches touch, and empty prefixes are never
                // appended.
                val prefix = expression.substring(start, it.range.first)
                prefix
                    .takeIf { string -> string.isNotEmpty() }
                    ?.also { string ->
                        if (next) evaluatedString = evaluatedString?.toString().orEmpty() + string
                    }

                // Continue right after the end of this match
                start = it.range.last + 1
                try {
                    // Group 1 of the match holds the script text that goes to the evaluator.
                    val scriptStr = evaluator.preProcessScript(it.groupValues[1])

                    val script = ExpressionEvaluator.innerGenAstFromScript(scriptStr, 0).first

                    // A start time is taken for each match, so each script's settings carry their
                    // own timing window measured from just before it runs.
                    val currenttime = Clock.systemUTC().instant().toKotlinInstant().toEpochMilliseconds()
                    val settings = ScriptSettings(
                        this@ExpressionEvaluatorStringSymbolizer.evaluator,
                        mutableVariables = mutableVariables,
                        startTime = currenttime,
                        timeout = timeout
                    )
                    evaluator.applySettingsToScript(script, settings)

                    // The value accumulated so far is passed in, and the returned value becomes
                    // the new running result.
                    evaluatedString =
                        evaluator.unwrapScriptResult(script.evaluate(context), evaluatedString)

                    // The prefix and this script go in with the AST built so far, and the returned
                    // node replaces it.
                    ast = evaluator.appendResultToAst(prefix, ast, script)

                    evaluator.addAllVariablesToSymbolizedKeys(symbolizedKeys, script)

                } catch (e: IllegalArgumentException) {
                    // A failing script adds a bracketed error marker to the output and skips the
                    // remaining steps for that match, and scanning continues with the next match.
                    evaluatedString = evaluatedString?.toString().orEmpty() + "[Runtime Error: ${e.message}]"
                } catch (e: IllegalStateException) {
                    evaluatedString = evaluatedString?.toString().orEmpty() + "[Syntax Error: ${e.message}]"
                }

                next = true
            }
            if (hasExpression) {
                // Trailing text after the last match is appended, and when an AST exists it is
                // joined on as a StringNode under a new PlusNode.
                expression.substring(start, expression.length)
                    .takeIf { string -> string.isNotEmpty() }
                    ?.also { string ->
                        evaluatedString = evaluatedString?.toString().orEmpty() + string
                        ast?.let { node ->
                            ast = PlusNode(true).apply {
                                children.add(node)
                                children.add(StringNode(string))
                            }
                        }
                    }
            } else if (expression.length - start > 0) {
                // With no matches, start is still 0, so the whole expression passes through as
                // plain text.
                evaluatedString =
                    evaluatedString?.toString().orEmpty() + expression.substring(start, expression.length)
            }
        }

        return IExpressionEvaluator.Result(evaluatedString, symbolizedKeys, ast)
    }

}
