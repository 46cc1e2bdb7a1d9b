/*
 * Fixed strings naming the validator JSP folder and template file; the private constructor blocks
 * instantiation.
 */
package com.amazon.sellermobile.commonframework.validators;

public final class ValidatorConstants {

    public static final String TEMPLATE_PATH = "/WEB-INF/views/formula/validators/";

    public static final String VALIDATOR_TEMPLATE = "validator.jsp";

    private ValidatorConstants() {

    }
}
