/*
 * Holds process-wide Mosaic state: a root reactive context map, a component configuration, and the
 * current parser, tag replacer, metrics logger, logger, script evaluator and utility, each
 * starting with a default. initialize keeps the Application weakly, fills the root context with
 * time getters and application, system and device details, and then passes any non-null services
 * to the matching withXXX setter. The logger, metrics, parser and tag replacer setters also
 * register a creator in config.componentFactory under a fixed name, so scripts can reach that
 * service as a component. The evaluator setter and initialize both copy the evaluator into
 * ReactiveObject so the two stay in step. Every public setter returns Mosaic so calls can be
 * chained.
 */
package com.amazon.mosaic.common.lib

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.icu.util.Calendar
import android.icu.util.TimeZone
import android.os.Build

import com.amazon.grout.common.DynamicValueGetter
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.ReactiveObject
import com.amazon.mosaic.common.constants.RootContextSystemPlatform
import com.amazon.mosaic.common.constants.RootContextSystemTheme
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.component.factory.IComponentCreator
import com.amazon.mosaic.common.lib.component.factory.IViewCreator
import com.amazon.mosaic.common.lib.context.RootContext
import com.amazon.mosaic.common.lib.evaluator.MosaicScriptEvaluator
import com.amazon.mosaic.common.lib.logs.DefaultLogger
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.mosaic.common.lib.parser.NoopParser
import com.amazon.mosaic.common.lib.parser.ParserInterface
import com.amazon.mosaic.common.lib.tags.DefaultTagReplacer
import com.amazon.mosaic.common.lib.tags.TagReplacementInterface
import com.amazon.mosaic.common.lib.utility.NoopUtility
import com.amazon.mosaic.common.lib.utility.UtilityInterface
import com.amazon.mosaic.common.utils.UiUtils

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The top level Mosaic class that provides some static members for configuration
 */
object Mosaic {

    // Keep the reference to the application without leaking it
    private var _applicationContext: WeakReference<Application?> = WeakReference(null)
    /**
     * Null before initialize runs, and null again once the Application has been garbage collected,
     * so callers must handle null.
     */
    val applicationContext get() = _applicationContext.get()

    // The ROOT context
    val rootContext: ReactiveMap = ReactiveMap.asContext()

    // Mosaic library configuration
    val config = MosaicConfig()

    // Exposes configured utilities
    internal var _parser: ParserInterface = NoopParser()
    val parser get() = _parser

    /**
     * Each service field keeps its default until initialize or the matching withXXX call replaces
     * it; the public getters read the field on every access.
     */
    internal var _tagReplacer: TagReplacementInterface = DefaultTagReplacer.getInstance()
    val tagReplacer get() = _tagReplacer

    internal var _metrics: MetricLoggerInterface = DefaultMetricLogger()
    val metrics get() = _metrics

    internal var _logger: Logger = DefaultLogger()
    val logger get() = _logger

    private var _evaluator = MosaicScriptEvaluator()
    val evaluator get() = _evaluator

    private var _utility :UtilityInterface = NoopUtility()
    val utility get() = _utility

    /**
     * The result is epoch milliseconds minus the default time zone's offset at that instant; with
     * an offset of +3,600,000 ms (UTC+1) the value is one hour less than the current epoch time.
     */
    internal val utcTimeGetter = object : DynamicValueGetter {
        override fun getValue(): Any {

            // android.icu classes exist only from API 24, so older devices take the java.util
            // branch; both branches compute the same quantity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For API >= 24: Use android.icu.util.Calendar
                val calendar = Calendar.getInstance()
                return calendar.timeInMillis - TimeZone.getDefault().getOffset(calendar.timeInMillis)
            } else {
                // For API < 24: Use java.util.Calendar
                val nonSdkCalendar = java.util.Calendar.getInstance()
                return nonSdkCalendar.timeInMillis - java.util.TimeZone.getDefault().getOffset(nonSdkCalendar.timeInMillis)
            }
        }
    }

    /**
     * labelRes is 0 when the label is not a string resource, so the literal label is used instead.
     * If nonLocalizedLabel is also null, Kotlin's toString on null yields the text "null".
     */
    internal fun getApplicationName(context : Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes

        return if (stringId == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.getString(stringId)
    }

    internal fun getApplicationVersion(context : Context): String {
        try {
            // Passing 0 as the flags requests only the basic package info, which is enough to read
            // versionName.
            val applicationVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            if (applicationVersion != null) {
                return applicationVersion!!
            }
        } catch (ignore: PackageManager.NameNotFoundException) {
        }

        // Reached both when the package lookup throws NameNotFoundException and when versionName
        // is null.
        return "Unknown"
    }

    internal fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // This check is case-sensitive, which stops the manufacturer from appearing twice when the
        // model already carries it. For example, manufacturer "acme" with model "acme X1" gives
        // "Acme X1", and manufacturer "acme" with model "X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return model.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            }
        } else {
            return manufacturer.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            } + " " + model
        }
    }

    /**
     * getValue reads the clock at each call, so the root context keeps a getter that yields the
     * current time rather than a timestamp fixed at startup.
     */
    internal val localTimeGetter = object : DynamicValueGetter {
        override fun getValue(): Any {
            return System.currentTimeMillis()
            }
        }

    /**
     * Builds a RootContext with the application, system and device details and merges it into
     * rootContext through accessContext. The theme is set to DAY for both value and mode, and
     * height and width are the portrait dimensions converted from pixels to dp.
     */
    private fun initializeRootContext(application: Application) {
        rootContext.accessContext { context ->
            context.putAll(
                RootContext()
                .localTime(this@Mosaic.localTimeGetter)
                .utcTime(this@Mosaic.utcTimeGetter)
                .application(
                    name = getApplicationName(application),
                    version = getApplicationVersion(application)
                )
                .system(
                    platform = RootContextSystemPlatform.ANDROID,
                    osVersion = Build.VERSION.RELEASE,
                    fontScale = application.resources.configuration.fontScale,
                    locale = Locale.getDefault().toLanguageTag(),
                    themeValue = RootContextSystemTheme.DAY,
                    themeMode = RootContextSystemTheme.DAY,
                )
                .device(
                    name = getDeviceName(),
                    model = Build.MODEL,
                    dpi = application.resources.displayMetrics.density,
                    height = UiUtils.pixelsToDp(application, UiUtils.getPortraitHeight(application)),
                    width =  UiUtils.pixelsToDp(application, UiUtils.getPortraitWidth(application))
                )
                .build()
            )
        }
    }

    /**
     * Initializes mosaic along with other optional
     * dependencies and features
     * @param application
     * @param mli
     */
    @JvmOverloads
    fun initialize(application: Application,
               mli: MetricLoggerInterface? = null,
               logger: Logger? = null,
               tri: TagReplacementInterface? = null,
               pi: ParserInterface? = null,
               evaluator: MosaicScriptEvaluator? = null): Mosaic {
        // A weak reference means Mosaic never keeps the Application alive on its own.
        _applicationContext = WeakReference(application)

        // The root context is filled before any service is swapped, so it does not depend on which
        // services are passed in.
        initializeRootContext(application)

        // A null argument leaves the current service in place and registers no component for it.
        mli?.let { withMetrics(mli) }
        logger?.let { withLogger(logger) }
        tri?.let { withTagReplacer(tri) }
        pi?.let { withParser(pi) }
        evaluator?.let{ withEvaluator(evaluator)}

        // Even though we have default values here, we would still want
        // to set this because they may be updated through the withXXX methods
        ReactiveObject.evaluator = _evaluator
        return Mosaic
    }

    /**
     * Add list of components through the key - creator pair
     * @param compMap Map of components key and implementation
     */
    fun withComponents(compMap: Map<String, Pair<IComponentCreator, IViewCreator>>): Mosaic {
        // Each key is a component name, and its pair supplies the component creator and the view
        // creator, in that order.
        for (comp in compMap) {
            config.componentFactory.register(
                comp.component1(),
                comp.component2().first,
                comp.component2().second)
        }
        return Mosaic
    }

    /**
     * Add a specific evaluator to mosaic
     * @param evaluator
     */
    fun withEvaluator(evaluator: MosaicScriptEvaluator): Mosaic {
        // The field and ReactiveObject.evaluator are updated together so that both point at the
        // same evaluator.
        _evaluator = evaluator
        ReactiveObject.evaluator = evaluator
        return Mosaic
    }

    /**
     * Add a specific logger to mosaic
     *
     * @param logger Logger Interface with configuration and usage
     * @return this mosaic object
     */
    fun withLogger(logger: Logger): Mosaic {
        _logger = logger
        // Each call registers "Logger" again. The creator returns _logger as it stands at creation
        // time, so components created after a later withLogger call receive the newer logger.
        Mosaic.config.componentFactory.register("Logger", object : IComponentCreator {
            override fun create(
                params: Map<String, Any?>?,
                viewCreator: IViewCreator?,
                eventTargetInterface: EventTargetInterface?
            ): ComponentInterface<*> {
                return _logger
            }
        })
        return Mosaic
    }

    /**
     * Add a specific metrics logger to mosaic
     *
     * @param metrics MetricLoggerInterface with configuration and usage
     * @return return this Mosaic object
     */
    fun withMetrics(metrics: MetricLoggerInterface): Mosaic {
        _metrics = metrics
        // Works like the "Logger" registration: the creator returns whichever metrics logger is
        // current when the component is created.
        Mosaic.config.componentFactory.register("Metrics", object : IComponentCreator {
            override fun create(
                params: Map<String, Any?>?,
                viewCreator: IViewCreator?,
                eventTargetInterface: EventTargetInterface?
            ): ComponentInterface<*> {
                return _metrics
            }
        })
        return Mosaic
    }

    /**
     * Add a specific parser to mosaic
     *
     * @param parser ParserInterface with configuration and usage
     * @return this Mosaic object
     */
    fun withParser(parser: ParserInterface): Mosaic {
        _parser = parser
        // The "Parser" creator ignores its params, view creator and event target, and returns the
        // current _parser.
        Mosaic.config.componentFactory.register("Parser", object : IComponentCreator {
            override fun create(
                params: Map<String, Any?>?,
                viewCreator: IViewCreator?,
                eventTargetInterface: EventTargetInterface?
            ): ComponentInterface<*> {
                return _parser
            }
        })
        return Mosaic
    }

    /**
     * Add a specific tag replacer to mosaic
     *
     * @param tagReplacer TagReplacementInterface with configuration and usage
     * @return this Mosaic object
     */
    fun withTagReplacer(tagReplacer: TagReplacementInterface): Mosaic {
        _tagReplacer = tagReplacer
        // The "TagReplacer" creator likewise returns the tag replacer that is current when the
        // component is created.
        Mosaic.config.componentFactory.register("TagReplacer", object : IComponentCreator {
            override fun create(
                params: Map<String, Any?>?,
                viewCreator: IViewCreator?,
                eventTargetInterface: EventTargetInterface?
            ): ComponentInterface<*> {
                return _tagReplacer
            }
        })
        return Mosaic
    }

    /**
     * Add a specific utility to mosaic
     *
     * @param utility UtilityInterface with configuration and usage
     * @return this Mosaic object
     */
    fun withUtility(utility: UtilityInterface): Mosaic {
        // Unlike the other service setters, this one registers no component, so the utility is
        // reachable only through Mosaic.utility.
        _utility = utility
        return Mosaic
    }


}
