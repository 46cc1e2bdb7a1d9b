/*
 * A request with no fields of its own: its data comes from GenericRequest, and Jackson tags it
 * with a type property holding its type name.
 */
package com.amazon.sellermobile.list.model.request;

import com.amazon.sellermobile.list.base.GenericRequest;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ActionRequest extends GenericRequest {
}
