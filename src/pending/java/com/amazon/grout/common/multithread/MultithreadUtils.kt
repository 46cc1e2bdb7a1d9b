@file:JvmName("MultithreadUtilsKt")

package com.amazon.grout.common.multithread

import com.amazon.mls.api.events.json.JsonSerializer

val groutLock = JsonSerializer()
