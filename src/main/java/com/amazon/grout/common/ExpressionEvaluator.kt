package com.amazon.grout.common

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.BlockNode
import com.amazon.grout.common.ast.ClassicForNode
import com.amazon.grout.common.ast.ControlFlowState
import com.amazon.grout.common.ast.FunctionDefNode
import com.amazon.grout.common.ast.IterableForNode
import com.amazon.grout.common.ast.ReturnStatement
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.ast.VarDeclarationNode
import com.amazon.grout.common.ast.operators.FunctionCallNode
import com.amazon.grout.common.ast.operators.binary.GetNode
import com.amazon.grout.common.ast.operators.binary.PlusNode
import com.amazon.grout.common.ast.types.NumberNode
import com.amazon.grout.common.ast.types.StringNode
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.fsa.EndState
import com.amazon.grout.common.fsa.GroutFSAState
import com.amazon.grout.common.fsa.StartState
import com.amazon.grout.common.fsa.StringState
import com.amazon.grout.common.multithread.groutLock
import com.amazon.grout.common.mutability.ScriptMutabilityException
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ScriptSettings
import com.amazon.grout.common.settings.ScriptTimeoutException
import com.amazon.grout.common.values.GlobalValues
import kotlinx.datetime.Clock

open class ExpressionEvaluator : IExpressionEvaluator{

    fun interface InstanceFunctionFactory<InstanceType> {
        operator fun invoke(): InstanceFunction<InstanceType>
    }

    abstract class InstanceFunction<InstanceType> (instance: InstanceType? = null, val minArgumentCount: Int = 0) : Function {
        /**
         * Mutable, so one function object can be pointed at different instances.
         */
        var instance: InstanceType? = instance
    }

    fun interface Function {
        operator fun invoke(vararg args: Any?): Any?

        fun setParentContext(ctx: IContextContainer) {

        }
    }

    companion object {
        /**
         * Matches `${...}` with at most three further levels of nested braces inside, and captures
         * the inner text. Deeper nesting does not match.
         */
        val patternRegex = Regex("\\$\\{((?:[^{}]|\\{(?:[^{}]|\\{(?:[^{}]|\\{[^{}]*\\})*\\})*\\})*)\\}")

        /**
         * Builds an [ASTNode] tree structure from the given the [expression] string of Expr-like syntax starting at
         * [startIndex] and stopping at the [stopChars]
         *
         * @return The first [Triple] element contains the root [ASTNode] that evaluates [expression].
         * The 2nd [Triple] element contains the index [expression] was stopped at.
         * The 3rd [Triple] element contains the character [expression] was stopped at
         */
        fun innerGenAstFromExpression(expression: String, startIndex: Int = 0, stopChars: Set<Char?> = setOf(null, ';'), evaluatorContext: EvaluatorContext = EvaluatorContext()): Triple<ASTNode, Int, Char?> {
            var i = startIndex

            var state: GroutFSAState = StartState(expression, startIndex)
            var char: Char? = null
            do {
                // Running off the end reports null as the stop character, with `i` equal to the
                // expression length.
                if (i >= expression.length) {
                    char = null
                    break
                }

                val nextChar = expression[i]
                val isShortcutStopping: Char? = when {
                    // Once a state has ended, its own stopping character is reported instead of
                    // the next character in the text.
                    state is EndState -> (state as EndState).stoppingChar
                    // Inside a string literal, stop characters are ordinary text, so a ';' in a
                    // string does not end the expression.
                    state is StringState -> null
                    stopChars.contains(nextChar) -> nextChar
                    else -> null
                }
                char = isShortcutStopping

                if (isShortcutStopping != null || state is EndState) {
                    break
                } else {
                    state = state.transition(
                        nextChar,
                        evaluatorContext = evaluatorContext,
                        stopChars = stopChars
                    )
                    // Each state reports where parsing continues, so the index can jump by more
                    // than one character; the loop never increments `i` itself.
                    i = state.currIndex
                }
            } while (true)

            if (state !is EndState) {
                //This triggers the finishing transition
                state.transition(
                    null,
                    evaluatorContext = evaluatorContext,
                    stopChars = setOf(null) // Prevent recursion in case we accidentally came from a paren or bracket state
                )
            }

            val ast = state.astRoot
            return Triple(ast, i, char)
        }

        /**
         * Builds an [ASTNode] tree structure from the given [script] string of script-like syntax.
         *
         * Script syntax basically means statements can end with `;`.
         *
         * @return The [Triple] element contatins the root [ASTNode] that evaluates [script].
         * The 2nd [Triple] element contains the index [script] was stopped at.
         * The 3rd [Triple] element contains the character [script] was stopped at
         */
        fun innerGenAstFromScript(script: String, startIndex: Int = 0, scriptStopChars: Set<Char?> = emptySet(), evaluatorContext: EvaluatorContext = EvaluatorContext()): Triple<ASTNode, Int, Char?> {
            val root = RootNode()
            val stopChars = setOf(null, ';').toMutableSet().apply { addAll(scriptStopChars)  }

            var nextExpressionResult = innerGenAstFromExpression(script, startIndex, stopChars, evaluatorContext)
            // Stops early when the expression ended on one of the caller's stop characters,
            // leaving that character for the caller.
            while (nextExpressionResult.second < script.length && !scriptStopChars.contains(nextExpressionResult.third)) {
                root.addChild(nextExpressionResult.first)
                // The +1 steps past the separator that ended the previous expression. For
                // "a=1;b=2", the first expression stops at index 3 on ';' and the second starts at
                // 4.
                nextExpressionResult = innerGenAstFromExpression(script, nextExpressionResult.second + 1, stopChars, evaluatorContext)
            }

            //Also add them even if it's the end
            root.addChild(nextExpressionResult.first)

            return Triple(
                root,
                nextExpressionResult.second,
                if(scriptStopChars.contains('}')) null else nextExpressionResult.third)
        }
    }


    private val _globalVariables: MutableMap<String, Any?> = mutableMapOf()
    override val globalVariables: MutableMap<String, Any?>
        get() = _globalVariables

    internal fun addAllVariablesToSymbolizedKeys(symbolizedKeys: MutableSet<String>,
                              node: ASTNode?,
                              // Keep track of the variables declared in the current scope
                              // first one is global, last is the innermost. If this is variable is found in any of these, we don't include it
                              // as a template variable
                              scopeDeclaredVariables: ArrayDeque<MutableMap<String, Int>> = ArrayDeque(listOf(mutableMapOf()))) {
       // A name is a template symbol unless it is a global or declared in an enclosing scope
       fun isTemplateSymbol(name: String) = !GlobalValues.MAP_2.containsKey(name) && !scopeContainsVariable(name, scopeDeclaredVariables)

       when{
           node == null -> return
           node is GetNode -> {
               val indexKeys = mutableSetOf<String>()
               // Index variables found while building the path are filtered through
               // `isTemplateSymbol`. The path itself is added whenever one can be built.
               val path = buildGetNodePath(indexKeys, node)
               indexKeys.filterTo(symbolizedKeys, ::isTemplateSymbol)
               path?.let { symbolizedKeys.add(it) }
           }
           node is BlockNode || node is ClassicForNode -> {
               // Names declared inside the block are popped afterwards, so they do not hide later
               // uses outside it.
               scopeDeclaredVariables.addLast(mutableMapOf())
               node.children.forEach {
                   addAllVariablesToSymbolizedKeys(symbolizedKeys, it, scopeDeclaredVariables)
               }
               scopeDeclaredVariables.removeLast()
           }
           node is IterableForNode -> {
               // Child 0 is the loop variable and is never walked. It is only declared when it is
               // a plain VariableNode.
               val leftScope = node.children[0]
               scopeDeclaredVariables.addLast(mutableMapOf())
               if (leftScope is VariableNode) {
                   scopeDeclaredVariables.last()[leftScope.variableName] = 1 // Value doesn't matter

               }
               (1 until node.children.size).forEach {
                   addAllVariablesToSymbolizedKeys(symbolizedKeys, node.children[it], scopeDeclaredVariables)
               }
               scopeDeclaredVariables.removeLast()
           }
           node is FunctionDefNode -> {
               // The function name goes into the enclosing scope, so later calls to it in that
               // scope are not reported.
               node.funcName?.let { funcName -> scopeDeclaredVariables.last().put(funcName, 1) } // Value doesn't matter
               scopeDeclaredVariables.addLast(mutableMapOf())
               node.paramNames.forEach { paramName ->
                   scopeDeclaredVariables.last().put(paramName, 1) // Value doesn't matter
               }
               addAllVariablesToSymbolizedKeys(symbolizedKeys, node.children[2], scopeDeclaredVariables) // 2 is the function body
               scopeDeclaredVariables.removeLast()
           }
           node is FunctionCallNode -> {
               val indexKeys = mutableSetOf<String>()
               buildFunctionCallNodePath(indexKeys, node)?.let { constructedVarName ->
                   indexKeys.filterTo(symbolizedKeys, ::isTemplateSymbol)
                   symbolizedKeys.add(constructedVarName); }
                   ?: run   {
                       node.children.forEach{ child ->
                           addAllVariablesToSymbolizedKeys(symbolizedKeys, child, scopeDeclaredVariables)
                       }
                   }

           }
           node is VarDeclarationNode -> {
               val variableName = (node.children[0] as VariableNode).variableName
               // The name is declared before its initializer is walked, so a use of the name in
               // its own initializer is not reported.
               scopeDeclaredVariables.last()[variableName] = 1;
               addAllVariablesToSymbolizedKeys(symbolizedKeys, node.children[1], scopeDeclaredVariables);
           }
           node is VariableNode -> {
               val variableName = node.variableName;
               if (isTemplateSymbol(variableName)) {
                   symbolizedKeys.add(variableName);
               }
           }
           else -> {
               node.children.forEach{ child ->
                   addAllVariablesToSymbolizedKeys(symbolizedKeys, child, scopeDeclaredVariables)
               }
           }
       }
    }

    internal fun appendResultToAst(result: String, resultNode: ASTNode?, currNode: ASTNode): ASTNode {
        // An empty `result` adds nothing, and `currNode` is returned unchanged.
        if (result.isNotEmpty()) {
            val rhs = PlusNode(true).apply {
                children.add(StringNode(result))
                children.add(currNode)
            };

            return if (resultNode == null) {
                PlusNode(true).apply {
                    children.add(StringNode(result))
                    children.add(currNode)
                }
            } else {
                // With earlier output present, the result is `resultNode + (result + currNode)`.
                PlusNode(false).apply {
                    children.add(resultNode)
                    children.add(rhs)
                }
            }
        } else {
            return currNode
        }
    }

    /**
     * Recursively gives every node in the tree the same settings instance.
     */
    internal fun applySettingsToScript(node: ASTNode?, associatedSettings: ScriptSettings) {
        if (node == null) {
            return
        }

        node.associatedSettings = associatedSettings

        node.children.forEach {
            applySettingsToScript(it, associatedSettings)
        }
    }

    /**
     * Returns null when the call is not a `get(...)` on a path or when its argument cannot form a
     * path segment. Variables used inside the path are collected into `symbolizedKeys`.
     */
    private fun buildFunctionCallNodePath(symbolizedKeys: MutableSet<String>, fcn: FunctionCallNode): String? {
        val children = fcn.children;

        // Check if this function call is a `get(...)` call on a path:
        // - fcn has >= 2 children
        // - fcn children[0] is a GetNode
        // - fcn children[0].children[1] is a StringNode with value of "get"
        return if (children.size >= 2 && children[0] is GetNode && ((children[0] as GetNode).children[1] as? StringNode)?.value == "get") {
            val fcnParent = buildGetNodePath(symbolizedKeys, children[0] as GetNode)
            StringBuilder()
                // Drop the trailing "get" of the parent path
                .append(fcnParent?.substring(0, fcnParent.length - 3)?: "")
                .append(
                    when (val fcnChild1 = children[1]) {
                        // Any argument that can form a path segment is accepted
                        is VariableNode -> (children[1] as VariableNode).variableName
                        is StringNode -> (children[1] as StringNode).value
                        is GetNode -> buildGetNodePath(symbolizedKeys, fcnChild1) ?: return null
                        is NumberNode -> fcnChild1.number.toInt().toString()
                        else -> return null
                    }
                ).toString()
        } else {
            null
        }
    }

    private fun buildGetNodePath(symbolizedKeys: MutableSet<String>, gn: GetNode): String? {
        var leftChild = gn.left
        // Wrapping RootNodes are unwrapped to their first child on both sides before the path is
        // built.
        while (leftChild is RootNode) {
            leftChild = leftChild.children[0]
        }
        var leftSide: String? =
            when (leftChild) {
                is VariableNode -> leftChild.variableName
                is StringNode -> leftChild.value
                is GetNode -> buildGetNodePath(symbolizedKeys, leftChild)
                is FunctionCallNode -> buildFunctionCallNodePath(symbolizedKeys, leftChild)
                else -> null
            }

        var rightChild = gn.right
        while (rightChild is RootNode) {
            rightChild = rightChild.children[0]
        }
        var rightSide: Any? = when(val c = rightChild) {
            is VariableNode -> {
                // An index variable is recorded as a symbol on its own, and the node's
                // `finalRightValue` is used as the segment in place of the variable's name.
                symbolizedKeys.add(c.variableName)
                gn.finalRightValue
            }
            is StringNode -> c.value
            is GetNode -> buildGetNodePath(symbolizedKeys, c)
            is NumberNode -> if (c.number.toDouble() % 1.0 == 0.0) c.number.toInt().toString() else c.number.toString()
            is FunctionCallNode -> buildFunctionCallNodePath(symbolizedKeys, c)
            else -> null
        };


        if (rightSide != null) {
            rightSide = ".${rightSide}"
        }

        // Builds dotted paths such as "a.b.2" for `a.b[2]`. A left side that is missing or begins
        // with a collection constructor name yields no path.
        return when {
            //TODO should get the object type here and take the variable name from the global object context,
            // e.g. call ::getValue on objects like Date, rather than checking the prefixes
            leftSide == null || leftSide.startsWith("mapOf") ||
            leftSide.startsWith("listOf") ||
            leftSide.startsWith("arrayOf") ||
            leftSide.startsWith("setOf") ->  null
            else -> StringBuilder(leftSide)
                .append(rightSide ?: "")
                .toString()
        }
    }

    /**
     * Preprocess the script and remove all comments found within.
     */
    internal fun preProcessScript(script: String): String {

        var ignoreForComment = false
        var insideStrLiteral = false
        val ret = StringBuilder("")

        var i = 0
        while (i < script.length) {
            val cur = script[i]

            // Inside a string literal, a backslash and the following character are copied as a
            // pair, so an escaped quote does not toggle the literal state.
            val isBackSlashPair = isProcessBackSlashPair(insideStrLiteral, i, script)
            if (isBackSlashPair) {
                ret.append(cur)
                ret.append(script[i + 1])
                i += 2
            }

            // Only single quotes are tracked as string delimiters, so "//" inside single quotes is
            // kept.
            if (!ignoreForComment && cur == '\'' && insideStrLiteral) {
                insideStrLiteral = false
            } else if (!ignoreForComment && cur == '\'') {
                insideStrLiteral = true
            }

            // Skips both slashes, then drops characters until the next newline.
            if (isProcessComment(insideStrLiteral, i, script)) {
                i+=2
                ignoreForComment = true
                continue
            } else if (cur == '\n') {
                ignoreForComment = false
            }

            if (!isBackSlashPair) {
                if (!ignoreForComment) {
                    ret.append(cur)
                }

                i++
            }
        }
        return ret.toString()
    }

    private fun isProcessBackSlashPair(insideStrLiteral: Boolean, i: Int, script: String): Boolean {
        return insideStrLiteral && script[i] == '\\' && script.length > i + 1
    }

    private fun isProcessComment(insideStrLiteral: Boolean, i: Int, script: String): Boolean {
        return script[i] == '/' && script.length > i + 1 && script[i + 1] == '/' && !insideStrLiteral
    }

    private fun scopeContainsVariable(variableName: String, scopeDeclaredVariables: ArrayDeque<MutableMap<String, Int>>): Boolean {
        return scopeDeclaredVariables.any { it.containsKey(variableName) }
    }

    /**
     * Builds an [ASTNode] tree structure from the given the [expression] string of Expr-like syntax starting at
     * [startIndex] and stopping at the first character specified in [stopChars]
     *
     * @return The first [Triple] element contains the root [ASTNode] that evaluates [expression].
     * The 2nd [Triple] element contains the index [expression] was stopped at.
     * The 3rd [Triple] element contains the character [expression] was stopped at
     */
    fun genAstFromExpression(expression: String, startIndex: Int = 0, stopChars: Set<Char?> = setOf(null, ';')): Triple<ASTNode, Int, Char?> {
        // `startIndex` and the returned index refer to the comment-stripped text, not to the
        // original `expression`.
        val processedExpr = preProcessScript(expression)

        return innerGenAstFromExpression(processedExpr.toString(), startIndex, stopChars)
    }

    /**
     * Registers [value] as a global variable under [key].
     * Only strings, numbers, booleans, [Function]s, maps, lists and arrays can be registered.
     */
    fun registerGlobal(key: String, value: Any?) {
        // A null value is none of these types, so registering null throws.
        if (value is String ||
            value is Number ||
            value is Boolean ||
            value is Function ||
            value is Map<*, *> ||
            value is List<*> ||
            value is Array<*>) {

            // Writes go through `groutLock`. `globalVariables` exposes this same map directly.
            groutLock.lock()
            try {
                _globalVariables[key] = value
            } finally {
                groutLock.unlock()
            }
        } else {
            throw IllegalStateException("Unable to register global variable for " + value)
        }
    }

    /**
     * Returns a list of all symbols contained within the [expression] with their fully qualified names
     * @param expression The expression to symbolize.
     * @param context The [IContextContainer] within which this symbolization request will take place.
     */
    fun symbolizeString(expression: String, context: IContextContainer): IExpressionEvaluator.Result {
        return symbolizeString(expression, context, -1L, emptySet())
    }


    /**
     * Unwraps return statements, turns whole numbers into [Long]s and control flow states into null.
     * If [mutableOutput] is set, it is prepended to the result as a string.
     */
    fun unwrapScriptResult(res: Any?, mutableOutput: Any?): Any? {
        var retVal = res;
        // Nested return wrappers are unwrapped all the way down to the inner value.
        while (retVal is ReturnStatement) {
            retVal = retVal.value
        }

        if (retVal is Number) {
            // If the number has no decimal component, just return it as a Long to aid in type checking.
            retVal = if (retVal.toDouble() % 1.0 == 0.0) {
                retVal.toLong()
            } else {
                retVal;
            }
        }

        // Loop and control-flow markers and Unit never reach the caller; they become null.
        if (retVal is ControlFlowState || retVal is Unit) {
           retVal = null;
        }

        if (mutableOutput != null) {
            // String concatenation turns a null result into the text "null", so output "x" with a
            // null result gives "xnull".
            retVal = mutableOutput.toString() + retVal;
        }

        return retVal
    }

    /**
     * Evaluates a [script] String inside of a [context]
     * @return The result of evaluating the script.
     */
    @Throws(ScriptMutabilityException::class, ScriptTimeoutException::class)
    fun evaluateScript(script: String, context: IContextContainer): Any? {
        return evaluateScript(script, context, -1L, emptySet())
    }

    /**
     * Evaluates a [script] String inside of a [context] with access to the [mutableVariables]
     * @return The result of evaluating the script.
     */
    @Throws(ScriptMutabilityException::class, ScriptTimeoutException::class)
    fun evaluateScript(script: String, context: IContextContainer, mutableVariables: Set<String>): Any? {
        return evaluateScript(script, context, -1L, mutableVariables)
    }

    /**
     * Returns a list of all unique symbols contained within the [expression] with their fully qualified names inside a
     * [IExpressionEvaluator.Result]
     */
    fun symbolizeString(expression: String, context: IContextContainer, mutableVariables: Set<String>): IExpressionEvaluator.Result {
        return symbolizeString(expression, context, -1L, mutableVariables)
    }

    /**
     * Evaluates a [script] String inside of a [context] with access to the [mutableVariables], limited by [timeout]
     * @return The result of evaluating the script.
     */
    @Throws(IllegalArgumentException::class, IllegalStateException::class, ScriptTimeoutException::class, ScriptMutabilityException::class)
    open fun evaluateScript(script: String, context: IContextContainer, timeout: Long, mutableVariables: Set<String>): Any? {
        // Parsing and evaluation both run inside the context's `accessContext` call.
        return context.accessContext {

            val processedExpr = preProcessScript(script)

            val root = innerGenAstFromScript(processedExpr.toString()).first

            // The start time is taken after parsing, so parse time does not count against the
            // timeout.
            val nowMillis = Clock.System.now().toEpochMilliseconds()

            val configuredScriptSettings = ScriptSettings(
                this@ExpressionEvaluator,
                mutableVariables = mutableVariables,
                startTime = nowMillis,
                timeout = timeout
            )

            // Settings must be on every node before evaluation starts, since each node reads them
            // from itself.
            applySettingsToScript(root, configuredScriptSettings)

            unwrapScriptResult(root.evaluate(context), null)
        }
    }

    /**
     * Returns a list of all unique symbols contained within the [expression] with their fully qualified names inside a
     * [IExpressionEvaluator.Result]
     */
    open fun symbolizeString(expression: String, context: IContextContainer, timeout: Long, mutableVariables: Set<String>): IExpressionEvaluator.Result {

        return context.accessContext(ExpressionEvaluatorStringSymbolizer(expression, this, mutableVariables, timeout, context))

    }

}
