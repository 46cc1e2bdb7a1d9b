/*
 * Checks ValidationEngine against rule groups deserialized from JSON in the page framework's model
 * format. group wraps each rule string in a ValidationItem unless it already is a ValidationGroup,
 * so groups can nest, and passes runs validate over a list of groups without collecting failures.
 * The first test walks each validator over passing and failing values, the second covers AND, OR
 * and XOR, negation, nesting and the list of failed groups.
 */
package com.amazon.mosaic.android.components.base.validators

import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.sellermobile.models.pageframework.validators.ValidationGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the form's validate rests on: each validator, and groups combined with AND/OR/XOR and negation. */
@RunWith(RobolectricTestRunner::class)
class ValidationEngineTest {
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * A rule whose text contains ValidationGroup is inserted as it is; any other becomes
     * {'type':'ValidationItem','rule':<rule>}, and negated is written as a bare JSON boolean.
     */
    private fun group(op: String, vararg rules: String, negated: Boolean = false): ValidationGroup =
        JsonUtils.getInstance().jsonDeserialize(q("{'type':'ValidationGroup','groupOpType':'$op','negated':$negated,'rules':[" +
            rules.joinToString(",") { if (it.contains("ValidationGroup")) it else "{'type':'ValidationItem','rule':$it}" } + "]}"),
            ValidationGroup::class.java)

    /**
     * A null third argument means failing groups are not collected.
     */
    private fun passes(value: Any?, vararg groups: ValidationGroup) = ValidationEngine.create().validate(value, groups.toList(), null)

    @Test
    fun eachValidatorJudgesItsValue() {
        // Numeric rules accept numbers or numeric strings ("5" and 5.0 both equal 5, "x" fails),
        // EqualLength counts the digits of a number (123 has length 3), and IsEmpty treats null
        // like "". The Kotlin text \\\\d becomes \\d in the JSON, which decodes to the regex \d.
        val cases = listOf(
            "{'type':'EqualTo','value':5}" to listOf("5" to true, 5.0 to true, "6" to false, "x" to false),
            "{'type':'GreaterThan','value':5}" to listOf("6" to true, 5 to false),
            "{'type':'LessThan','value':5}" to listOf("4.5" to true, 5 to false),
            "{'type':'EqualToBoolean','value':true}" to listOf("true" to true, true to true, false to false),
            "{'type':'IsEmpty'}" to listOf("" to true, null to true, "a" to false),
            "{'type':'NotEmpty'}" to listOf("a" to true, "" to false, null to false),
            "{'type':'MinLength','minLength':2}" to listOf("ab" to true, "a" to false),
            "{'type':'MaxLength','maxLength':2}" to listOf("ab" to true, "abc" to false),
            "{'type':'EqualLength','equalLength':3}" to listOf("abc" to true, 123 to true, "ab" to false),
            "{'type':'RegexAssertion','dataType':'simple','regex':'^[A-Z]{3}-\\\\d+$'}" to listOf("ABC-12" to true, "abc-12" to false, null to false))
        for ((rule, values) in cases) for ((value, expected) in values) {
            // The message names the rule and value so a failing pair can be found.
            assertEquals("$rule on $value", expected, passes(value, group("AND", rule)))
        }
    }

    @Test
    fun groupsCombineTheirRulesAndEveryGroupMustPass() {
        val short = "{'type':'MaxLength','maxLength':3}"
        val digits = "{'type':'RegexAssertion','dataType':'simple','regex':'^\\\\d+$'}"
        // "12" is short and all digits, so AND passes; "1234" below passes digits but not
        // MaxLength 3, so AND fails while OR passes.
        assertTrue(passes("12", group("AND", short, digits)))
        assertFalse(passes("1234", group("AND", short, digits)))
        assertTrue(passes("1234", group("OR", short, digits)))
        assertFalse(passes("abcd", group("OR", short, digits)))
        // XOR wants exactly one: "abc" passes only MaxLength, "12" passes both and fails; negating
        // the passing AND for "12" makes it fail.
        assertTrue(passes("abc", group("XOR", short, digits)))
        assertFalse(passes("12", group("XOR", short, digits)))
        assertFalse(passes("12", group("AND", short, digits, negated = true)))
        // a group nested in a group
        val nested = q("{'type':'ValidationGroup','groupOpType':'OR','rules':[{'type':'ValidationItem','rule':$short}," +
            "{'type':'ValidationItem','rule':{'type':'IsEmpty'}}]}")
        // "" satisfies the nested OR through IsEmpty but fails NotEmpty, so the outer AND fails;
        // "ab" passes both.
        assertFalse(passes("", group("AND", nested, "{'type':'NotEmpty'}")))
        assertTrue(passes("ab", group("AND", nested, "{'type':'NotEmpty'}")))

        val failed = mutableListOf<ValidationGroup>()
        val notEmpty = group("AND", "{'type':'NotEmpty'}")
        val longer = group("AND", "{'type':'MinLength','minLength':3}")
        assertFalse(ValidationEngine.create().validate("ab", listOf(notEmpty, longer), failed))
        // "ab" passes NotEmpty but is shorter than 3, so only the longer group is added to failed.
        assertEquals(listOf(longer), failed)
    }
}
