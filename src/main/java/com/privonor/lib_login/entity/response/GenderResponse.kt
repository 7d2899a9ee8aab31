/*
 * Maps the wire strings for gender, including "prefer not to answer", to enum constants.
 */
package com.privonor.lib_login.entity.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class GenderResponse {
    @SerialName("f")
    F,

    @SerialName("m")
    M,

    @SerialName("other")
    OTHER,

    @SerialName("prefer not to answer")
    PREFER_NOT_TO_ANSWER;
}
