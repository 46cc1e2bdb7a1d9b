/*
 * Lists, by fully qualified name, the constant-holder classes whose public static String and enum
 * values are exposed to scripts. PFScriptEvaluator loads each name with Class.forName and skips
 * any class that cannot be found. It files each class's values under that class's simple name
 * inside the PF.Constants global, so adding a class here is enough to make its constants reachable
 * from scripts.
 */
package com.amazon.mosaic.common.lib.grout

import com.amazon.mosaic.common.constants.commands.Commands
import com.amazon.mosaic.common.constants.commands.InputTypes
import com.amazon.mosaic.common.constants.commands.ParameterNames
import com.amazon.mosaic.common.constants.commands.ParameterValues
import com.amazon.mosaic.common.constants.commands.RuntimeParameterNames
import com.amazon.mosaic.common.constants.components.AudioTypes
import com.amazon.mosaic.common.constants.components.ComponentTypes
import com.amazon.mosaic.common.constants.components.LayoutParams
import com.amazon.mosaic.common.constants.events.EventNames
import com.amazon.mosaic.common.constants.format.DateTime
import com.amazon.mosaic.common.constants.ids.ExpanderComponentIds
import com.amazon.mosaic.common.constants.metrics.CommandMetrics
import com.amazon.mosaic.common.constants.metrics.ComponentMetrics
import com.amazon.mosaic.common.constants.metrics.VideoComponentMetricName
import com.amazon.mosaic.common.constants.metrics.VideoComponentMetricValue
import com.amazon.mosaic.common.constants.metrics.WebviewMetrics
import com.amazon.mosaic.common.constants.model.StrEncodings
import com.amazon.mosaic.common.constants.navigation.AnimationType
import com.amazon.mosaic.common.constants.protocols.Methods
import com.amazon.mosaic.common.constants.protocols.Protocols
import com.amazon.mosaic.common.constants.protocols.StatusCodes
import com.amazon.mosaic.common.constants.types.SelectionType
import com.amazon.sellermobile.appcomp.AppCompCommands
import com.amazon.sellermobile.appcomp.AppCompParameterNames
import com.amazon.sellermobile.appcomp.CacheRecord
import com.amazon.sellermobile.appcomp.SellerEventNames
import com.amazon.sellermobile.appcomp.SellerParameterNames

/**
 * Holds no state beyond the list, which is read each time PFScriptEvaluator.registerGlobal builds
 * its Constants map.
 */
object GroutConstantsFiles {
    /**
     * Entries are String? because qualifiedName is null for local or anonymous classes. Loaded
     * results are merged by simple name, so two classes sharing a simple name collide and the
     * later one in this list replaces the earlier. For example, a second class named Commands from
     * another package would hide this one.
     */
    val groutConstantsFileList: List<String?> = listOf(
        Commands::class.qualifiedName,
        InputTypes::class.qualifiedName,
        ParameterNames::class.qualifiedName,
        ParameterValues::class.qualifiedName,
        RuntimeParameterNames::class.qualifiedName,
        AudioTypes::class.qualifiedName,
        ComponentTypes::class.qualifiedName,
        LayoutParams::class.qualifiedName,
        EventNames::class.qualifiedName,
        DateTime::class.qualifiedName,
        ExpanderComponentIds::class.qualifiedName,
        CommandMetrics::class.qualifiedName,
        ComponentMetrics::class.qualifiedName,
        VideoComponentMetricName::class.qualifiedName,
        VideoComponentMetricValue::class.qualifiedName,
        WebviewMetrics::class.qualifiedName,
        StrEncodings::class.qualifiedName,
        AnimationType::class.qualifiedName,
        Methods::class.qualifiedName,
        Protocols::class.qualifiedName,
        StatusCodes::class.qualifiedName,
        SelectionType::class.qualifiedName,
        AppCompCommands::class.qualifiedName,
        AppCompParameterNames::class.qualifiedName,
        CacheRecord::class.qualifiedName,
        SellerEventNames::class.qualifiedName,
        SellerParameterNames::class.qualifiedName
    )
}
