package de.bravelin.rooksdk.sdk.models

import kotlinx.serialization.Serializable

/**
 * PrivonorSetting must also be Serializable for this class to compile.
 */
@Serializable
data class AppSetting(
    val privonor: PrivonorSetting,
    val appId: Int
)
