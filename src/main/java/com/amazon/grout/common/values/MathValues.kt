package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import kotlin.math.acosh
import kotlin.math.asinh
import kotlin.math.atanh
import kotlin.math.log
import kotlin.random.Random

/**
 * A singleton holding only the table, so the map and its function objects are created once, on
 * first access to the object, and then reused by every lookup.
 */
internal object MathValues {
    /**
     * Keys are case-sensitive. A value is either a Double or a function object, so a caller must
     * check which kind it got before invoking it. mapOf keeps insertion order and gives read-only
     * access through the Map type.
     */
    val MAP_2: Map<String, Any> = mapOf<String, Any>(
        "E" to Math.E,
        "LN2" to Math.log(2.0),
        "LN10" to Math.log(10.0),
        "LOG2E" to 1.4426950408889634,
        "LOG10E" to 0.4342944819032518,
        "PI" to Math.PI,
        "SQRT1_2" to Math.sqrt(1.0 / 2),
        "SQRT2" to Math.sqrt(2.0),
        "abs" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any? {
                // Arity is checked before type so that a call with no arguments fails with this
                // message rather than with an index error when arguments[0] is read.
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to abs")
                }
                // Any Number passes here, including Long, Float and BigDecimal. A null argument
                // fails because null is not a Number.
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to abs to be a Number but was: " + arguments[0])
                }
                // An Int stays an Int, so abs(-3) returns the Int 3, while every other Number
                // becomes a Double, so abs(-3L) returns 3.0. Math.abs(Int.MIN_VALUE) returns
                // Int.MIN_VALUE itself because the positive value does not fit in an Int.
                return if (arguments[0] is Int) Math.abs((arguments[0] as Int)) as Any else Math.abs((arguments[0] as Number).toDouble())
            }
        },
        "acos" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to acos")
                }
                // Only a boxed Double passes; an Int such as 1 is rejected even though it is a
                // Number. Math.acos returns NaN instead of throwing for inputs outside -1.0..1.0.
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to acos to be a Double but was: " + arguments[0])
                }
                return Math.acos((arguments[0] as Double))
            }
        },
        "acosh" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to acosh")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to acosh to be a Double but was: " + arguments[0])
                }
                // kotlin.math.acosh is defined for x >= 1.0, so acosh(1.0) is 0.0 and any smaller
                // input gives NaN.
                val x = (arguments[0] as Double)
                return acosh(x)
            }
        },
        "asin" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to asin")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to asin to be a Double but was: " + arguments[0])
                }
                // The result lies in -PI/2..PI/2, and inputs outside -1.0..1.0 give NaN, as with
                // acos.
                return Math.asin((arguments[0] as Double))
            }
        },
        "asinh" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to asinh")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to asinh to be a Double but was: " + arguments[0])
                }
                // asinh is defined for every real input, so only NaN in gives NaN out, and
                // asinh(0.0) is 0.0.
                return asinh((arguments[0] as Double))
            }
        },
        "atan" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to atan")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to atan to be a Double but was: " + arguments[0])
                }
                // The result is in radians within -PI/2..PI/2, so atan(1.0) is PI/4.
                return Math.atan((arguments[0] as Double))
            }
        },
        "atanh" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to atanh")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to atanh to be a Double but was: " + arguments[0])
                }
                val x = (arguments[0] as Double)
                // Inputs of exactly 1.0 or -1.0 give positive or negative infinity, and inputs
                // beyond that range give NaN.
                return atanh(x)
            }
        },
        "atan2" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 2) {
                    throw IllegalArgumentException("Expected 2 arguments for call to atan2")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to atan2 to be a Double but was: " + arguments[0])
                }
                if (arguments[1] !is Double) {
                    throw IllegalArgumentException("Expected second argument to atan2 to be a Double but was: " + arguments[1])
                }
                // The first argument is the y coordinate and the second is x, so atan2(1.0, 1.0)
                // is PI/4 and atan2(1.0, -1.0) is 3*PI/4. Both must be boxed Doubles.
                return Math.atan2((arguments[0] as Double), (arguments[1] as Double))
            }
        },
        "cbrt" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to cbrt")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to cbrt to be a Double but was: " + arguments[0])
                }
                // Unlike sqrt, negative inputs have real results, so cbrt(-8.0) is -2.0.
                return Math.cbrt((arguments[0] as Double))
            }
        },
        "ceil" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to ceil")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to ceil to be a Double but was: " + arguments[0])
                }
                // The result stays a Double, so ceil(1.2) is 2.0 and ceil(-1.2) is -1.0.
                return Math.ceil((arguments[0] as Double))
            }
        },
        "clamp" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 3) {
                    throw IllegalArgumentException("Expected 3 arguments for call to clamp")
                }
                // Any Number is accepted for all three positions, and the positions may hold
                // different numeric types.
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to clamp to be a Number but was: " + arguments[0])
                }
                if (arguments[1] !is Number) {
                    throw IllegalArgumentException("Expected second argument to clamp to be a Number but was: " + arguments[1])
                }
                if (arguments[2] !is Number) {
                    throw IllegalArgumentException("Expected third argument to clamp to be a Number but was: " + arguments[2])
                }
                // Arguments are (min, value, max)
                val min = arguments[0] as Number
                val x = arguments[1] as Number
                val max = arguments[2] as Number
                var clamped: Number = x
                // The lower bound is tested first, and the bounds are not checked against each
                // other. With min greater than max, clamp(10, 5, 0) returns 10 and clamp(10, 20,
                // 0) returns 0. A NaN value fails both comparisons and comes back unchanged.
                if (x.toDouble() < min.toDouble()) {
                    clamped = min
                } else if (x.toDouble() > max.toDouble()) {
                    clamped = max
                }
                return clamped
            }
        },
        "cos" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to cos")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to cos to be a Double but was: " + arguments[0])
                }
                // The argument is in radians, so cos(Math.PI) is -1.0.
                return Math.cos((arguments[0] as Double))
            }
        },
        "cosh" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to cosh")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to cosh to be a Double but was: " + arguments[0])
                }
                // cosh grows fast and reaches Infinity for inputs of roughly 710 and above.
                return Math.cosh((arguments[0] as Double))
            }
        },
        "exp" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to exp")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to exp to be a Number but was: " + arguments[0])
                }
                // Computed as Math.E raised to the argument, so exp(0) gives 1.0, exp(1) gives
                // Math.E, and large arguments overflow to Infinity. Any Number is accepted.
                return Math.pow(Math.E, if (arguments[0] is Int) (arguments[0] as Int).toDouble() else (arguments[0] as Number).toDouble())
            }
        },
        "exp2" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to exp2")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to exp2 to be a Number but was: " + arguments[0])
                }
                // Computed as 2.0 to the power of the argument, so exp2(10) gives 1024.0 and
                // exp2(-1) gives 0.5.
                return Math.pow(2.0, if (arguments[0] is Int) (arguments[0] as Int).toDouble() else (arguments[0] as Number).toDouble())
            }
        },
        "expm1" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to expm1")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to expm1 to be a Number but was: " + arguments[0])
                }
                // Computed by raising Math.E to the argument and then subtracting 1, so expm1(0)
                // gives 0.0 and expm1(1) gives about 1.718.
                return if (arguments[0] is Int) Math.pow(Math.E, (arguments[0] as Int).toDouble()) - 1 else Math.pow(Math.E, (arguments[0] as Number).toDouble()) - 1
            }
        },
        "float" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to float")
                }
                // Only a String is parsed; passing a number that is already numeric fails here.
                if (arguments[0] !is String) {
                    throw IllegalArgumentException("Expected first argument to float to be a String but was: " + arguments[0])
                }
                val string = (arguments[0] as String)
                // Only the last character is inspected. An empty string makes the index -1, and
                // reading it throws StringIndexOutOfBoundsException before any parsing starts.
                val isPercent = string[string.length - 1] == '%'
                return if (isPercent) {
                    string.substring(0, string.length - 1).toDouble() / 100
                } else {
                    string.toDouble()
                }
            }
        },
        "floor" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to floor")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to floor to be a Double but was: " + arguments[0])
                }
                // floor rounds toward negative infinity, so floor(-1.5) is -2.0 while floor(1.5)
                // is 1.0.
                return Math.floor((arguments[0] as Double))
            }
        },
        "hypot" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                // There is no arity check. With no arguments the sum stays 0.0 and the result is
                // 0.0, and with any number of arguments each is squared and added.
                var sum = 0.0.toDouble()
                for (i in arguments.indices) {
                    val value = arguments[i]
                    if (value !is Number) {
                        throw IllegalArgumentException("Expected argument at index: $i to hypot to be a Number but was: $value")
                    }
                    // hypot(3, 4) adds 9.0 and 16.0 and returns 5.0. Squaring very large values
                    // overflows, so an argument of 1e200 makes the sum Infinity and the result
                    // Infinity.
                    sum += value.toDouble() * value.toDouble()
                }
                return Math.sqrt(sum.toDouble())
            }
        },
        "int" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                // One argument parses in base 10, and a second argument supplies the radix.
                if (arguments.isEmpty() || arguments.size > 2) {
                    throw IllegalArgumentException("Expected exactly 1 or 2 arguments for call to int")
                }
                if (arguments[0] !is String) {
                    throw IllegalArgumentException("Expected first argument to int to be a String but was: " + arguments[0])
                }
                // The default radix is the Int 10. A supplied radix may be any Number and is
                // truncated by toInt, so 16.0 works as 16.
                val radix = if (arguments.size > 1) arguments[1] else 10
                if (radix !is Number) {
                    throw IllegalArgumentException("Expected second argument to int to be a Int but was: $radix")
                }
                val x = arguments[0].toString()
                // int("ff", 16) returns the Int 255 and int("-12") returns -12. Invalid digits or
                // a value outside the Int range throw NumberFormatException. A radix outside 2..36
                // throws IllegalArgumentException from toInt.
                return x.toInt(radix.toInt())
            }
        },
        "isfinite" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to isfinite")
                }
                // Unlike isinf and isnan, a non-Number such as a String or null yields false
                // instead of an exception.
                if (arguments[0] !is Number) {
                    return false
                }
                val x = (arguments[0] as Number).toDouble()
                // NaN and both infinities are not finite; every Int or Long converts to a finite
                // Double and gives true.
                return x.isFinite()
            }
        },
        "isinf" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to isinf")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to isinf to be a Number but was: " + arguments[0])
                }
                return (arguments[0] as Number).toDouble().isInfinite()
            }
        },
        "isnan" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to isnan")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to isnan to be a Number but was: " + arguments[0])
                }
                // Integer types never convert to NaN, so only a Double or Float NaN gives true
                // here.
                return (arguments[0] as Number).toDouble().isNaN()
            }
        },
        "log" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to log")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to log to be a Number but was: " + arguments[0])
                }
                // kotlin.math.log with base Math.E is the natural logarithm, so log(1) gives 0.0,
                // log(0) gives -Infinity and negative inputs give NaN.
                return log((arguments[0] as Number).toDouble(), Math.E)
            }
        },
        "log1p" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to log1p")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to log1p to be a Number but was: " + arguments[0])
                }
                // One is added before the logarithm is taken, so log1p(0) gives 0.0 and log1p(-1)
                // gives -Infinity.
                return log((arguments[0] as Number).toDouble() + 1, Math.E)
            }
        },
        "log10" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to log10")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to log10 to be a Number but was: " + arguments[0])
                }
                // The base-10 result comes from a logarithm with an explicit base, so log10(1000)
                // is close to 3.0 and log10(0.01) is close to -2.0.
                return log((arguments[0] as Number).toDouble(), 10.0)
            }
        },
        "log2" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to log2")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to log2 to be a Number but was: " + arguments[0])
                }
                // log2(8) is close to 3.0, and log2(0.5) is close to -1.0. Zero gives -Infinity
                // and negative inputs give NaN.
                return log((arguments[0] as Number).toDouble(), 2.0)
            }
        },
        "max" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                // The search starts from the most negative finite Double, so max() with no
                // arguments returns -Double.MAX_VALUE. The result is always a Double, so max(1, 5,
                // 3) gives 5.0.
                var max = -Double.MAX_VALUE
                for (i in arguments.indices) {
                    val arg = arguments[i]
                    if (arg !is Number) {
                        throw IllegalArgumentException("Expected argument at index: $i to max to be a Number but was: $arg")
                    }
                    val value = arg
                    // The comparison is strict, and NaN fails it, so NaN arguments are skipped. A
                    // lone -Infinity argument also fails it, so the result stays at
                    // -Double.MAX_VALUE.
                    if (value.toDouble() > max) {
                        max = value.toDouble()
                    }
                }
                return max
            }
        },
        "min" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                // The search starts from Double.MAX_VALUE, so min() with no arguments returns
                // Double.MAX_VALUE and min(4, 2.5) gives 2.5.
                var min = Double.MAX_VALUE
                for (i in arguments.indices) {
                    val arg = arguments[i]
                    if (arg !is Number) {
                        throw IllegalArgumentException("Expected argument at index: $i to min to be a Number but was: $arg")
                    }
                    val value = arg
                    // NaN fails the comparison and is skipped, and a lone +Infinity argument
                    // leaves the result at Double.MAX_VALUE.
                    if (value.toDouble() < min) {
                        min = value.toDouble()
                    }
                }
                return min
            }
        },
        "pow" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 2) {
                    throw IllegalArgumentException("Expected 2 argument for call to pow")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to pow to be a Number but was: " + arguments[0])
                }
                if (arguments[1] !is Number) {
                    throw IllegalArgumentException("Expected second argument to pow to be a Number but was: " + arguments[1])
                }
                // Both operands may be any Number, and the result is always a Double, so pow(2,
                // 10) gives 1024.0 rather than an Int.
                return Math.pow((arguments[0] as Number).toDouble(), (arguments[1] as Number).toDouble())
            }
        },
        "random" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                // All arguments are ignored, including their count. The value comes from Kotlin's
                // default Random generator and lies in [0.0, 1.0).
                return Random.nextDouble()
            }
        },
        "round" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to round")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to round to be a Double but was: " + arguments[0])
                }
                // Math.rint rounds halves to the nearest even whole number and returns a Double,
                // so round(2.5) gives 2.0, round(3.5) gives 4.0 and round(-2.5) gives -2.0.
                return Math.rint((arguments[0] as Double))
            }
        },
        "sign" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to sign")
                }
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException("Expected first argument to sign to be a Number but was: " + arguments[0])
                }
                val x = (arguments[0] as Number).toDouble()
                // The result is an Int, not a Double, so sign(-7.5) gives -1 and sign(3) gives 1.
                // Negative zero equals 0.0 here, so sign(-0.0) gives 0.
                return if (x == 0.0) 0 else if (x > 0) 1 else -1
            }
        },
        "sin" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to sin")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to sin to be a Double but was: " + arguments[0])
                }
                // The argument is in radians, so sin(Math.PI / 2) is 1.0.
                return Math.sin((arguments[0] as Double))
            }
        },
        "sinh" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to sinh")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to sinh to be a Double but was: " + arguments[0])
                }
                // Like cosh, sinh overflows for large inputs, giving Infinity or -Infinity
                // depending on the sign of the argument.
                return Math.sinh((arguments[0] as Double))
            }
        },
        "sqrt" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to sqrt")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to sqrt to be a Double but was: " + arguments[0])
                }
                // Negative inputs give NaN rather than an exception, and sqrt(-0.0) returns -0.0.
                return Math.sqrt((arguments[0] as Double))
            }
        },
        "tan" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to tan")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to tan to be a Double but was: " + arguments[0])
                }
                // The argument is in radians; tan(Math.PI / 4) is close to 1.0, and tan has no
                // exact pole because PI / 2 is not exactly representable.
                return Math.tan((arguments[0] as Double))
            }
        },
        "tanh" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to tanh")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to tanh to be a Double but was: " + arguments[0])
                }
                // The result always lies within -1.0..1.0, reaching exactly 1.0 for large positive
                // inputs.
                return Math.tanh((arguments[0] as Double))
            }
        },
        "trunc" to object : ExpressionEvaluator.Function {
            override operator fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 argument for call to trunc")
                }
                if (arguments[0] !is Double) {
                    throw IllegalArgumentException("Expected first argument to trunc to be a Double but was: " + arguments[0])
                }
                val x = (arguments[0] as Double)
                // NaN and infinities are returned as given, since they have no fractional part to
                // drop.
                return if (x.isNaN() || x.isInfinite()) {
                    x
                } else if (x > 0) {
                    Math.floor(x)
                } else {
                    Math.ceil(x)
                }
            }
        })
}
