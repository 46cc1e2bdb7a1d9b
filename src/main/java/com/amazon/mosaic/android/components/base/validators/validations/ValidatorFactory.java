/*
 * Maps an assertion to the validator that checks it, keeping one validator per assertion class in
 * a static cache. The rule's class is looked up first; on a miss the instanceof chain picks a
 * validator, which is stored for later calls. None of the validators shown holds fields, so one
 * instance can serve every rule of that class on any thread.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.BaseAssertion;
import com.amazon.sellermobile.commonframework.validators.assertions.EqualLength;
import com.amazon.sellermobile.commonframework.validators.assertions.EqualTo;
import com.amazon.sellermobile.commonframework.validators.assertions.EqualToBoolean;
import com.amazon.sellermobile.commonframework.validators.assertions.GreaterThan;
import com.amazon.sellermobile.commonframework.validators.assertions.IsEmpty;
import com.amazon.sellermobile.commonframework.validators.assertions.LessThan;
import com.amazon.sellermobile.commonframework.validators.assertions.MaxLength;
import com.amazon.sellermobile.commonframework.validators.assertions.MinLength;
import com.amazon.sellermobile.commonframework.validators.assertions.NotEmpty;
import com.amazon.sellermobile.commonframework.validators.assertions.RegexAssertion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValidatorFactory {

    private ValidatorFactory() {
    }

    /**
     * Create a validator object, cached per assertion class
     *
     * @param rule assertion to build a validator for
     * @return : ValidationObj instance, or null if the assertion type is not supported
     */
    public static ValidationObj createValidator(BaseAssertion rule) {
        // The key is the rule's runtime class, so once that class is cached, later rules of the
        // same class skip the chain below.
        Class clazz = rule.getClass();
        ValidationObj vObj = ValidatorCacheHolder.INSTANCE.get(clazz);
        if (vObj == null) {
            // The first matching instanceof wins, so reordering these branches changes the
            // validator for a rule that is an instance of more than one of these types.
            if (rule instanceof LessThan) {
                vObj = new ValidationLessThan();
            } else if (rule instanceof EqualTo) {
                vObj = new ValidationEqualTo();
            } else if (rule instanceof EqualToBoolean) {
                vObj = new ValidationEqualToBoolean();
            } else if (rule instanceof GreaterThan) {
                vObj = new ValidationGreaterThan();
            } else if (rule instanceof MinLength) {
                vObj = new ValidationMinLen();
            } else if (rule instanceof MaxLength) {
                vObj = new ValidationMaxLen();
            } else if (rule instanceof EqualLength) {
                vObj = new ValidationStrLenEquals();
            } else if (rule instanceof RegexAssertion) {
                vObj = new ValidationRegEx();
            } else if (rule instanceof IsEmpty) {
                vObj = new ValidationIsEmpty();
            } else if (rule instanceof NotEmpty) {
                vObj = new ValidationNotEmpty();
            }

            // An unsupported rule returns null without being cached and is checked again on each
            // call; ConcurrentHashMap would also reject a null value.
            if (vObj != null) {
                ValidatorCacheHolder.INSTANCE.put(clazz, vObj);
            }
        }
        return vObj;
    }

    public static class ValidatorCacheHolder {
        /**
         * If two threads miss together, each builds a validator and the later put wins, which only
         * swaps one equivalent instance for another.
         */
        private static final Map<Class, ValidationObj> INSTANCE = new ConcurrentHashMap<>();

        private ValidatorCacheHolder() {
        }
    }
}
