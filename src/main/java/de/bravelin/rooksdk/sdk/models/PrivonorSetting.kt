/*
 * Serializable data record of project, merchant and login project ids, plus an optional app id
 * that stays reassignable.
 */
package de.bravelin.rooksdk.sdk.models

import kotlinx.serialization.Serializable

@Serializable
data class PrivonorSetting(
    val projectId: Int,
    val merchantId: Int,
    val loginProjectId: String,
    var appId: String? = null
)
