/*
 * Singleton marker that both for-loop nodes compare against to end iteration.
 */
package com.amazon.grout.common.ast

object BreakStatement: ControlFlowState()
