/*
 * Passes when the rule's regular expression occurs somewhere in the value's text, compiling each
 * distinct pattern only once into a cache shared across the process.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.RegexAssertion;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ValidationRegEx extends ValidationObj {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        RegexAssertion regEx = (RegexAssertion) validationItem.getRule();
        String pattern = regEx.getRegex();
        // The cache is static, so every instance and thread shares it; its keys are the pattern
        // strings.
        Map<String, Pattern> regExPatterns = RegExCacheHolder.INSTANCE;
        Pattern p = regExPatterns.get(pattern);
        if (p == null) {
            p = Pattern.compile(pattern);
            regExPatterns.put(pattern, p);
        }
        String valStr = value == null ? null : !(value instanceof String) ? value.toString() : (String) value;
        // find() looks for a match anywhere in the text, so "\\d" passes "a1b"; a pattern must
        // carry anchors to require the whole text. Null fails.
        return valStr != null && p.matcher(valStr).find();
    }

    public static class RegExCacheHolder {
        private static final Map<String, Pattern> INSTANCE = new ConcurrentHashMap<>();

        private RegExCacheHolder() {
        }
    }
}
