/*
 * Symbol kinds are operators with prefix and postfix text, indexed pointers, or unavailable.
 */
package com.amazon.grout.common.reactive

sealed class ReactiveSymbols {
    sealed class Operator(val prefix: String, val postfix: String): ReactiveSymbols() {
        object Default: Operator("", "")
        object Replace: Operator("", "!")
    }

    /**
     * As a data class, Pointer compares equal by index.
     */
    data class Pointer(val index: Int): ReactiveSymbols()
    object NotAvailable: ReactiveSymbols()
}
