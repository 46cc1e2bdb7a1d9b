/*
 * Singleton control-flow marker returned by ContinueNode and propagated by IfNode.
 */
package com.amazon.grout.common.ast

object ContinueStatement: ControlFlowState()
