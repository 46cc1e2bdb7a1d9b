/*
 * Compound division assignment: SetNode driven by DivideCumulativeOp at precedence 14.
 */
package com.amazon.grout.common.ast.operators.binary

class DivideEqualsNode : SetNode(DivideCumulativeOp, 14)
