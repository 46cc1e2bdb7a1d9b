/*
 * Maps method names to factories that build functions operating on a String receiver. A caller
 * looks up a name and calls the factory's invoke to get a new function object, then calls that
 * object with the call's arguments. Inside, each function reads the receiver from its inherited
 * `instance` property, throws IllegalArgumentException if it is null or the arguments have the
 * wrong count or type, and otherwise returns the result of the matching Kotlin String operation.
 * Some entries define their logic inline here, while the rest return a new instance of a named
 * function class.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * Stateless holder for the table, so every lookup shares the single map built when the object is
 * first accessed.
 */
object StringBaseValues {
    /**
     * Keys are the method names as written by callers, so a lookup is exact and case-sensitive:
     * "capitalize" is found but "Capitalize" is not. Each value is a factory rather than a
     * function so that every call site gets its own function object and its own `instance`
     * receiver.
     */
    val MAP_2 : Map<String, ExpressionEvaluator.InstanceFunctionFactory<String>> = mapOf(
        "capitalize" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            // Builds a new anonymous function object on each call, so a receiver stored in one
            // returned object is not seen by any other.
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        // The receiver must be set on the function object before this invoke runs;
                        // if it is still null the call fails here, before any arguments are
                        // checked.
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.capitalize")

                        // Any argument at all is rejected, so capitalize("x") fails rather than
                        // ignoring the extra value.
                        if(arguments.isNotEmpty()) {
                            throw IllegalArgumentException("Expecting 0 arguments in call to capitalize")
                        }

                        // The empty string is returned unchanged because indexing position 0 on it
                        // would throw.
                        return if (instance.isNotEmpty()) {
                            // Only the first character is uppercased and the rest is kept as is,
                            // so "hELLO" becomes "HELLO" and "hello world" becomes "Hello world".
                            instance[0].uppercaseChar() + instance.substring(1)
                        } else {
                            instance
                        }
                    }
                }
            }
        },
        "decapitalize" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            // The entries from here through replaceFirst only construct the named class, so each
            // call to invoke yields a fresh object just like the inline entries.
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringDecapitalizeFunction()
        },
        "charAt" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringCharAtFunction()
        },
        "endsWith" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringEndsWithFunction()
        },
        "startsWith" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringStartsWithFunction()
        },
        "toUpperCase" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringToUpperCaseFunction()
        },
        "toLowerCase" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringToLowerCaseFunction()
        },
        "replace" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringReplaceFunction()
        },
        "replaceFirst" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringReplaceFirstFunction()
        },
        "indexOf" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    /**
                     * Takes one or two arguments: the string to find, and an optional position
                     * where the search starts.
                     */
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.indexOf")

                        // Zero arguments or three or more arguments both fail with the same
                        // message.
                        if(arguments.isEmpty() || arguments.size > 2) {
                            throw IllegalArgumentException("Expecting 1 or 2 arguments in call to indexOf")
                        }

                        val searchString = arguments[0]
                        if(searchString !is String) {
                            throw IllegalArgumentException("Expecting first arg provided to indexOf to be a string but was: ${searchString}")
                        }

                        // Without a second argument the search starts at position 0, the first
                        // character.
                        val startIndex = if (arguments.size == 2) arguments[1] else 0
                        // Any Number is accepted for the start, and toInt truncates it, so 2.9
                        // behaves like 2.
                        if(startIndex !is Number) {
                            throw IllegalArgumentException("Expecting second arg provided to indexOf to be a number but was: ${startIndex}")
                        }

                        // The start must lie within plus or minus the receiver's length. For
                        // "banana" (length 6), starts from -6 through 6 pass, and 7 throws.
                        if(startIndex.toInt() > instance.length || startIndex.toInt() < -instance.length) {
                            throw IllegalArgumentException("Provided start index to indexOf is out of bounds: ${startIndex.toInt()}")
                        }

                        // The search is case-sensitive. For example, "banana".indexOf("an", 2)
                        // skips the match at 1 and returns 3, and a string that is not found gives
                        // -1.
                        return instance.indexOf(searchString, startIndex.toInt(), false)
                    }
                }
            }
        },
        "lastIndexOf" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.lastIndexOf")

                        // Same argument rules as indexOf: one search string plus an optional start
                        // position.
                        if(arguments.isEmpty() || arguments.size > 2) {
                            throw IllegalArgumentException("Expecting 1 or 2 arguments in call to lastIndexOf")
                        }

                        val searchString = arguments[0]
                        if(searchString !is String) {
                            throw IllegalArgumentException("Expecting first arg provided to lastIndexOf to be a string but was: ${searchString}")
                        }

                        // Without a start index the search runs backwards from the end of the string
                        val startIndex = if (arguments.size == 2) arguments[1] else instance.length
                        if(startIndex !is Number) {
                            throw IllegalArgumentException("Expecting second arg provided to lastIndexOf to be a number but was: ${startIndex}")
                        }

                        // Uses the same length bounds as indexOf. The default start equals the
                        // length, so it always passes this check.
                        if(startIndex.toInt() > instance.length || startIndex.toInt() < -instance.length) {
                            throw IllegalArgumentException("Provided start index to lastIndexOf is out of bounds: ${startIndex.toInt()}")
                        }

                        // Searches backwards from the start position and is case-sensitive. For
                        // "banana" and "an", the default start of 6 gives 3, while a start of 2
                        // gives 1.
                        return instance.lastIndexOf(searchString, startIndex.toInt(), false)
                    }
                }
            }
        },

        "substring" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.substring")

                        // Both ends are required; there is no one-argument form that runs to the
                        // end of the string.
                        if(arguments.size != 2) {
                            throw IllegalArgumentException("Expecting 2 arguments in call to substring")
                        }

                        val from = arguments[0]
                        if(from !is Number) {
                            throw IllegalArgumentException("First argument to substring expected to be a number but was: ${from}")
                        }

                        // The bounds checks run in order, from first, then to, then their relative
                        // order, so the first failing check decides the error message.
                        if(from.toInt() > instance.length || from.toInt() < -instance.length) {
                            throw IllegalArgumentException("Provided from to substring out of bounds: ${from.toInt()}")
                        }

                        val to = arguments[1]
                        if(to !is Number) {
                            throw IllegalArgumentException("Second argument to substring expected to be a number but was: ${to}")
                        }

                        if(to.toInt() > instance.length || to.toInt() < -instance.length) {
                            throw IllegalArgumentException("Provided 'to' index to substring out of bounds: ${to.toInt()}")
                        }

                        // Equal ends are allowed and produce an empty string, while to smaller
                        // than from is rejected here before the library call.
                        if(to.toInt() < from.toInt()) {
                            throw IllegalArgumentException("Provided 'to' index to substring is smaller than from: ${to.toInt()} -> ${from.toInt()}")
                        }

                        // The end index is exclusive, so "banana" with from 1 and to 4 returns
                        // "ana".
                        return instance.substring(from.toInt(), to.toInt())
                    }
                }
            }
        },

        // Conversion
        "toDouble" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.toDouble")

                        if(arguments.isNotEmpty()) {
                            throw IllegalArgumentException("Expecting 0 arguments in call to toDouble")
                        }

                        // Parses the whole receiver as a Double, so "3.5" gives 3.5. Text that is
                        // not a number makes the standard parser throw NumberFormatException, not
                        // IllegalArgumentException.
                        return instance.toDouble()
                    }
                }
            }
        },
        "toInt" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.toInt")

                        if(arguments.isNotEmpty()) {
                            throw IllegalArgumentException("Expecting 0 arguments in call to toInt")
                        }

                        // Despite the key name, the result is a Long, so values beyond the Int
                        // range such as "3000000000" parse. Input that is not an integer, such as
                        // "3.5", throws NumberFormatException.
                        return instance.toLong()
                    }
                }
            }
        },
        "toBoolean" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.toBoolean")

                        if(arguments.isNotEmpty()) {
                            throw IllegalArgumentException("Expecting 0 arguments in call to toBoolean")
                        }

                        // Returns true only when the receiver equals "true" ignoring case, so
                        // "TRUE" gives true, while "yes" or "1" gives false rather than an error.
                        return instance.toBoolean()
                    }
                }
            }
        },

        "trim" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.trim")

                        if(arguments.isNotEmpty()) {
                            throw IllegalArgumentException("Expecting 0 arguments in call to trim")
                        }

                        // Removes leading and trailing whitespace only; inner spaces are kept, so
                        // "  a b  " becomes "a b".
                        return instance.trim()
                    }
                }
            }
        },
        "contains" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.contains")

                        // Exactly one argument is required, and a null argument fails the type
                        // check that follows.
                        if(arguments.size != 1) {
                            throw IllegalArgumentException("Expecting 1 arguments in call to contains")
                        }

                        val substring = arguments[0]
                        if(substring !is String) {
                            throw IllegalArgumentException("Expecting substring provided to contains to be a string but was: ${substring}")
                        }

                        // The check is case-sensitive, so "Banana" contains "ana" but not "BAN".
                        // An empty argument always returns true.
                        return instance.contains(substring, false)
                    }
                }
            }
        },
        "length" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> {
                return object : ExpressionEvaluator.InstanceFunction<String>() {
                    override fun invoke(vararg arguments: Any?): Any {
                        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call String.length")

                        if(arguments.isNotEmpty()) {
                            throw IllegalArgumentException("Expecting 0 arguments in call to length")
                        }

                        // Returns the number of UTF-16 code units as an Int, so an empty receiver
                        // gives 0.
                        return instance.length
                    }
                }
            }
        },

        "split" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            // The remaining entries only construct their named classes; what arguments they take
            // and what they return is decided entirely by those classes.
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringSplitFunction()
        },
        "encode" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringEncodeFunction()
        },
        "decode" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringDecodeFunction()
        },
        "compress" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringCompressFunction()
        },
        "decompress" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringDecompressFunction()
        },
        "encrypt" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringEncryptFunction()
        },
        "decrypt" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringDecryptFunction()
        },

        "matches" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            // The final entry; any name not listed in this map has no factory here.
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringMatchesFunction()
        },
        "find" to object : ExpressionEvaluator.InstanceFunctionFactory<String> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<String> = StringFindFunction()
        }
    )
}
