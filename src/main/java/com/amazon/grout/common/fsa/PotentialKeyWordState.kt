/*
 * Decides whether the identifier starting at startIndex is a keyword by walking
 * SpecialSymbols.KEY_WORD_TRIE over the expression; the character passed to transition is ignored.
 * A matched word is looked up in KEY_WORD_TRANSITIONS, whose entries mark reserved words, mark
 * keywords allowed when a parsing context is active, and supply a factory for the keyword's own
 * state. That state is built from this state's start index, expression and root. Any identifier
 * that does not match an entry is handed to VariableState from the same start index.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.Trie
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

/**
 * Implementation of the [GroutFSAState] interface.
 * This class is responsible for helping the parser to identify if the parsing
 * variable is a key word or not, and transfer to the corresponding handler state.
 */
class PotentialKeyWordState(
    startIndex: Int, expression: String, astNode: ASTNode
) : GroutFSAState(startIndex, expression, astNode, startIndex) {
    companion object {
        /**
         * In each Triple, first = true marks a reserved word whose use is an error. second = true
         * allows the keyword when evaluatorContext.parsingContext is not None, which holds only
         * for "function" and "when". third creates the keyword's state and is null for every
         * reserved word.
         */
        val KEY_WORD_TRANSITIONS:
                Map<String, Triple<Boolean, Boolean, KeyWordStateInvoker?>> = mapOf(
            "if" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return IfState(startIndex, expression, astNode)
                }
            }),
            "else" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return ElseState(startIndex, expression, astNode)
                }
            }),
            "for" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return ForState(startIndex, expression, astNode)
                }
            }),
            "while" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return WhileState(startIndex, expression, astNode)
                }
            }),
            "break" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return BreakState(startIndex, expression, astNode)
                }
            }),
            "continue" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return ContinueState(startIndex, expression, astNode)
                }
            }),
            "return" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return ReturnState(startIndex, expression, astNode)
                }
            }),
            "let" to Triple(false, false, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return VarDeclarationState(startIndex, expression, astNode)
                }
            }),
            "function" to Triple(false, true, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return FunctionDefState(startIndex, expression, astNode)
                }
            }),
            "when" to Triple(false, true, object : KeyWordStateInvoker {
                override fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState {
                    return WhenState(startIndex, expression, astNode)
                }
            }),

            // Explicit reserved words
            "import" to Triple(true, false, null),
            "from" to Triple(true, false, null),
            "export" to Triple(true, false, null),
            "as" to Triple(true, false, null),
            "class" to Triple(true, false, null),
            "try" to Triple(true, false, null),
            "catch" to Triple(true, false, null),
            "throw" to Triple(true, false, null),
            "new" to Triple(true, false, null),
            // Reserved for async await
            "async" to Triple(true, false, null),
            "await" to Triple(true, false, null),
        )
    }

    override fun transition(
        ch: Char?, evaluatorContext: EvaluatorContext, stopCharacters: Set<Char?>
    ): GroutFSAState {
        // Stays null until the first character is matched, so that lookup starts from the trie
        // root.
        var currNode: Trie.Node? = null
        var i = this.startIndex
        var currChar = this.expression[i]
        // The loop keeps going while the character is part of an identifier, or while no complete
        // word has been reached yet. After "if(" it stops at '(', because the "if" node holds a
        // word. After "i " it tries ' ' as a trie child and breaks there.
        while (currChar in SpecialSymbols.LOWER_CASE_LETTER || currChar in SpecialSymbols.UPPER_CASE_LETTER
            || currChar in SpecialSymbols.NUMBER || currChar == '_' || currNode?.word == null
        ) {
            currNode = (currNode ?: SpecialSymbols.KEY_WORD_TRIE.root).childNodes[currChar]
            // A character with no trie child leaves currNode null. For example, "iff" walks to the
            // "if" node, finds no child for the second 'f', and falls through to VariableState.
            if (currNode == null) {
                break
            }
            i++
            if (i >= this.expression.length) {
                break
            }
            currChar = this.expression[i]
        }
        val foundWord = currNode?.word
        // A trie word with no entry in the map is treated the same as a plain identifier.
        val rulesEntry = if (foundWord == null) null else KEY_WORD_TRANSITIONS[foundWord]
        if (rulesEntry != null) {
            if (rulesEntry.first) {
                throw IllegalStateException("Reserved key word is used at: ${
                    genCharRef(evaluatorContext)
                }")
            }
            // While a parsing context is active, only keywords whose second flag is true may start
            // a statement.
            if (evaluatorContext.parsingContext != ParsingContext.None
                && !rulesEntry.second) {
                throw IllegalStateException("Cannot use controlling statements such as $foundWord in this " +
                    "context at: ${genCharRef(evaluatorContext)}")
            }
            // The keyword state receives startIndex rather than i, so it begins at the start of
            // the keyword itself.
            return rulesEntry.third?.createState(this.startIndex,
                this.expression, this.astRoot) ?: throw
                    IllegalStateException("No valid state transition registered for key word $foundWord at: ${
                         genCharRef(evaluatorContext)
                    }")
        }

        return VariableState(this.startIndex, this.expression, this.astRoot, 0)
    }

    /**
     * Factory for a keyword's state; each map entry supplies an anonymous implementation.
     */
    interface KeyWordStateInvoker {
        fun createState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState
    }
}
