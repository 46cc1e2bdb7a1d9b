/*
 * Generic animation description (name, duration, curve and free-form parameters), with Lombok
 * generating accessors, equals, hashCode and toString.
 */
package com.amazon.sellermobile.common.model.animation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;

@Data
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
public class BaseAnimation  {

  private String name;
  /**
   * A primitive float, so it reads as 0 rather than null when never set.
   */
  private float duration;
  private String curve;
  private Map<String, Object> parameters;

}
