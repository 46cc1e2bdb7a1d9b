/*
 * Plain data holder for a message text, an int level and a long date, with Lombok-generated
 * accessors.
 */
package com.amazon.sellermobile.models.pageframework.components.dbgConsole;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@Data
public class DebugMsg {
    private String msg;
    private int level;
    private long date;
}
