/*
 * Checks bottom sheet commands and passes them on to a native sheet view, which is built lazily
 * through the view creator. runCommand picks a branch by command name. For launchBottomSheet it
 * runs validateLaunchCommand and validateModel before it hands the parameters to view.launch. Each
 * failed check sends a level 0 debug message and yields false. navigateBack fires onBack on the
 * root component, and this component subscribes to onBack so that it can stop that event from
 * propagating.
 */
package com.amazon.mosaic.common.lib.ui.bottomsheet

import com.amazon.mosaic.common.crossplatform.uri.Uri
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.CommandRunner
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.factory.IViewCreator
import com.amazon.mosaic.common.lib.utils.CommandUtils

/**
 * nativeViewParams reaches the view creator under "extra". The default delegate uses "BottomSheet"
 * as both type and id.
 */
class BottomSheetComponent(
    var viewCreator: IViewCreator?,
    val delegate: ComponentDelegate<BottomSheetConfig> =
        ComponentDelegate(BottomSheetConfig(), typeFetcher = {"BottomSheet"}, idFetcher = {"BottomSheet"}), var nativeViewParams: MutableMap<String, Any>
) :
    CommandRunner,
    ComponentInterface<BottomSheetConfig> by delegate,
    EventSubscriber {

    object BottomSheetConfigKeys {
        const val MaxHeight = "maxHeight"
        const val LaunchHeight = "launchHeight"
        const val MinHeight = "minHeight"
        const val Body = "body"
        const val Sticky = "sticky"
    }

    init {
        delegate.delegatingComp = this
        delegate.apply {
            // These names are added to the commands the delegate already supports. runCommand
            // handles only these four names.
            supportedCommands += (
                setOf(
                    "launchBottomSheet",
                    "closeSheet",
                    "setSheetHeight",
                    "navigateBack"
                )
            )
        }

        addEventSubscriber(this, "onBack")
    }

    // Builds a fresh default delegate, so callers can pass the view params without also passing a
    // delegate.
    internal constructor(
        creator: IViewCreator?,
        viewParams: MutableMap<String, Any>
    ) : this(
        creator,
        ComponentDelegate(BottomSheetConfig(), typeFetcher = {"BottomSheet"}, idFetcher = {"BottomSheet"}),
        viewParams
    )

    private fun areSuffixesValid(vararg paramsToCheck: String): Boolean {
        return paramsToCheck.all { param ->
            endsWithDpOrPercent(param)
        }
    }

    // Keeps only the digit characters, so "50%" gives 50, "-10dp" gives 10 and "1.5dp" gives 15. A
    // string with no digits gives null.
    private fun convertDimensionToInt(dimension: String): Int? {
        return dimension
            .filter { it.isDigit() }
            .toIntOrNull()
    }

    // The dp check ignores case, so "50DP" passes, but % is matched exactly.
    private fun endsWithDpOrPercent(dimension: String): Boolean {
        return (dimension.lowercase().endsWith("dp") || dimension.endsWith("%"))
    }

    private fun endsWithPercent(dimension: String): Boolean {
        return (dimension.endsWith("%"))
    }

    private fun isInvalidHeight(
        dimen: String,
        intVal: Int,
        dimenName: String,
        commandName: String
    ): Boolean {
        // Only percentages are range-checked, and a dp value of any size passes. For example,
        // "150%" gives 150, fails and sends a debug message.
        return (endsWithPercent(dimen) && isInvalidPercentage(intVal)).also { isInvalid ->
            if (isInvalid)
                sendErrorMessage("$dimenName  must be within range 0 to 100 for command  $commandName")
        }
    }

    private fun isInvalidPercentage(intVal: Int): Boolean {
        return (intVal > 100 || intVal < 0)
    }

    // Always yields false after it sends the message, so callers can return the call directly.
    private fun sendErrorMessage(message: String) =
        CommandUtils.sendDebugMessage(message, 0).let { false }

    private fun validateLaunchCommand(command: Command): Boolean {
        // A null uri or model returns false without a debug message.
        val uri = command.getParameter("uri") as String? ?: return false
        val model = command.getParameter("model")
                as MutableMap<String, Any>? ?: return false

        // validateModel runs first and may send its own messages, but a blank uri is reported
        // before the general model error.
        val isModelValid = validateModel(model)
        if (!(uri.isNotEmpty() && !uri.isBlank())) {
            return sendErrorMessage("uri parameter is invalid for command launchBottomSheet")
        }
        // An unparsable uri or one without scheme fails without a debug message
        val scheme = Uri.parse(uri)?.scheme ?: return false
        val isUriValid = scheme.isNotEmpty() && !scheme.isBlank()

        if (!isModelValid) {
            return sendErrorMessage("model parameter is invalid for command launchBottomSheet")
        }

        // Reached only when the model is valid. An empty or blank scheme then sends the uri error.
        return isUriValid.takeIf { it } ?: sendErrorMessage("uri parameter is invalid for command launchBottomSheet")
    }

    // All three heights must be strings that end in dp or % and contain digits. Percentages must
    // also fall within 0 to 100.
    private fun validateModel(model: MutableMap<String, Any>): Boolean {
        val maxHeight = model["maxHeight"] as String? ?: return false
        val launchHeight = model["launchHeight"] as String? ?: return false
        val minHeight = model["minHeight"] as String? ?: return false

        val strings = areSuffixesValid(maxHeight, launchHeight, minHeight)
        if (!strings) {
            return sendErrorMessage("Model value  must specify dp or % for command  launchBottomSheet")
        }
        val maxHeightVal = convertDimensionToInt(maxHeight) ?: return false
        val launchHeightVal = convertDimensionToInt(launchHeight) ?: return false
        val minHeightVal = convertDimensionToInt(minHeight) ?: return false

        if (isInvalidHeight(maxHeight, maxHeightVal, BottomSheetConfigKeys.MaxHeight, "launchBottomSheet")) {
            return false
        } else if (isInvalidHeight(minHeight, minHeightVal, BottomSheetConfigKeys.MinHeight, "launchBottomSheet")) {
            return false
        } else if (isInvalidHeight(launchHeight, launchHeightVal, BottomSheetConfigKeys.LaunchHeight, "launchBottomSheet")) {
            return false
        } else if (endsWithPercent(maxHeight) == endsWithPercent(minHeight) && !(maxHeightVal >= minHeightVal)) {
            return sendErrorMessage("Max height must be >= Min height for command  launchBottomSheet")
        }
        return true
    }

    private fun validateSheetHeight(height: String): Boolean {
        // Only these five named states are accepted, so setSheetHeight rejects dp or % values.
        return (height == "max_height" ||
                height == "min_height" ||
                height == "launch_height" ||
                height == "fullscreen" ||
                height == "minimized")
    }

    override fun onEvent(event: Event?) {
        // Marks any onBack event delivered here to stop propagation and ignores all other events.
        when (event?.name) {
            "onBack" -> {
                event.isStopPropagation = true
            }
        }
    }

    override fun runCommand(command: Command): Boolean {
        when (command.name) {
            "launchBottomSheet" -> {
                if (validateLaunchCommand(command)) {
                    // Passes the full command parameters to the view, not only uri and model.
                    view.launch(command.parameters)
                    return true
                }
                return sendErrorMessage("Validation failed for parameters of command launchBottomSheet")
            }

            "navigateBack" -> {
                // Returns false when a handler sets isCancelAction.
                val event = Event.createEvent("onBack")
                view.getRootComp().fireEvent(event)
                if (!event.isCancelAction) {
                    // When back is not handled, then minimize the sheet
                    view.setHeight("minimized")
                    return true
                }
                return false
            }

            "closeSheet" -> {
                view.dismiss()
                return true
            }

            "setSheetHeight" -> {
                // A null height returns false without a debug message.
                val height = command.getParameter("height") as String? ?: return false

                return if (validateSheetHeight(height)) {
                    view.setHeight(height)
                    true
                } else {
                    sendErrorMessage("height parameter is invalid for command setSheetHeight")
                }
            }
        }
        return false
    }

    /**
     * Callback invoked when bottom sheet transitioned to full screen
     */
    fun onFullScreen() {
    }

    /**
     * Callback invoked when bottom sheet transitioned to minimized
     */
    fun onMinimize() {
    }
    // Built on first access. The cast is non-nullable, so a null or non-INativeBottomSheet result
    // from the creator throws at that point.
    val view: INativeBottomSheet by lazy {
        viewCreator?.create(mutableMapOf("component" to this, "extra" to nativeViewParams)) as INativeBottomSheet
    }
}
