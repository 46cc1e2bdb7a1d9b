/*
 * Combines SetNode with MinusCumulativeOp at precedence 14.
 */
package com.amazon.grout.common.ast.operators.binary

class MinusEqualsNode : SetNode(MinusCumulativeOp, precedence = 14)
