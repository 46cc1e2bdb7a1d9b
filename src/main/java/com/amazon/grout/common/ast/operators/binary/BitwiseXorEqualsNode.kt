/*
 * Compound XOR assignment: SetNode driven by BitwiseXorCumulativeOp at precedence 10.
 */
package com.amazon.grout.common.ast.operators.binary

class BitwiseXorEqualsNode : SetNode(BitwiseXorCumulativeOp, 10)
