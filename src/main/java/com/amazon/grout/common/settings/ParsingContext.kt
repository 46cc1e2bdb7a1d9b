/*
 * Kinds of construct being parsed; None is EvaluatorContext's default.
 */
package com.amazon.grout.common.settings

enum class ParsingContext {
    None,
    FunctionParameters,
    SettingVariable,
    MapKeyDeclaration,
    MapValueDeclaration,
    ListValueDeclaration,
}
