/*
 * Groups a setting's header with its list of options. Lombok generates accessors and constructors,
 * and Jackson tags the JSON with a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.shared.settings;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Data
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class Setting {

    private SettingHeader settingHeader;

    private List<Option> options;
}
