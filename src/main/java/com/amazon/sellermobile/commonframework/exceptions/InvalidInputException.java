/*
 * Checked subtype of FormulaException, so catching FormulaException also catches it.
 */
package com.amazon.sellermobile.commonframework.exceptions;

public class InvalidInputException extends FormulaException {
}
