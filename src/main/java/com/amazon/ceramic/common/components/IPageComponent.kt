/*
 * Lists the categories that the type of a page error event can take.
 */
package com.amazon.ceramic.common.components

interface IPageComponent {
    enum class ErrorEventTypeValues {
        script,
        data,
        vitalData,
        import,
        definition,
        page,
        uncategorized
    }
}
