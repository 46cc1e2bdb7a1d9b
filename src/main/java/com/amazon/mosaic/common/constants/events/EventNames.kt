/*
 * Collects event names as compile-time string constants, grouped by the comments above each block,
 * with lifecycle names in a nested Lifecycle object. Values are case-sensitive, and several pairs
 * differ only by case, prefix or tense, so the constant chosen decides which exact string is used.
 * Most values begin in lower case, but Lifecycle mixes capitalized and lower-case values, and some
 * of its values contain colons or a format placeholder.
 */
package com.amazon.mosaic.common.constants.events

object EventNames {
    const val ACTION_BAR_UPDATE = "actionBarUpdate"
    const val ON_REDIRECT = "onRedirect"
    /**
     * CREATED is "created" while Lifecycle.CREATED is "Created"; Kotlin string equality is
     * case-sensitive, so the two never equal each other.
     */
    const val CREATED = "created"
    const val NEED_LAYOUT = "needLayout"
    const val INPUT_FIELD_CLEARED = "inputFieldCleared"
    const val BUTTON_CLICK = "buttonClick"
    const val DISMISS = "dismiss"
    const val PAGER_PAGE_WILL_CHANGE = "pageWillChange"
    /**
     * The value is pageDidChange, so the PAGER_ prefix of the name appears in neither this value
     * nor the one above it.
     */
    const val PAGER_PAGE_CHANGE = "pageDidChange"
    const val DID_CANCEL = "didCancel"
    const val DID_CLOSE = "didClose"
    const val DID_OPEN = "didOpen"
    const val DID_SELECT = "didSelect"
    const val DID_EXECUTE_COMMAND = "didExecuteCommand" // command Executed via Console
    const val DID_COPY = "didCopy"
    const val DID_EXPAND = "didExpand"
    const val ON_COLLAPSE = "onCollapse"
    const val WILL_CANCEL = "willCancel"
    const val WILL_OPEN = "willOpen"
    const val WILL_EXPAND = "willExpand"
    const val WILL_EXECUTE_COMMAND = "willExecuteCommand" // command to be Executed via Console
    const val VALUE_UPDATED_BY_BINDING = "valueUpdatedByBinding"
    const val DID_CREATE = "didCreate"
    const val TILE_CLICK = "tileClick"
    /**
     * WILL_CREATE is "willCreate" while Lifecycle.WILL_CREATE is "WillCreate", again differing
     * only by the case of the first letter.
     */
    const val WILL_CREATE = "willCreate"

    const val ON_SELECT = "onSelect"
    /**
     * FOCUS and BLUR are separate strings from ON_FOCUS and ON_BLUR further down, so "focus" never
     * equals "onFocus".
     */
    const val FOCUS = "focus"
    const val BLUR = "blur"
    const val CHANGE = "change"
    const val CLICK = "click"
    const val ON_VALUE_CHANGED = "onValueChanged"
    const val ON_CLICK = "onClick"
    const val ON_SUBMIT = "onSubmit"
    const val UI_MODE_CHANGED = "uiModeChanged"

    // Debug Console JS --> Native events
    const val CREATE = "create"
    const val CONNECTIVITY_CHANGE = "connectivityChange"
    const val COMPONENT_CREATION_DONE = "componentCreationDone"
    const val FONT_SCALE_CHANGED = "fontScaleChanged"
    const val DEBUG_CONSOLE_CLEARED = "debugConsoleCleared"
    const val ERROR = "error"
    const val DEBUG_MSG_RECEIVED = "debugMsgReceived"
    const val UPDATE_SETTINGS_FOR_PAGE = "updateSettingsForPage"
    /**
     * This value starts with an upper-case letter, unlike its neighbours, so a lower-case spelling
     * will not match it.
     */
    const val NAVIGATED_BEFORE_PAGE_LOAD = "NavigatedBeforePageLoad"
    /**
     * ON_TEXT_CHANGED ("onTextChanged") and TEXT_CHANGED ("textChanged") below are different
     * strings.
     */
    const val ON_TEXT_CHANGED = "onTextChanged"

    // Native Side events take JS_prefix
    object Lifecycle {
        const val REFRESH = "Refresh"
        const val RESUMED = "resumed"
        const val DESTROYED = "destroyed"
        const val CREATED = "Created"
        const val WILL_CREATE = "WillCreate"
        /**
         * The colons are part of the plain string value and get no special handling in this
         * object.
         */
        const val RENDERED_COMPLETE = "Rendered:Complete"
        const val RENDERED_CRITICAL = "Rendered:Critical"
        const val RENDERED_ROOT_PAGE = "Page:Complete"
        /**
         * RESOURCE_LOADED is a format template, so String.format(RESOURCE_LOADED, "fonts") gives
         * "Resource:fonts:Loaded"; used without formatting, it keeps the literal %s.
         */
        const val RESOURCE_LOADED = "Resource:%s:Loaded"
    }

    // Selection component related
    const val ON_OPTION_SELECT = "onOptionSelect"
    const val ON_OPTION_DESELECT = "onOptionDeselect"

    // Page Framework related
    const val ON_CHANGED_TO_LANDSCAPE = "onChangedToLandscape"
    const val ON_CHANGED_TO_PORTRAIT = "onChangedToPortrait"
    const val ON_SWITCH_TOGGLED = "onSwitchToggled"

    // Mealbar Component
    const val ON_UPDATE = "onUpdate"

    // Video view events
    const val PLAYBACK_ENDED = "playbackEnded"
    const val PLAYBACK_PAUSED = "playbackPaused"
    const val PLAYBACK_STARTED = "playbackStarted"
    const val PLAYBACK_STOPPED = "playbackStopped"
    const val SEEK_ENDED = "seekEnded"
    const val SEEK_STARTED = "seekStarted"
    const val PROGRESS_UPDATE = "progressUpdate"
    const val IS_SEEKING = "isSeeking"

    // Debug console related
    const val DID_EXECUTE = "didExecute"
    const val WILL_EXECUTE = "willExecute"

    // Expand collapsible component events
    const val ON_DATA_TAPPED = "onDataTapped"
    const val ON_DISABLED_DATA_TAPPED = "onDisabledDataTapped"

    // Events used for RootApp Emitter
    const val ON_MARKETPLACE_SWITCH = "onMarketplaceSwitch"

    // Locale-related events
    const val LOCALE_CHANGED = "localeChanged"

    // Input Text related events
    const val INPUT_ACTION_EXECUTED = "inputActionExecuted"
    const val TEXT_CHANGED = "textChanged"
    const val FILTER = "filter"
    /**
     * SCROLL is "scroll" and SCROLLED below is "scrolled"; they are separate values.
     */
    const val SCROLL = "scroll"
    const val VALIDATION_FAILED = "validationFailed"
    const val VALIDATION_SUCCEEDED = "validationSucceeded"

    //upload photo related
    const val ALEXANDRIA_UPLOAD_FAILURE = "alexandriaUploadFailure"
    const val ALEXANDRIA_UPLOAD_SUCCESS = "alexandriaUploadSuccess"
    const val PHOTO_CAPTURE_FINISHED_FAILURE = "photoCaptureFinishedFailure"
    const val PHOTO_CAPTURE_FINISHED_SUCCESS = "photoCaptureFinishedSuccess"

    // Tab component-related events
    const val TAB_SELECTED = "tabSelected"

    // Viewpager component-related events
    const val SCROLLED = "scrolled"
    const val SCROLL_BEGIN = "scrollBegin"
    const val SCROLL_END = "scrollEnd"

    //Orientation changed
    const val ORIENTATION_CHANGED = "orientationChanged"

    // Workflow completed
    const val WORKFLOW_COMPLETED = "workflowCompleted"

    // Alert component-related Events
    const val ON_FILTER_LABEL_UPDATE = "onFilterLabelUpdate"
    const val ON_SORT_LABEL_UPDATE = "onSortLabelUpdate"
    const val ON_COUNT_UPDATE = "onCountUpdate"

    // Expander Component events
    const val ON_KEY_REMOVE = "onKeyRemove"

    // BottomSheet
    const val ON_SHEET_STATE_CHANGED = "onSheetStateChanged"

    // Native Events
    const val SCREEN_TOGGLED = "screenToggled"
    const val DID_SHOW_OVERLAY = "didShowOverlay"
    const val WILL_SHOW_OVERLAY = "willShowOverlay"
    const val DID_LOCK = "didLock"

    // Logger events
    const val NO_NETWORK_ERROR = "noNetworkError"
    const val UNKNOWN_ERROR = "unknownError"
    const val SHAKE_DETECTED = "shakeDetected"
    const val ON_KEY_VALUE_CHANGE = "onKeyValueChange"

    // ActionBarComponent/ToolbarComponent events
    const val ON_BACK = "onBack"
    /**
     * ON_BACK is "onBack", which is a different string from BACK ("back") further down.
     */
    const val ON_BLUR = "onBlur"
    const val ON_FOCUS = "onFocus"
    const val TITLE_CHANGE = "titleChange"

    // Component specific events
    const val VIEW_DETACHED = "viewDetached"
    const val VIEW_WILL_APPEAR = "viewWillAppear"
    const val IMAGE_LOADED = "imageLoaded"
    const val TEXT_LAYOUT_CHANGED = "textLayoutChanged"
    const val VERTICAL_SCROLL_VIEW_CREATED = "verticalScrollViewCreated"
    const val ON_VISIBILITY_CHANGE = "onVisibilityChange"
    const val LINK_PRESS = "linkPress"

    //Walkthrough Component events
    const val BACK = "back"
    const val DOUBLE_CLICK = "doubleClick"
    const val LONG_PRESS = "longPress"
    /**
     * The value is in the past tense, propertyChanged, although the name says PROPERTY_CHANGE.
     */
    const val PROPERTY_CHANGE = "propertyChanged"
    const val SEARCH = "search"
    const val SORT = "sort"
    const val SWIPE = "swipe"
    /**
     * This value is a separate string from PROPERTY_CHANGE's propertyChanged.
     */
    const val ON_RUNTIME_PROPERTIES_CHANGE = "onRuntimePropertiesChange"
}
