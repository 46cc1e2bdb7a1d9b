/*
 * Chooses the next parser state from the first significant character of an expression, skipping
 * whitespace and keeping the line count and last-newline index in the shared EvaluatorContext
 * current. Every state it creates starts at the current index and receives the same RootNode.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

class StartState(expression: String, currIndex: Int = 0,
    val rootNode: RootNode = RootNode()) : GroutFSAState(currIndex, expression, rootNode, currIndex) {
    /**
     * True only in the four contexts where a value is being supplied, which are the only places a
     * '{' opens a map literal or a '[' opens a list literal.
     */
    fun isValueSettingContext(context: EvaluatorContext): Boolean {
        return context.parsingContext == ParsingContext.SettingVariable ||
            context.parsingContext == ParsingContext.MapValueDeclaration ||
            context.parsingContext == ParsingContext.ListValueDeclaration ||
            context.parsingContext == ParsingContext.FunctionParameters
    }

    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        return when {
            character != null && character.isWhitespace() -> {
                if (character in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                currIndex++
                this
            }
            // This check comes before the letter check, so any character that can begin a keyword
            // goes to PotentialKeyWordState first.
            SpecialSymbols.KEY_WORD_TRIE.root.childNodes[character] != null -> PotentialKeyWordState(currIndex, expression, rootNode)
            character != null && (character in SpecialSymbols.LOWER_CASE_LETTER || character in SpecialSymbols.UPPER_CASE_LETTER || character == '_') -> VariableState(currIndex, expression, rootNode, 0)
            character != null && character in SpecialSymbols.NUMBER -> VariableState(currIndex, expression, rootNode, 2)
            character == '\'' || character == '"' -> StringState(currIndex, expression, rootNode, character)
            character == '(' -> ParenthesesState(currIndex, expression, rootNode)
            // A '{' opens a block only in context None; in any other context that is not
            // value-setting, it falls through to the stop-character check.
            character == '{' && evaluatorContext.parsingContext == ParsingContext.None -> BlockExpState(currIndex, expression, rootNode)
            character == '{' && isValueSettingContext(evaluatorContext) -> MapValueState(currIndex, expression, rootNode)
            character == '[' && isValueSettingContext(evaluatorContext) -> ListValueState(currIndex, expression, rootNode)
            character == '-' || character == '!' || character == '+' || character == '~' -> UnaryExpState(currIndex, expression, character, rootNode)
            // A null character at end of input also reaches this check, so end of input is
            // accepted only when null is a stop character.
            stopChars.contains(character) -> return EndState(currIndex, expression, rootNode, character)
            else -> throw IllegalStateException("Unexpected character '$character' at: ${genCharRef(evaluatorContext)}")
        }
    }
}
