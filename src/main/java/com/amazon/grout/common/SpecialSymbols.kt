/*
 * Constant character ranges, newline characters, a keyword trie and escape mappings for script
 * text.
 */
package com.amazon.grout.common

object SpecialSymbols {
    val LOWER_CASE_LETTER = 'a'..'z'

    val UPPER_CASE_LETTER = 'A'..'Z'

    val NUMBER = '0'..'9'

    /**
     * Includes the Unicode paragraph and line separators as well as \n and \r.
     */
    val NEW_LINE = setOf(
        '\n',
        '\r',
        '\u2029',
        '\u2028'
    )

    val KEY_WORD_TRIE = Trie(
        "if",
        "else",
        "for",
        "while",
        "break",
        "continue",
        "return",
        "let",
        "function",
        "import",
        "from",
        "export",
        "as",
        "class",
        "try",
        "catch",
        "throw",
        "new",
        "async",
        "await",
        "when"
    )

    /**
     * Maps the character after a backslash to the character it denotes, for example 'n' to a
     * newline.
     */
    val ESCAPE_SEQUENCE_MAP = mapOf(
        't' to '\t',
        'b' to '\b',
        'n' to '\n',
        'r' to '\r',
        '\'' to '\'',
        '\"' to '\"',
        '\\' to '\\',
        '/' to '/'
    )
}
