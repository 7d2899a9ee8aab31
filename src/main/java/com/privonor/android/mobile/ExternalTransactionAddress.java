/*
 * Validates a country code string and an optional administrative area into an immutable address,
 * returning an Either whose left side carries an Error for the first check that failed. The code
 * is parsed first, and only a parsed code is then checked against the list of codes that demand an
 * administrative area.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

final class ExternalTransactionAddress {

    /**
     * Codes listed here make create reject a missing or empty administrative area;
     * requiresAdministrativeArea matches against them by enum identity.
     */
    @NonNull
    private static final List<Locale.IsoCountryCode> CODES_WITH_ADMINISTRATIVE_AREAS = List.of(
            Locale.IsoCountryCode.valueOf(
                    "IN"
            )
    );

    @NonNull
    private final Locale.IsoCountryCode code;

    @Nullable
    private final String administrativeArea;

    private ExternalTransactionAddress( @NonNull Locale.IsoCountryCode code,  @Nullable  String administrativeArea) {
        this.code = code;
        this.administrativeArea = administrativeArea;
    }

    /**
     * A null or empty codeString, or a name that Locale.IsoCountryCode.valueOf rejects, yields the
     * invalid-code error, and a null input prints as "null" in that message. For a code outside
     * the list, the area is stored as given, so an empty string stays an empty string rather than
     * becoming null.
     */
    public static  @NonNull Either<Error, ExternalTransactionAddress> create( @Nullable String codeString,  @Nullable String administrativeArea) {
        final Optional<Locale.IsoCountryCode> isoCodeOptional = Optional.ofNullable(
                codeString
        ).filter(
                (s) -> !TextUtils.isEmpty(s)
        ).flatMap(
                (s) -> {
                    // valueOf signals an unknown name with IllegalArgumentException; catching it
                    // turns the failure into an empty Optional, which the error path below then
                    // handles.
                    try {
                        return Optional.of(
                                Locale.IsoCountryCode.valueOf(
                                        s
                                )
                        );
                    } catch (IllegalArgumentException ignored) {
                        // ignored
                    }

                    return Optional.empty();
                }
        );

        return Either.ofOptional(
                isoCodeOptional,
                () -> Error.forMessage(
                        String.format(
                                Locale.getDefault(),
                                "Invalid external transaction address code (%s)",
                                codeString
                        )
                )
        ).flatMapRight(
                (code) -> Either.ofBoolean(
                        !requiresAdministrativeArea(
                                code
                        ) || !TextUtils.isEmpty(
                                administrativeArea
                        ),
                        () -> Error.forMessage(
                                String.format(
                                        Locale.getDefault(),
                                        "External transaction administrative area is required (country=%s)",
                                        code
                                )
                        ),
                        () -> Optional.ofNullable(
                                administrativeArea
                        )
                ).mapRight(
                        (administrativeAreaOptional) -> new ExternalTransactionAddress(
                                code,
                                administrativeAreaOptional.orElse(
                                        null
                                )
                        )
                )
        );
    }

    private static  boolean requiresAdministrativeArea( @NonNull Locale.IsoCountryCode code) {
        return CODES_WITH_ADMINISTRATIVE_AREAS.stream().anyMatch(
                isoCode -> isoCode == code
        );
    }

    /**
     * Empty only when no area was given; an empty string comes back as present.
     */
    @NonNull
    public Optional<String> getAdministrativeArea() {
        return Optional.ofNullable(
                administrativeArea
        );
    }

    public  @NonNull Locale.IsoCountryCode getCode() {
        return code;
    }
}
