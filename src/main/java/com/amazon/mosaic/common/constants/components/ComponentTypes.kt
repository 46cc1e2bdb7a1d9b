/*
 * Holds component type names as compile-time string constants, which Kotlin inlines into each
 * place that references them, so changing a value needs the dependent code rebuilt. Values are
 * case-sensitive and often differ from the constant names, so code should refer to the constant
 * rather than guess the string from its name.
 */
package com.amazon.mosaic.common.constants.components

/**
 * Component names
 */
object ComponentTypes {
    const val ACTION_BAR = "ActionBarComponent"
    const val ACTION_BAR_RESPONSE = "ActionBarComponentResponse"
    const val ALERT_HEADER = "AlertHeader"
    /**
     * ANY is the only value here written entirely in lower case, so "Any" or "ANY" will not equal
     * it.
     */
    const val ANY = "any"
    const val APP = "AppComp"
    const val BAR_CHART = "BarChart"
    const val BOTTOM_NAVIGATION_BAR = "BottomNavigationBarComponent"
    const val BOTTOM_SHEET = "BottomSheet"
    const val BUTTON = "Button"
    const val CHART = "ChartComponent"
    const val CONTEXT_COMP = "ContextComp"
    const val CONTROLLER = "Controller"
    const val DEBUG_CONSOLE = "DebugConsole"
    const val DIALOG = "DialogComponent"
    const val EXPANDER = "ExpanderComponent"
    const val FORM = "Form"
    const val HORIZONTAL_SCROLL_TILE = "HorizontalScrollTileComponent"
    /**
     * The value is ImageComponent, not ImageView, so searching for the value by the constant's
     * name will not find it.
     */
    const val IMAGE_VIEW = "ImageComponent"
    const val INPUT_TEXT = "InputText"
    const val LINE_CHART = "LineChart"
    const val LIST = "ListComponent"
    const val LOCATION = "Location"
    const val LOGGER = "Logger"
    const val METRICS = "Metrics"
    const val MULTI_LINE_TEXT_INPUT = "MultilineTextInput"
    const val PARSER = "Parser"
    const val PICKER = "Picker"
    const val SEARCH_BAR = "SearchBarComponent"
    const val STACK = "Stack"
    /**
     * These core values share the Comp suffix with APP and CONTEXT_COMP, while most other values
     * end in Component or carry no suffix.
     */
    const val SMP_CORE = "SMPCoreComp"
    const val SMP_UI_CORE = "SMPUICoreComp"
    const val SMP_SETTINGS = "SMPSettingsComp"
    const val SPI_CORE = "SPICoreComp"
    const val PAGER = "PagerComponent"
    const val SWITCH = "Switch"
    const val TAB_BAR = "TabComponent"
    const val TAG_REPLACER = "TagReplacer"
    /**
     * TEXT_FIELD holds TextComponent, which is a different string from INPUT_TEXT's InputText and
     * MULTI_LINE_TEXT_INPUT's MultilineTextInput.
     */
    const val TEXT_FIELD = "TextComponent"
    const val TOOLBAR = "ToolBarComponent"
    const val TUTORIAL = "TutorialComponent"
    const val VIDEO_VIEW = "VideoComponent"
    const val WEB_VIEW = "WebComponent"
    const val WORKFLOW = "WorkflowComponent"

    // Local component constants
    const val SELECTION = "Selection"
    const val SELECTION_OPTION = "SelectionOption"

    // Navigation component constants
    const val NAVIGATION = "Navigation"
    const val NAVIGATION_MENU = "NavigationMenu"
    const val NAVIGATION_ITEM = "NavigationItem"

    /**
     * The PF prefix is spelled out in full in both values, so the string begins with
     * PageFramework.
     */
    const val PF_LAYOUT_COMPONENT = "PageFrameworkLayoutComponent"
    const val PF_LAYOUT_RESPONSE = "PageFrameworkLayoutResponse"
}
