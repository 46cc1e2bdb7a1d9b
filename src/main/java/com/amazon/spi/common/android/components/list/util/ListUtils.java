/*
 * Copies every non-null value from one ListRow into another through reflection, pairing each
 * declared field with a getter and setter built from its name. It also builds a default map of
 * metric parameters. The only instance is SingletonHelper.INSTANCE, since the constructor is
 * private.
 */
package com.amazon.spi.common.android.components.list.util;

import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * the utility class for ListRow
 */
public class ListUtils {
    /**
     * Holder class, so INSTANCE is created only when SingletonHelper is first initialized.
     */
    public static class SingletonHelper {
        public static final ListUtils INSTANCE = new ListUtils();
    }

    private ListUtils() {
    }

    /**
     * Each call returns a new mutable map, with logMetric set to true and timeStamp set to the
     * current wall-clock time in milliseconds.
     */
    public Map<String, Object> getDefaultMetricParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("logMetric", true);
        params.put("timeStamp", System.currentTimeMillis());
        return params;
    }

    /**
     * merge two listRow, update the listRow to original listRow.according to the fields
     * @param updateRow the update ListRow
     * @param listRow the ListRow need to update
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws InvocationTargetException InvocationTargetException
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchMethodException NoSuchMethodException
     */
    public final void parseAndUpdateListRow(ListRow updateRow, ListRow listRow) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Class<?> clazz = Class.forName(ListRow.class.getCanonicalName());
        for (Field field : clazz.getDeclaredFields()) {
            if (!field.isSynthetic()) {
                String fieldName = field.getName();
                // A field named rowId gives getRowId and setRowId. Every non-synthetic declared
                // field, static ones included, needs both methods declared on ListRow itself, or
                // getDeclaredMethod throws NoSuchMethodException.
                String getMethodName = new StringBuilder("get")
                        .append(fieldName.substring(0, 1).toUpperCase())
                        .append(fieldName.substring(1))
                        .toString();
                String setMethodName = new StringBuilder("set").append(field.getName().substring(0, 1).toUpperCase()).append(field.getName().substring(1)).toString();
                Object result = clazz.getDeclaredMethod(getMethodName).invoke(updateRow);
                // A null getter result leaves listRow's value as it was. Primitive fields come
                // back boxed, so they are never null and are always copied.
                if (result != null) {
                    clazz.getDeclaredMethod(setMethodName, field.getType()).invoke(listRow, result);
                }
            }
        }
    }
}
