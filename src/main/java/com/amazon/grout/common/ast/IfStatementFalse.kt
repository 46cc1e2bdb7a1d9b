/*
 * Marker IfNode returns when its condition evaluated to false.
 */
package com.amazon.grout.common.ast

object IfStatementFalse: ControlFlowState()
