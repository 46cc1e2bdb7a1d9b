package com.amazon.sellermobile.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * List Async event Action data class which does not have any fields of its own.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AsyncEventAction extends UpdateLifeCycleEvent {

}
