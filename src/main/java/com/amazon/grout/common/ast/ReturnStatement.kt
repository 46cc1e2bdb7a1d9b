/*
 * Carries a returned value upward; RootNode and WhileNode stop on seeing it.
 */
package com.amazon.grout.common.ast

class ReturnStatement(val value: Any?) : ControlFlowState()
