/*
 * Empty marker type implemented by the array, list, map and set wrappers.
 */
package com.amazon.grout.common.mutability

interface ImmutableCollection {}
