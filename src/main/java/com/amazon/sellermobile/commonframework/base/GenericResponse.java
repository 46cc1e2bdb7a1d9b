/*
 * Root response type carrying a fixed version code; Jackson resolves its "type" property to a
 * registered subtype such as BaseResponse.
 */
package com.amazon.sellermobile.commonframework.base;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
@JsonSubTypes(value = {
    @JsonSubTypes.Type(value = BaseResponse.class)
})
public class GenericResponse {

  // The field is final, so Lombok generates only a getter for it.
  private final int versionCode;

  // Every instance created here starts with a versionCode of 1.
  public GenericResponse() {
    versionCode = 1;
  }
}
