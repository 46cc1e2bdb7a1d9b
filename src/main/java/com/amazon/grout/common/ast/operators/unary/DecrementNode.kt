/*
 * Builds '--' as a SetNode, choosing the suffix or prefix operation from the flag.
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.ast.operators.binary.SetNode

class DecrementNode(suffix : Boolean) : SetNode(
    if (suffix)
        DecrementSuffixCumulativeOp
    else
        DecrementPrefixCumulativeOp,
    1
)
