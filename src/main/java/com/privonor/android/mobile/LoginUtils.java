/*
 * Turns an access token from a social provider into a LoginInfo through
 * Server.socialAccessTokenToLoginInfoAsync, keyed either by an OAuth2 client id or by a login
 * UUID. Both overloads send the provider's name string and null as the last argument, then post
 * the finished Either to the main thread for the callback. SocialProvider wraps a provider name. A
 * fixed set of the predefined instances, built once on first use, backs parse, which turns a
 * caller-supplied name into one of those instances.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class LoginUtils {
    /**
     * Can be called from any thread, and the callback runs on the main thread once the server
     * future completes. Only provider.getName() is sent, so a provider built with the public
     * constructor works here even if parse would not return it.
     */
    @AnyThread
    public static void loginWithSocialTokenAsync(
            @NonNull SocialProvider provider, @NonNull String accessToken, @NonNull OAuth2ClientId oauth2ClientId,
            @NonNull Consumer<Either<Error, LoginInfo>> callback
    ) {
        final var future = Server.socialAccessTokenToLoginInfoAsync(
                provider.getName(),
                accessToken,
                oauth2ClientId,
                null
        );
        FutureUtils.ifCompleted(future, result -> MainThreadScheduler.schedule(() -> callback.accept(result)));
    }

    /**
     * Same flow as the client-id overload, keyed by a login UUID instead.
     */
    @AnyThread
    public static void loginWithSocialTokenAsync(
            @NonNull SocialProvider provider, @NonNull String accessToken, @NonNull LoginUuid loginUuid,
            @NonNull Consumer<Either<Error, LoginInfo>> callback
    ) {
        final var future = Server.socialAccessTokenToLoginInfoAsync(provider.getName(), accessToken, loginUuid, null);
        FutureUtils.ifCompleted(future, result -> MainThreadScheduler.schedule(() -> callback.accept(result)));
    }

    /**
     * Holds a lowercase provider name and does not override equals or hashCode, so two instances
     * with the same name are distinct objects; comparisons by name go through getName.
     */
    public static final class SocialProvider {
        /**
         * Each predefined provider is also registered in KnownProviders, so parse can return it.
         */
        @NonNull
        public static final SocialProvider GOOGLE = new SocialProvider("google");
        @NonNull
        public static final SocialProvider FACEBOOK = new SocialProvider("facebook");
        @NonNull
        public static final SocialProvider TWITTER = new SocialProvider("twitter");
        @NonNull
        public static final SocialProvider LINKEDIN = new SocialProvider("linkedin");
        @NonNull
        public static final SocialProvider NAVER = new SocialProvider("naver");
        @NonNull
        public static final SocialProvider BAIDU = new SocialProvider("baidu");
        @NonNull
        public static final SocialProvider AMAZON = new SocialProvider("amazon");
        @NonNull
        public static final SocialProvider APPLE = new SocialProvider("apple");
        @NonNull
        public static final SocialProvider BATTLENET = new SocialProvider("battlenet");
        @NonNull
        public static final SocialProvider DISCORD = new SocialProvider("discord");
        @NonNull
        public static final SocialProvider GITHUB = new SocialProvider("github");
        @NonNull
        public static final SocialProvider KAKAO = new SocialProvider("kakao");
        @NonNull
        public static final SocialProvider MAILRU = new SocialProvider("mailru");
        @NonNull
        public static final SocialProvider MICROSOFT = new SocialProvider("microsoft");
        @NonNull
        public static final SocialProvider MSN = new SocialProvider("msn");
        @NonNull
        public static final SocialProvider OK = new SocialProvider("ok");
        @NonNull
        public static final SocialProvider PAYPAL = new SocialProvider("paypal");
        @NonNull
        public static final SocialProvider PSN = new SocialProvider("psn");
        @NonNull
        public static final SocialProvider QQ = new SocialProvider("qq");
        @NonNull
        public static final SocialProvider REDDIT = new SocialProvider("reddit");
        @NonNull
        public static final SocialProvider STEAM = new SocialProvider("steam");
        @NonNull
        public static final SocialProvider TWITCH = new SocialProvider("twitch");
        @NonNull
        public static final SocialProvider VIMEO = new SocialProvider("vimeo");
        @NonNull
        public static final SocialProvider VK = new SocialProvider("vk");
        @NonNull
        public static final SocialProvider WECHAT = new SocialProvider("wechat");
        @NonNull
        public static final SocialProvider WEIBO = new SocialProvider("weibo");
        @NonNull
        public static final SocialProvider YAHOO = new SocialProvider("yahoo");
        @NonNull
        public static final SocialProvider YANDEX = new SocialProvider("yandex");
        @NonNull
        public static final SocialProvider YOUTUBE = new SocialProvider("youtube");
        @NonNull
        public static final SocialProvider XBOX = new SocialProvider("xbox");
        @NonNull
        public static final SocialProvider BABKA = new SocialProvider("babka");
        @NonNull
        public static final SocialProvider EPICGAMES = new SocialProvider("epicgames");

        @NonNull
        private final String name;

        /**
         * The set parse searches holds all 32 predefined constants, each added once. Because
         * SocialProvider keeps identity equality, membership means those exact constant instances.
         */
        public static final class KnownProviders {
            @NonNull
            private final Set<SocialProvider> providers;

            /**
             * Private, so the only instance is the one InstanceHolder creates.
             */
            private KnownProviders() {
                this.providers = new HashSet<>();

                this.providers.add(SocialProvider.GOOGLE);
                this.providers.add(SocialProvider.FACEBOOK);
                this.providers.add(SocialProvider.TWITTER);
                this.providers.add(SocialProvider.LINKEDIN);
                this.providers.add(SocialProvider.NAVER);
                this.providers.add(SocialProvider.BAIDU);
                this.providers.add(SocialProvider.AMAZON);
                this.providers.add(SocialProvider.APPLE);
                this.providers.add(SocialProvider.BATTLENET);
                this.providers.add(SocialProvider.DISCORD);
                this.providers.add(SocialProvider.GITHUB);
                this.providers.add(SocialProvider.KAKAO);
                this.providers.add(SocialProvider.MAILRU);
                this.providers.add(SocialProvider.MICROSOFT);
                this.providers.add(SocialProvider.MSN);
                this.providers.add(SocialProvider.OK);
                this.providers.add(SocialProvider.PAYPAL);
                this.providers.add(SocialProvider.PSN);
                this.providers.add(SocialProvider.QQ);
                this.providers.add(SocialProvider.REDDIT);
                this.providers.add(SocialProvider.STEAM);
                this.providers.add(SocialProvider.TWITCH);
                this.providers.add(SocialProvider.VIMEO);
                this.providers.add(SocialProvider.VK);
                this.providers.add(SocialProvider.WECHAT);
                this.providers.add(SocialProvider.WEIBO);
                this.providers.add(SocialProvider.YAHOO);
                this.providers.add(SocialProvider.YANDEX);
                this.providers.add(SocialProvider.YOUTUBE);
                this.providers.add(SocialProvider.XBOX);
                this.providers.add(SocialProvider.BABKA);
                this.providers.add(SocialProvider.EPICGAMES);
            }

            /**
             * The shared instance is created when InstanceHolder is first initialized, which
             * happens on the first call here; JVM class initialization makes that creation happen
             * once even across threads.
             */
            @NonNull
            public static KnownProviders getInstance() {
                return InstanceHolder.getInstance();
            }

            @NonNull
            public Set<SocialProvider> getProviders() {
                // Returns the backing set itself, which parse reads on every call.
                return this.providers;
            }

            public static final class InstanceHolder {
                @NonNull
                private static final KnownProviders instance = new KnownProviders();

                private InstanceHolder() {
                }

                @NonNull
                public static KnownProviders getInstance() {
                    return instance;
                }
            }
        }

        /**
         * Accepts any string and does not add the new instance to KnownProviders.
         */
        public SocialProvider(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public static Either<Error, SocialProvider> parse(@NonNull String name) {
            // Null or empty names fail before the search. Otherwise the known provider whose name
            // matches ignoring case is returned, so "GitHub" yields GITHUB and "gh" yields an
            // error naming the input. HashSet order is unspecified, but the 32 names are distinct,
            // so at most one matches.
            return Either.ofOptional(
                    NonEmptyString.of(name)
                            .flatMap(
                                    ignored -> KnownProviders.getInstance().getProviders().stream().filter(
                                            provider -> provider.getName().equalsIgnoreCase(name)
                                    ).findFirst()
                            ),
                    () -> Error.of("Unknown social provider '%s'", name)
            );
        }

        @NonNull
        public String getName() {
            return this.name;
        }
    }
}
