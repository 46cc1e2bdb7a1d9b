/*
 * A response page that holds a local settings id, a title and an ordered list of settings, built
 * on GenericResponse. Lombok's equals, hashCode and toString also include the superclass fields,
 * and Jackson writes and reads a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.shared.settings;

import com.amazon.sellermobile.commonframework.base.GenericResponse;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class SettingsPage extends GenericResponse {
    private String localSettingsId;
    private String title;
    private List<Setting> settings;
}
