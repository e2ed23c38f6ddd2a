/*
 * Holds do-not-disturb settings with an optional start and end time.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.LocalTime

data class DndResponse(
    val dndEnabled: Boolean = false,
    val scheduleEnabled: Boolean = false,
    @SerializedName("start") private val startTime: LocalTime? = DndWindowDefault.START.time,
    @SerializedName("end") private val endTime: LocalTime? = DndWindowDefault.END.time
) {
    /**
     * Gson skips Kotlin default arguments, so a missing key can leave these fields null, and the
     * getters then fall back to 18:00 and 09:00.
     */
    val start get() = startTime ?: DndWindowDefault.START.time
    val end get() = endTime ?: DndWindowDefault.END.time

    /**
     * The default window spans midnight, from 18:00 to 09:00 the next morning.
     */
    enum class DndWindowDefault(val time: LocalTime) {
        START(LocalTime.of(18, 0)),
        END(LocalTime.of(9, 0))
    }
}
