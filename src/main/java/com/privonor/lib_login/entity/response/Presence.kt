/*
 * Maps the "online" and "offline" wire strings to presence enum constants.
 */
package com.privonor.lib_login.entity.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Presence {
    @SerialName("online")
    ONLINE,

    @SerialName("offline")
    OFFLINE;
}
