/*
 * Concrete response type registered on GenericResponse that adds an error object, toast, cache
 * settings and per-event parameters.
 */
package com.amazon.sellermobile.commonframework.base;

import com.amazon.sellermobile.commonframework.cache.Cache;
import com.amazon.sellermobile.commonframework.error.ErrorObject;
import com.amazon.sellermobile.commonframework.toast.ToastContainer;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
public class BaseResponse extends GenericResponse {

  private ErrorObject errorObject;
  private ToastContainer toast;
  private Cache cache;
  /**
   * The outer key names an event, and the inner map holds that event's parameter names and values.
   */
  private Map<String, Map<String, Object>> eventParams;
}
