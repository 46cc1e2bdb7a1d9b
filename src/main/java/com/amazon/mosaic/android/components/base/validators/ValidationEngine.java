package com.amazon.mosaic.android.components.base.validators;

import com.amazon.mosaic.android.components.base.validators.validations.ValidationObj;
import com.amazon.mosaic.android.components.base.validators.validations.ValidatorFactory;
import com.amazon.sellermobile.models.pageframework.validators.ValidationGroup;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's main purpose:
 * <p>
 * 1. Iterate thru list of {@link ValidationGroup}s, return true if every {@link ValidationGroup} passes,
 * else, fill {@code invalidList}, a list to store all {@link ValidationGroup}s that failed
 * and return false
 */
public class ValidationEngine {
    /**
     * Raw input strings mapped to their parsed values, kept for this engine's lifetime so a string
     * is converted once and reused across calls and groups.
     */
    private Map<Object, Object> convertedValueCache;

    private ValidationEngine() {
        convertedValueCache = new HashMap<>();
    }

    /**
     * Each engine gets its own conversion cache, so cached conversions are never shared between
     * engines.
     */
    public static ValidationEngine create() {
        return new ValidationEngine();
    }


    /**
     * Combines the results of every rule left to right with the group's operator, then applies
     * negation. The first rule seeds the result, so a group with no rules yields true (false if
     * negated). A rule that is neither an item nor a group counts as false. Example: XOR over
     * [true, true, true] gives true.
     */
    private boolean validateGroup(Object input, ValidationGroup vGroup, Map<Object, Object> convertedValueCache) {
        ValidationGroup.BoolOpType opType = vGroup.getGroupOpType();
        boolean groupPassed = true;
        boolean itemFlag;
        boolean bFirstRun = true;
        for (Object rule : vGroup.getRules()) {
            itemFlag = false;
            if (rule instanceof ValidationItem) {
                itemFlag = validateItem(input, (ValidationItem) rule, convertedValueCache);
            } else if (rule instanceof ValidationGroup) {
                itemFlag = validateGroup(input, (ValidationGroup) rule, convertedValueCache);
            }
            if (bFirstRun) {
                bFirstRun = false;
                groupPassed = itemFlag;
            } else {
                switch (opType) {
                    case OR:
                        groupPassed |= itemFlag;
                        break;
                    case AND:
                        groupPassed &= itemFlag;
                        break;
                    case XOR:
                        groupPassed ^= itemFlag;
                        break;
                }
            }
        }
        // Negation applies to the combined result, not to each rule.
        groupPassed = vGroup.isNegated() ? !groupPassed : groupPassed;
        return groupPassed;
    }

    /**
     * An assertion type the factory does not support always fails.
     */
    private boolean validateItem(final Object input, final ValidationItem vItem, final Map<Object, Object> convertedValueCache) {
        ValidationObj vObj = ValidatorFactory.createValidator(vItem.getRule());
        return vObj != null ? vObj.validate(input, vItem, convertedValueCache) : false;
    }

    /**
     * Validate whether all the specified validation groups pass against {@code inputValue}
     *
     * @param inputValue  - value to be validated
     * @param validations - list of ValidationGroup to evaluate against
     * @param invalidList - if not null, receives every {@link ValidationGroup} that failed
     * @return true if all groups pass validation
     */
    public boolean validate(final Object inputValue, List<ValidationGroup> validations, List<ValidationGroup> invalidList) {
        // Every group is evaluated with no early exit, so invalidList receives all failures in
        // input order. An empty list passes.
        boolean validationFlag = true;
        for (ValidationGroup validation : validations) {
            boolean flag = validateGroup(inputValue, validation, this.convertedValueCache);
            validationFlag &= flag;
            if (!flag && invalidList != null) invalidList.add(validation);
        }
        return validationFlag;
    }

    public enum InputType {
        INPUT_TYPE_NUMBER, INPUT_TYPE_STRING, INPUT_TYPE_DATE, INPUT_TYPE_BOOL, INPUT_TYPE_CURRENCY
    }
}
