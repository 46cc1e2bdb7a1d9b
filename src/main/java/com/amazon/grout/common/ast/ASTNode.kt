package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.settings.ScriptSettings
import com.amazon.grout.common.settings.ScriptTimeoutException
import java.time.Clock
import kotlinx.datetime.toKotlinInstant

/**
 * Every node keeps a line:char position, optional timeout settings and an ordered list of
 * children, and subclasses read their operands from that list by index.
 */
abstract class ASTNode {
    var lineNumber: Int = 0
    var charIndex: Int = 0
    val children: MutableList<ASTNode> = mutableListOf()
    var associatedSettings: ScriptSettings? = null

    /**
     * This is a helper utility method that must be called rather
     * than the inner node evaluations since it must evaluate timeouts
     *
     * @param ctx The current IContextContainer for the evaluation
     * @return Whatever value this node evaluates to (can be Anything)
     */
    fun evaluate(ctx: IContextContainer?): Any? {
        // This is checked before every node, so a script that runs too long stops at the next node
        // it evaluates. Both times are epoch milliseconds, and a timeout of zero or less turns the
        // check off. With start 1000 and timeout 500, time 1501 throws but 1500 does not.
        associatedSettings?.let {
            val timeout = it.timeout
            if (timeout > 0) {
                val current = Clock.systemUTC().instant().toKotlinInstant()
                if (current.toEpochMilliseconds() - it.startTime > timeout) {
                    throw ScriptTimeoutException()
                }
            }
        }
        return innerEvaluate(ctx)
    }

    /**
     * @return Get a string representing this node's position
     * in the output code (used for error messaging)
     */
    fun genCharRef(): String {
        // Returns the position as line:char, for example "12:4".
        return "$lineNumber:$charIndex"
    }

    /**
     * @param ctx The current IContextContainer for the evaluation
     * @return Whatever value this node evaluates to (can be Anything)
     */
    abstract fun innerEvaluate(ctx: IContextContainer?): Any?

    /**
     * Adds another AST node as a child of this one
     */
    fun addChild(node: ASTNode) {
        children.add(node)
    }
}
