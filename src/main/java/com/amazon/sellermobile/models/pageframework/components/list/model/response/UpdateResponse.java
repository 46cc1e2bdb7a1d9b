/*
 * Tells the client which rows to remove by anchor, which to replace by anchor and which to add.
 * The delete list starts empty, the update map is created on the first addUpdate, and create stays
 * null until it is set.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.response;

import com.amazon.sellermobile.commonframework.base.BaseResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * List rows to delete, update and create.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
public class UpdateResponse extends BaseResponse {
    private List<String> delete = new ArrayList<String>();
    private Map<String, ListRow> update;
    private List<ListRow> create;

    public ListRow getUpdate(String key) {
        // Returns null both when no updates exist and when the key is absent.
        return ((update == null) ? null : update.get(key));
    }

    public void addUpdate(String anchor, ListRow data) {
        if (update == null) {
            update = new HashMap<String, ListRow>();
        }

        update.put(anchor, data);
    }
}
