/*
 * Evaluates a list literal by evaluating each child in order against the same container. It
 * collects the results, nulls included, into a new mutable list; no children gives an empty list.
 */
package com.amazon.grout.common.ast.types

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ASTNode

class ListNode : ASTNode() {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val resultList = mutableListOf<Any?>()
        for( child in children ){
            resultList.add( child.evaluate(container) )
        }
        return resultList
    }

}
