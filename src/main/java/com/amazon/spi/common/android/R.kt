package com.amazon.spi.common.android

import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue

class R {
    class id
    class anim
    class integer {
        companion object {
            @JvmStatic
            fun <T : Any> NotNullLazyValue<T>.getValue(p: KProperty<*>): T = invoke()
        }
    }
}
