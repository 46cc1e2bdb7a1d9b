/*
 * Holds the reply to a list change as a JSON-mapped bean: rows to add, string keys to remove, and
 * replacement rows keyed by string, plus optional cache, error and toast parts. Lombok's equals,
 * hashCode and toString also cover the GenericResponse fields.
 */
package com.amazon.sellermobile.list.model.response;

import com.amazon.sellermobile.list.base.GenericResponse;
import com.amazon.sellermobile.list.model.Cache;
import com.amazon.sellermobile.list.model.error.ErrorObject;
import com.amazon.sellermobile.list.model.row.ListRow;
import com.amazon.sellermobile.list.model.toast.ToastContainer;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** List rows to create, delete and update. */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class UpdateResponse extends GenericResponse {
    private List<ListRow> create;
    private List<String> delete;
    /**
     * Jackson fills this as a map, so a key repeated in the JSON keeps only its last row.
     */
    private Map<String, ListRow> update;
    private Cache cache;
    private ErrorObject errorObject;
    private ToastContainer toast;
}
