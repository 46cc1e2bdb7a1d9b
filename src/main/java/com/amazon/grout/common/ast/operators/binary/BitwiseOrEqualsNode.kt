/*
 * Compound OR assignment: SetNode driven by BitwiseOrCumulativeOp at precedence 9.
 */
package com.amazon.grout.common.ast.operators.binary

class BitwiseOrEqualsNode : SetNode(BitwiseOrCumulativeOp, 9)
