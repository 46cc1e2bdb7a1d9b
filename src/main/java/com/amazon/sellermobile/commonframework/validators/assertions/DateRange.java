/*
 * A validation rule bounded by two dates, kept as LocalDate and exchanged as ISO local date text
 * in year-month-day form. Bounds arrive either as LocalDate or as strings parsed by the formatter,
 * and bad text becomes InvalidInputException. The getters turn each bound back into text, and
 * equals and hashCode work on that text rather than on the fields.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.amazon.sellermobile.commonframework.exceptions.InvalidInputException;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;

/**
 * This class represents the date range validation.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class DateRange extends BaseAssertion {

    private LocalDate startRange;
    private LocalDate endRange;
    /**
     * Used both to parse incoming strings and to format the getters' output, so the two directions
     * agree.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE;

    public DateRange() {
    }

    public DateRange(LocalDate startRange, LocalDate endRange) {
        setStartRange(startRange);
        setEndRange(endRange);
    }

    /**
     * Parses the start first; if that throws, the end is never parsed and no object is created.
     * Either order of the two dates is accepted.
     */
    public DateRange(String startRange, String endRange) throws InvalidInputException {
        setStartRangeFromString(startRange);
        setEndRangeFromString(endRange);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DateRange dateRange = (DateRange) o;
        // Comparing formatted strings makes an unset bound read as the empty string on both sides,
        // so two instances with a null end compare equal.
        return !(!Objects.equal(getStartRange(), dateRange.getStartRange()) ||
                !Objects.equal(getEndRange(), dateRange.getEndRange()));
    }

    public String getEndRange() {
        // Returns the empty string instead of null when no end bound is set.
        return null != endRange ? endRange.format(formatter) : "";
    }

    public String getStartRange() {
        return null != startRange ? startRange.format(formatter) : "";
    }

    @Override
    public int hashCode() {
        // Built from the same strings that equals compares, so equal ranges hash equally.
        return Arrays.hashCode(new Object[]{getStartRange(), getEndRange()});
    }

    public void setEndRange(LocalDate endRange) {
        this.endRange = endRange;
    }

    public void setEndRangeFromString(String endRange) throws InvalidInputException {
        try {
            // Text not in year-month-day form raises DateTimeParseException. It is rethrown as
            // InvalidInputException without its cause, and the previous end value stays.
            this.endRange = LocalDate.parse(endRange, formatter);
        } catch (DateTimeParseException dateTimeParseException) {
            throw new InvalidInputException();
        }
    }

    public void setStartRange(LocalDate startRange) {
        this.startRange = startRange;
    }

    public void setStartRangeFromString(String startRange) throws InvalidInputException {
        try {
            // Parses as for the end bound; on failure the previous start stays in place.
            this.startRange = LocalDate.parse(startRange, formatter);
        } catch (DateTimeParseException dateTimeParseException) {
            throw new InvalidInputException();
        }
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        // BaseAssertion keeps Object's toString, so this entry shows the default
        // class-name-and-hash text.
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        // Prints the raw LocalDate fields, so an unset bound shows as null here even though its
        // getter returns "".
        toStringHelper.add("startRange", startRange);
        toStringHelper.add("endRange", endRange);
        return toStringHelper.toString();
    }
}
