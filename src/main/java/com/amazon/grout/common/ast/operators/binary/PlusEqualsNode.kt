/*
 * Assignment node that stores the current value plus the right operand, concatenating if a String
 * is involved.
 */
package com.amazon.grout.common.ast.operators.binary

class PlusEqualsNode : SetNode(
    cumulativeOperation = PlusCumulativeOp,
    14
)
