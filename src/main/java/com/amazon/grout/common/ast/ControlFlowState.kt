package com.amazon.grout.common.ast

/**
 * Helper object used to communicate to parent nodes the state of the AST,
 * usually used for loops and breaking
 */
sealed class ControlFlowState
