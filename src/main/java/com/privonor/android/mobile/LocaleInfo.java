/*
 * Wraps a java.util.Locale and resolves locales from a language plus a country, or from a code
 * string such as "en_US", by exact match against Locale.toString() of the available locales. Every
 * parse overload ends in parse(NonEmptyString), which consults a process-wide concurrent cache and
 * returns an Error for empty input or when nothing matches.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@AnyThread
public final class LocaleInfo {

    public static final class Cache {

        private final static Cache instance = new Cache();

        @NonNull
        private final ConcurrentMap<String, LocaleInfo> codeToLocaleDescMap = new ConcurrentHashMap<>(4);

        private Cache() {
        }

        @NonNull
        public static Cache getInstance() {
            return instance;
        }

        @NonNull
        public Optional<LocaleInfo> getLocaleByISOCode(@NonNull NonEmptyString isoCode) {
            // When the mapping function returns null, computeIfAbsent stores nothing, so codes
            // that don't match are searched again on every call. Matching is exact and
            // case-sensitive: "en_US" can match, but "en-US" and "en_us" cannot.
            return Optional.ofNullable(
                codeToLocaleDescMap.computeIfAbsent(
                    isoCode.getString(),
                    (isoCodeString) -> Arrays
                        .stream(Locale.getAvailableLocales())
                        .filter(locale -> TextUtils.equals(locale.toString(), isoCodeString))
                        .findFirst()
                        .map(LocaleInfo::new)
                        .orElse(null)
                )
            );
        }
    }

    @NonNull
    private final Locale locale;

    @NonNull
    public static LocaleInfo getDefault() {
        return new LocaleInfo(Locale.getDefault());
    }

    @NonNull
    public static Either<Error, LocaleInfo> parse(@NonNull Locale locale) {
        // A Locale with an empty language or an empty country, such as a language-only locale,
        // yields the "empty" Error.
        return parse(locale.getLanguage(), locale.getCountry());
    }

    @NonNull
    public static Either<Error, LocaleInfo> parse(@NonNull String deviceLanguage, @NonNull String deviceCountry) {
        // Both parts must be non-empty before they are paired. Otherwise the supplier's Error is
        // returned and no lookup runs.
        return Either
            .ofOptional(
                NonEmptyString.of(deviceLanguage)
                    .flatMap(language -> NonEmptyString.of(deviceCountry).map(country -> Pair.create(language, country))),
                () -> Error.forMessage("Either locale country or language code is empty!")
            )
            .flatMapRight(combination -> parse(combination.first, combination.second));
    }

    @NonNull
    public static Either<Error, LocaleInfo> parse(@NonNull NonEmptyString deviceLanguage, @NonNull NonEmptyString deviceCountry) {
        // The two parts are joined with "_" into the toString form of Locale, for example "de" and
        // "DE" become "de_DE".
        return parse(deviceLanguage.join(deviceCountry, "_"));
    }

    @NonNull
    public static Either<Error, LocaleInfo> parse(@NonNull String isoCode) {
        return OptionalUtils.fold(
            NonEmptyString.of(isoCode),
            LocaleInfo::parse,
            () -> Either.left(Error.forMessage("Locale ISO code string cannot be empty!"))
        );
    }

    @NonNull
    public static Either<Error, LocaleInfo> parse(@NonNull NonEmptyString isoCode) {
        // An empty Optional from the cache becomes a Left whose message includes the code that was
        // not found.
        return Either.ofOptional(
            Cache.getInstance().getLocaleByISOCode(isoCode),
            () -> Error.forMessage(
                String.format(
                    Locale.getDefault(),
                    "Failed to locate a descriptor for locale (code=%s)",
                    isoCode.getString()
                )
            )
        );
    }

    public LocaleInfo(@NonNull Locale locale) {
        this.locale = locale;
    }

    @NonNull
    public Optional<NonEmptyString> getCurrencyCode() {
        // Currency.getInstance throws for locales it cannot map to a currency, such as ones
        // without a supported country. The catch turns that into an empty result instead of an
        // exception.
        try {
            return Optional.ofNullable(Currency.getInstance(locale)).flatMap(value -> NonEmptyString.of(value.getCurrencyCode()));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    @NonNull
    public Locale getLocale() {
        return locale;
    }

    @NonNull
    @Override
    public String toString() {
        return locale.toString();
    }
}
