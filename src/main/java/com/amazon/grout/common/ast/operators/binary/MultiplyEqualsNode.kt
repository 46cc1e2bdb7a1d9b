/*
 * Assignment node that stores the current value multiplied by the right operand.
 */
package com.amazon.grout.common.ast.operators.binary

class MultiplyEqualsNode : SetNode(
    cumulativeOperation = MultiplyCumulativeOp,
    14
)
