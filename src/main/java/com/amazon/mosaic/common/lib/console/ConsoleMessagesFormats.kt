/*
 * Holds the console message texts for components, commands, lists and layout checks, in two forms.
 * The constants are templates whose %s and %n placeholders are filled in order by a
 * String.format-style call. The lambda values build the finished message from their String
 * arguments by interpolation, so they take no format step.
 */
package com.amazon.mosaic.common.lib.console

object ConsoleMessagesFormats {

    const val INVALID_RUNTIME_PARAM = "Invalid runtime parameter name - %s"

    /**
     * The first argument is the text id and the second is the tag list, already joined into one
     * String by the caller.
     */
    val UNSUPPORTED_HTML_TAGS_DETECTED: (String, String) -> String = { textId, tags ->
        "Text Component with id: $textId contains unsupported HTML Tags: $tags."
    }

    /**
     * The argument order is id, tag, attributes, but the text names the attributes before the tag.
     */
    val UNSUPPORTED_HTML_ATTRIBUTES_DETECTED: (String, String, String) -> String =
        { textId, tag, attributes ->
            "Text Component with id: $textId contains unsupported HTML ATTRIBUTES: $attributes for tag: $tag."
        }

    val COMPONENT_CREATION_FAILED: (String, String) -> String =
        { componentName, failReason ->
            "Component of type $componentName failed on create, reason: $failReason"
        }

    val INVALID_CLASS_TYPE: (String) -> String = { componentName ->
        "Unable to find a class for type: $componentName"
    }

    val COMPONENT_NULL: (String, String) -> String = { parentId, componentType ->
        "Component with null id detected in $parentId with type: $componentType"
    }

    val INVALID_EVENT_MAP_ENTRY: (String) -> String = { eventName ->
        "Invalid EventMap entry for key: $eventName"
    }

    val INVALID_COMMAND_PARAMETERS: (String) -> String = { eventName ->
        "Command: $eventName doesn't have valid parameters to execute."
    }

    val MISSING_LIST_TEMPLATE_PARAMETERS: (String, String) -> String = { defaultTemplate, registeredTemplates ->
        "One or more required parameters were missing. defaultRowTemplate: $defaultTemplate, registeredRowTemplates: + $registeredTemplates"
    }

    val LIST_DATASOURCE_LOADED_FAILURE: (String) -> String = { datasource ->
        "List Component datasource: $datasource load failed."
    }

    val LIST_MISSING_TEMPLATE_NAME: (String) -> String = { templateName ->
        "No RowTemplate was found for: $templateName. Falling back to first registeredRowTemplate."
    }

    const val INVALID_LIST_TEMPLATE_SELECTOR =
        "Template selector return value is not string and default row template is not defined. Falling back to first registeredRowTemplate."

    /**
     * Complete as written: it has no placeholders.
     */
    const val MISSING_LIST_NOTIFICATION_INTERFACE = "The viewRef is not implementing the ListDataSetNotification interface so that it couldn't notify the adapter to update the view."

    const val GROUT_SYNTAX_ERROR = "Grout Script Error: %s for the component with id %s"
    const val COMMAND_BAD_ARG = "Command %s : Bad arguments."
    const val COMMAND_INDEX_OUT_OF_BOUNDS = "Command %s : Index out of bounds."
    const val COMMAND_CONVERT_MODEL_TO_OBJECT_FAILED = "Command %s : Could not convert model to %s."
    /**
     * Takes three arguments in order: command name, component id, component type. Each \\n is a
     * literal backslash and n, not a line break.
     */
    const val COMMAND_DOESNT_EXIST =
        "Command %s is not implemented by component with\\nid %s\\ntype %s"
    /**
     * Takes object, property name, then default value. %n becomes the platform line separator only
     * when the text goes through String.format.
     */
    const val OBJECT_PROPERTY_NOT_FOUND = "Object %s doesn't have property named %s or its value is null,%nusing provided default value - %s"
    const val COMPONENT_NOT_FOUND = "Child Component with Id %s not found for the component with id %s"
    const val INVALID_COMMAND_TYPE = "Invalid Command Object %s"
    /**
     * The order is message, level, timestamp. FULL_MESSAGE below uses message, timestamp, level.
     */
    const val MSG_DESCRIPTION_FMT = "%s\nLevel - %s, Timestamp - %s\n"
    /**
     * The first %s is the axis name and the second is the object type, matching
     * LAYOUTVLT_MULTI_FILL.
     */
    const val LAYOUTVTL_FILL_INSIDE_WRAP = "Layout conflict: FILL inside WRAP container, on the %s axis!%nObject type: %s"
    const val LAYOUTVLT_SCROLLABLE_WRAP = "Layout conflict: Scrollable flag true, on size WRAP!%nObject type: %s"
    const val LAYOUTVLT_MULTI_FILL = "Layout conflict: Multiple components with FILL size on the %s axis!%nObject type: %s"

    const val FULL_MESSAGE = "%s\\nTimestamp: %s\\nLevel - %s"
    /**
     * Takes only the list component id.
     */
    const val LAYOUTVLT_LIST_PAGE_IN_WRAP =
        "List Component Configuration conflict, Paging will be disabled! Height WRAP with non null nextRequestUrl\nList Component id - %s"
}
