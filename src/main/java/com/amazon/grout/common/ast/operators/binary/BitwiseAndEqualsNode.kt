/*
 * Compound AND assignment: SetNode driven by BitwiseAndCumulativeOp at precedence 8.
 */
package com.amazon.grout.common.ast.operators.binary

class BitwiseAndEqualsNode : SetNode(BitwiseAndCumulativeOp, 8)
