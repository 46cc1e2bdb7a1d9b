package com.amazon.mosaic.common.constants.components

// field of data source row to be used as picker value
object PickerValueField {
    /**
     * if String value of the object stored in the row field is to be used
     */
    const val VALUE = 0

    /**
     * if ID (i.e. sequential number based on the order of picker rows collection)
     * of the row is to be used
     */
    const val ROW_ID = 1
}
