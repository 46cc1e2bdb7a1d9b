/*
 * A group node of the validation tree. It combines child rules, which may themselves be nested
 * groups, under one boolean operator, and it holds the command lists to run on success and on
 * failure.
 */
package com.amazon.sellermobile.models.pageframework.validators;

import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ValidationGroup extends BaseValidationItem {
    private List<BaseValidationItem> rules;
    private List<CommandEntry> onSuccess;
    private List<CommandEntry> onFail;
    /**
     * Jackson writes and reads the operator as the enum's ordinal number, so AND is 0, OR is 1 and
     * XOR is 2. Reordering or inserting constants changes the values on the wire.
     */
    @JsonFormat(shape = JsonFormat.Shape.NUMBER_INT)
    private BoolOpType groupOpType;

    public enum BoolOpType {
        AND,
        OR,
        XOR
    }
}
