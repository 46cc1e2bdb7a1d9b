package com.amazon.grout.common.mutability

/**
 * Thrown when something tries to mutate an immutable collection.
 */
class ScriptMutabilityException(message: String) : Exception(message)
