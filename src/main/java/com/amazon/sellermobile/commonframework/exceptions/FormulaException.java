/*
 * Checked exception base type with no fields or message constructors of its own.
 */
package com.amazon.sellermobile.commonframework.exceptions;

public class FormulaException extends Exception {
}
