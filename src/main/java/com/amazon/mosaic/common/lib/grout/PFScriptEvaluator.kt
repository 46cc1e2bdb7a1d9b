/*
 * Exposes a script global named PF and runs command scripts through the shared Mosaic evaluator.
 * The first access to the object triggers init, which calls registerGlobal. That builds PF from
 * three sources: a debug log function, a Constants tree gathered by reflection from the classes in
 * GroutConstantsFiles, and entries copied from the evaluator's existing Mosaic and console
 * globals. evaluateScript then runs scripts synchronously against a caller-supplied context.
 */
package com.amazon.mosaic.common.lib.grout

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ImmutableContextContainer
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.evaluator.MosaicScriptEvaluator
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.sellermobile.models.pageframework.shared.CommandScript
import java.lang.reflect.Modifier
import kotlinx.coroutines.runBlocking

object PFScriptEvaluator {

    private const val TAG = "PFScriptEvaluator"
    private const val PF_NAME = "PF"
    private const val PF_LOG = "log"
    private const val PF_CONSTANTS = "Constants"

    /**
     * Lazy, so Mosaic.evaluator is first read when init runs registerGlobal; Mosaic must therefore
     * be ready before this object is first touched.
     */
    internal val groutEvaluator: MosaicScriptEvaluator by lazy { Mosaic.evaluator }
    internal val logger: Logger by lazy { Mosaic.logger }

    init {
        registerGlobal()
    }

    /**
     * Builds a map of a class's public static String and enum values, with each public nested
     * class recursively nested under its simple name. For example, a nested class Foo with a
     * String field BAR = "x" yields {"Foo": {"BAR": "x"}}. Fields of any other type are ignored.
     */
    private fun extractConstantsFromClass(clazz: Class<*>): Map<String, Any?> {
        val constants = mutableMapOf<String, Any?>()
        clazz.declaredFields.forEach { field ->
            if (Modifier.isStatic(field.modifiers) && Modifier.isPublic(field.modifiers)) {
                when {
                    field.get(null) is String -> {
                        constants[field.name] = field.get(null) as String
                    }

                    // Enum values are keyed by their toString() rather than the field name; for a
                    // plain enum constant the two match.
                    field.get(null) is Enum<*> -> {
                        constants[field.get(null).toString()] = field.get(null)
                    }
                }
            }
        }
        clazz.classes.forEach { nestedClass ->
            constants[nestedClass.simpleName] = extractConstantsFromClass(Class.forName(nestedClass.name))
        }
        return constants
    }

    /**
     * Classes that cannot be loaded are dropped, and the result maps each class's simple name to
     * its extracted constants.
     */
    private fun getAllGroutConstants(): Map<String, Any?> {
        return GroutConstantsFiles.groutConstantsFileList
            .mapNotNull {
                try {
                    Class.forName(it!!)
                } catch (e: ClassNotFoundException) {
                    null
                }
            }
            .map { clazz ->
                buildMap {
                    put(clazz.simpleName, extractConstantsFromClass(clazz))
                }
            }
            .flatMap { it.toList() }
            .toMap()
    }

    /**
     * Prefixes each ancestor's id, joined by dots, until a parent is not a ComponentInterface. For
     * example, c under b under a gives "a.b.c".
     */
    fun buildFullyQualifiedId(component: ComponentInterface<*>): String {
        var fullyQualifiedIdentifier = component.componentId
        var parent = component.getTargetParent()
        while (parent is ComponentInterface<*>) {
            fullyQualifiedIdentifier = "${parent.componentId}.$fullyQualifiedIdentifier"
            parent = parent.getTargetParent()
        }
        return fullyQualifiedIdentifier.toString()
    }

    fun evaluateScript(
        commandScript: CommandScript,
        context: ImmutableContextContainer,
        timeout: Long,
        mutableVariables: Set<String>
    ): Any? {
        // Blocks the calling thread until the evaluator finishes; timeout and mutableVariables are
        // passed through unchanged.
        return runBlocking {
            groutEvaluator.evaluateScript(commandScript.script, context, timeout, mutableVariables)
        }
    }

    fun registerGlobal() {

        // Takes exactly one String argument, writes it at debug level under TAG, and returns null;
        // other argument counts or types throw IllegalArgumentException.
        val pfFunctions = object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expecting 1 argument in call to log")
                }
                val logLevel = arguments[0]
                if (logLevel !is String) {
                    throw IllegalArgumentException("First argument in call to log expected to be String but was: $logLevel")
                } else {
                    logger.d(TAG, logLevel)
                    return null
                }
            }

            // The function uses no script context, so the parent context is not kept.
            override fun setParentContext(ctx: IContextContainer) {
                // do nothing
            }
        }
        val pfProperties = mutableMapOf<String, Any?>(
            PF_LOG to pfFunctions,
            PF_CONSTANTS to getAllGroutConstants()
        )
        // These lookups only succeed if the evaluator is an ExpressionEvaluator holding a map
        // under Mosaic. Entries are added after log and Constants, so same-named keys overwrite
        // them, and console entries in turn overwrite Mosaic ones.
        val mosaicGlobalVariables =
            (groutEvaluator as? ExpressionEvaluator)?.globalVariables?.get("Mosaic") as? Map<String, Any?>
        mosaicGlobalVariables?.let {
            pfProperties.putAll(it)
        }

        val consoleGlobalVariables =
            (groutEvaluator as? ExpressionEvaluator)?.globalVariables?.get("console") as? Map<String, Any?>
        consoleGlobalVariables?.let {
            pfProperties.putAll(it)
        }

        groutEvaluator.registerGlobal(PF_NAME, pfProperties)
    }
}
