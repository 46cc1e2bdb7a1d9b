/*
 * Error title and message pair that Jackson builds through the two-argument creator. Because an
 * explicit constructor is declared, Lombok adds no no-argument one.
 */
package com.amazon.sellermobile.list.model.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type"
)
public class ErrorObject {
    private String title;
    private String message;

    @JsonCreator
    public ErrorObject(@JsonProperty("title") String title,
                       @JsonProperty("message") String message) {
        // These go through the Lombok setters, and Jackson passes null for any property the JSON
        // omits.
        setTitle(title);
        setMessage(message);
    }
}
