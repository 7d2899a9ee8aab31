/*
 * Serializable request body for user registration; several properties map to snake_case keys.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded keys follow the SerialName values, so dateOfBirth is written as bday and country as
 * country_name.
 */
@Serializable
@SerialName("com.privonor.lib_login.entity.request.RegisterUserBodyFields")
data class RegisterUserBodyFields(
    val username: String,
    @SerialName("given_name")
    val givenName: String,
    @SerialName("family_name")
    val familyName: String,
    val nickname: String,
    @SerialName("bday")
    val dateOfBirth: String,
    val gender: String,
    @SerialName("country_name")
    val country: String,
    @SerialName("promo_email_agreement")
    val promoEmailAgreement: Boolean
)
