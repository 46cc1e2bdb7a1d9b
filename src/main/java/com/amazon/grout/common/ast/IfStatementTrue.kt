/*
 * Marker IfNode returns after running its block for a true condition.
 */
package com.amazon.grout.common.ast

object IfStatementTrue: ControlFlowState()
