package com.amazon.sellermobile.models.pageframework.shared.compound;

import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** Maps an event fired by a source component to the commands that run on it. */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class EventMapEntry {
    private String event;
    private String source;
    private List<CommandEntry> commands = new ArrayList<>();
}
