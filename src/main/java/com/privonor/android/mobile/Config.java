/*
 * Holds an SDK configuration: a Config pairs the common, payments and analytics settings kept by
 * its superclass with an Integration that chooses how purchases are handled. Each with method
 * builds a new object from the current final fields plus one replaced value, and each Function
 * overload first applies the resolver to the current value and then delegates. Integration has the
 * variants Auto, Privonor and two GooglePlay kinds, which nest further settings such as Privonor's
 * Authentication and Events. The fold methods dispatch on the concrete variant to one
 * caller-supplied handler. Events is assembled through a mutable Builder whose build step
 * normalises the query period.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Adds the integration choice to the settings held by ConfigWithoutIntegration. The common,
 * payments and analytics fields read by the with methods are inherited from it, so every copy
 * carries them over by reference.
 */
@AnyThread
@SuppressWarnings("unused")
public final class Config extends ConfigWithoutIntegration {
    @NonNull
    private final Integration integration;

    /**
     * The integration is stored as given, without a copy or null check; the other three parts go
     * straight to the superclass constructor.
     */
    public Config(@NonNull Common common,
                  @NonNull Integration integration,
                  @NonNull Payments payments,
                  @NonNull Analytics analytics) {
        super(common, payments, analytics);
        this.integration = integration;
    }

    @NonNull
    public Integration getIntegration() {
        return integration;
    }

    /**
     * A {@code "with"} method that replaces the {@link #getIntegration() integration configuration}.
     */
    @NonNull
    public Config withIntegration(@NonNull Integration integration) {
        // Builds a new Config, so this instance stays unchanged. The other three parts are the
        // same references as here, so both configs share them.
        return new Config(common, integration, payments, analytics);
    }

    /**
     * Same as {@code #withIntegration(Integration)}, but resolves a new {@link #getIntegration()}
     * using the current value as the input.
     */
    @NonNull
    public Config withIntegration(@NonNull Function<Integration, Integration> integrationResolver) {
        // The resolver receives the current integration, and its result goes through
        // withIntegration. A resolver that returns its input unchanged still yields a new Config
        // holding the same parts.
        return withIntegration(integrationResolver.apply(integration));
    }

    @NonNull
    public Config withCommon(@NonNull Common common) {
        // Keeps integration, payments and analytics from this instance and swaps only common.
        return new Config(common, integration, payments, analytics);
    }

    @NonNull
    public Config withCommon(@NonNull Function<Common, Common> commonResolver) {
        // Applies the resolver to the current common value, then delegates to withCommon(Common),
        // so both overloads produce a Config built the same way.
        return withCommon(commonResolver.apply(common));
    }

    @NonNull
    public Config withPayments(@NonNull Payments payments) {
        return new Config(common, integration, payments, analytics);
    }

    @NonNull
    public Config withPayments(@NonNull Function<Payments, Payments> paymentsResolver) {
        // Follows the same pattern as the Common overload: the current payments object is the
        // resolver's input, and the result replaces it in a new Config.
        return withPayments(paymentsResolver.apply(payments));
    }

    @NonNull
    public Config withAnalytics(@NonNull Analytics analytics) {
        return new Config(common, integration, payments, analytics);
    }

    @NonNull
    public Config withAnalytics(@NonNull Function<Analytics, Analytics> analyticsResolver) {
        // The resolver sees the current analytics settings; integration, common and payments are
        // carried over unchanged.
        return withAnalytics(analyticsResolver.apply(analytics));
    }

    @NonNull
    @Override
    public String toString() {
        // Extends the superclass text with one line naming only the integration's class. A
        // Privonor integration prints as "Integration: Privonor", and a Google Play choice prints
        // as WithUserChoice or WithAlternativeOnly, with none of its nested settings or its
        // fallback.
        return super.toString() + "\nIntegration: " + integration.getClass().getSimpleName();
    }

    /**
     * Base of the Auto, Privonor and GooglePlay variants. The static factories give common
     * starting points, and fold turns a variant into one result through type checks.
     */
    public abstract static class Integration {
        @NonNull
        public static Auto forAuto() {
            // Starts with an empty allowed list, which is the immutable Collections.emptyList;
            // entries are added only by building new Auto objects through withAllowedIntegration.
            return new Auto();
        }

        @NonNull
        public static Privonor forPrivonor(@NonNull Privonor.Authentication authentication) {
            return new Privonor(authentication);
        }

        /**
         * Uses the one-argument GooglePlay constructor, so the result is lazy about its fallback
         * and does not mirror product queries. The with methods on the result change either flag.
         */
        @NonNull
        public static GooglePlay.WithAlternativeOnly forGooglePlayWithAlternativeOnly(@NonNull Integration fallbackIntegration) {
            return new GooglePlay.WithAlternativeOnly(fallbackIntegration);
        }

        @NonNull
        public static GooglePlay.WithUserChoice forGooglePlayWithChoice(@NonNull Integration fallbackIntegration) {
            // Applies the same defaults as the alternative-only factory, lazy true and mirror
            // false, but yields the variant that fold routes to its user-choice handler.
            return new GooglePlay.WithUserChoice(fallbackIntegration);
        }

        /**
         * Anything that is neither Auto nor Privonor is cast to GooglePlay. A new direct subclass of
         * Integration would therefore throw ClassCastException here instead of reaching a handler.
         */
        public <T> T fold(@NonNull Function<Auto, T> onAuto,
                          @NonNull Function<Privonor, T> onPrivonor,
                          @NonNull Function<GooglePlay, T> onGooglePlay) {
            if (this instanceof Auto) {
                return onAuto.apply((Auto) this);
            }

            if (this instanceof Privonor) {
                return onPrivonor.apply((Privonor) this);
            }

            return onGooglePlay.apply((GooglePlay) this);
        }

        /**
         * Holds a list of integrations this variant may use. The list can be empty, which is what
         * forAuto and the no-argument constructor give.
         */
        public static final class Auto extends Integration {
            @NonNull
            private final List<Integration> allowedIntegrations;

            public Auto(@NonNull List<Integration> allowedIntegrations) {
                // Stores the caller's list reference without copying it, so later changes the
                // caller makes to that list show through getAllowedIntegrations.
                this.allowedIntegrations = allowedIntegrations;
            }

            public Auto() {
                this(Collections.emptyList());
            }

            @NonNull
            public List<Integration> getAllowedIntegrations() {
                // Returns the stored list itself. When the no-argument constructor built this
                // object, that list is Collections.emptyList, and calling add on it throws
                // UnsupportedOperationException.
                return allowedIntegrations;
            }

            @NonNull
            public Auto withAllowedIntegration(@NonNull Integration grantedIntegration) {
                // Duplicates are detected by identity, not equals. Granting the same instance
                // twice returns this unchanged, but two separately built Auto objects with equal
                // content are both added.
                if (allowedIntegrations.stream().anyMatch(alreadyGrantedIntegration -> alreadyGrantedIntegration == grantedIntegration)) {
                    return this;
                }

                // Copies into a fresh list sized for one more entry instead of adding in place,
                // because the current list may be the immutable empty list or shared with a
                // caller. For example, an Auto with two entries yields a new Auto with three, and
                // the old one still has two.
                final List<Integration> newAllowedIntegrations = new ArrayList<>(allowedIntegrations.size() + 1);
                newAllowedIntegrations.addAll(allowedIntegrations);
                newAllowedIntegrations.add(grantedIntegration);

                return new Auto(newAllowedIntegrations);
            }
        }

        /**
         * Combines a required authentication with optional event settings. Both fields are final,
         * and the with methods return new Privonor objects.
         */
        public static final class Privonor extends Integration {
            @NonNull
            private final Authentication authentication;
            @Nullable
            private final Events events;

            public Privonor(@NonNull Authentication authentication) {
                // Delegates with no events, so getEvents() returns null until withEvents supplies
                // an Events object.
                this(authentication, null);
            }

            public Privonor(@NonNull Authentication authentication, @Nullable Events events) {
                this.authentication = authentication;
                this.events = events;
            }

            @NonNull
            public Authentication getAuthentication() {
                return authentication;
            }

            @NonNull
            public Privonor withAuthentication(@NonNull Authentication authentication) {
                // Keeps the current events, null or not, and replaces only the authentication.
                return new Privonor(authentication, events);
            }

            @Nullable
            public Events getEvents() {
                return events;
            }

            @NonNull
            public Privonor withEvents(@Nullable Events events) {
                // Passing null here clears the events, since the value is stored exactly as given.
                return new Privonor(authentication, events);
            }

            /**
             * Groups the login modes that share a project id. Each of the six concrete modes
             * answers exactly one of the as methods with itself and the other five with empty, and
             * fold relies on this to pick a single handler.
             */
            public static abstract class Authentication implements IAuthentication {
                @NonNull
                private final ProjectId projectId;

                @NonNull
                public static ForAutoJWT forAutoJWT(@NonNull ProjectId projectId,
                                                    @NonNull LoginUuid loginUuid,
                                                    @NonNull ForAutoJWT.DeviceIdGenerationMethod deviceIdGenerationMethod,
                                                    boolean forceLogoutExistingJWTs) {
                    // Every factory calls a private constructor of a nested mode. Outside Config,
                    // these static methods are therefore the only way to obtain the six modes.
                    return new ForAutoJWT(projectId, loginUuid, deviceIdGenerationMethod, forceLogoutExistingJWTs);
                }

                @NonNull
                public static ForAutoJWT forAutoJWT(@NonNull ProjectId projectId,
                                                    @NonNull LoginUuid loginUuid) {
                    // Lets the caller skip the device id method and the logout flag:
                    // NATIVE_DEVICE_ID is chosen and existing JWTs are not forcibly logged out.
                    return forAutoJWT(
                            projectId,
                            loginUuid,
                            ForAutoJWT.DeviceIdGenerationMethod.NATIVE_DEVICE_ID,
                            false
                    );
                }

                @NonNull
                public static ForJWT forJWT(@NonNull ProjectId projectId,
                                            @NonNull JWT jwt) {
                    // Builds a JWT mode without a refresher, so getRefresher() on the result
                    // returns null.
                    return forJWT(projectId, jwt, null);
                }

                @NonNull
                public static ForJWT forJWT(@NonNull ProjectId projectId,
                                            @NonNull JWT jwt,
                                            @Nullable JWTRefresher jwtRefresher) {
                    return new ForJWT(projectId, jwt, jwtRefresher);
                }

                @NonNull
                public static ForOAuth2 forOAuth2(@NonNull ProjectId projectId,
                                                  @NonNull LoginUuid loginUuid,
                                                  @NonNull OAuth2ClientId oAuth2ClientId) {
                    return new ForOAuth2(projectId, loginUuid, oAuth2ClientId);
                }

                @NonNull
                public static ForSocialWithOAuth2 forSocial(@NonNull ProjectId projectId,
                                                            @NonNull LoginUuid loginUuid,
                                                            @NonNull OAuth2ClientId oAuth2ClientId,
                                                            @NonNull LoginUtils.SocialProvider socialProvider,
                                                            @NonNull String socialAccessToken) {
                    // Supplying an OAuth2 client id selects ForSocialWithOAuth2, a subclass of
                    // ForOAuth2. The overload without a client id builds ForSocial, which is not
                    // an OAuth2 mode.
                    return new ForSocialWithOAuth2(projectId, loginUuid, oAuth2ClientId, socialProvider, socialAccessToken);
                }

                @NonNull
                public static ForSocial forSocial(@NonNull ProjectId projectId,
                                                  @NonNull LoginUuid loginUuid,
                                                  @NonNull LoginUtils.SocialProvider socialProvider,
                                                  @NonNull String socialAccessToken) {
                    return new ForSocial(projectId, loginUuid, socialProvider, socialAccessToken);
                }

                @NonNull
                public static ForWidget forWidget(@NonNull ProjectId projectId,
                                                  @NonNull LoginUuid loginUuid,
                                                  @NonNull OAuth2ClientId oAuth2ClientId) {
                    // Passes null as the locale, so a widget made by this factory reports an empty
                    // getLocale().
                    return new ForWidget(projectId, loginUuid, oAuth2ClientId, null);
                }

                public Authentication(@NonNull ProjectId projectId) {
                    this.projectId = projectId;
                }

                /**
                 * Each as method is a type view: a mode returns Optional.of(this) from the one
                 * matching its own kind and empty from the rest, so callers can branch without
                 * instanceof.
                 */
                @NonNull
                public abstract Optional<ForOAuth2> asForOAuth2();

                @NonNull
                public abstract Optional<ForJWT> asForJWT();

                @NonNull
                public abstract Optional<ForAutoJWT> asForAutoJWT();

                @NonNull
                public abstract Optional<ForWidget> asForWidget();

                @NonNull
                public abstract Optional<ForSocialWithOAuth2> asForSocialWithOAuth2();

                @NonNull
                public abstract Optional<ForSocial> asForSocial();

                public <T> T fold(@NonNull Function<ForOAuth2, ? extends T> onOAuth2,
                                  @NonNull Function<ForJWT, ? extends T> onJWT,
                                  @NonNull Function<ForAutoJWT, ? extends T> onAutoJWT,
                                  @NonNull Function<ForWidget, ? extends T> onWidget,
                                  @NonNull Function<ForSocialWithOAuth2, ? extends T> onSocialWithOAuth2,
                                  @NonNull Function<ForSocial, ? extends T> onSocial) {
                    // Chains the six mapped views through OptionalUtils.or in the order OAuth2,
                    // JWT, AutoJWT, Widget, SocialWithOAuth2, Social, passing the later views as
                    // lambdas. Map never calls its function on an empty Optional, so only the
                    // handler for the one present view is applied. For a ForWidget, asForOAuth2 is
                    // empty despite the inheritance, so onWidget runs rather than onOAuth2. get()
                    // throws NoSuchElementException if the combined result is empty.
                    return OptionalUtils.<T>or(
                                    OptionalUtils.<T>or(
                                            OptionalUtils.<T>or(
                                                    OptionalUtils.<T>or(
                                                            OptionalUtils.<T>or(
                                                                    asForOAuth2().map(onOAuth2),
                                                                    () -> asForJWT().map(onJWT)),
                                                            () -> asForAutoJWT().map(onAutoJWT)),
                                                    () -> asForWidget().map(onWidget)),
                                            () -> asForSocialWithOAuth2().map(onSocialWithOAuth2)),
                                    () -> asForSocial().map(onSocial))
                            .get();
                }

                @NonNull
                public ProjectId getProjectId() {
                    return projectId;
                }

                /**
                 * Carries a ready JWT and an optional refresher; unlike the other modes, it holds
                 * no login uuid.
                 */
                public static final class ForJWT extends Authentication {
                    @NonNull
                    private final JWT jwt;
                    @Nullable
                    private final JWTRefresher refresher;

                    private ForJWT(@NonNull ProjectId projectId,
                                   @NonNull JWT jwt,
                                   @Nullable JWTRefresher refresher) {
                        super(projectId);
                        this.jwt = jwt;
                        this.refresher = refresher;
                    }

                    @NonNull
                    public JWT getJwt() {
                        return jwt;
                    }

                    @Nullable
                    public JWTRefresher getRefresher() {
                        return refresher;
                    }

                    @NonNull
                    @Override
                    public Optional<ForOAuth2> asForOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForJWT> asForJWT() {
                        return Optional.of(this);
                    }

                    @NonNull
                    @Override
                    public Optional<ForAutoJWT> asForAutoJWT() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForWidget> asForWidget() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocialWithOAuth2> asForSocialWithOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocial> asForSocial() {
                        return Optional.empty();
                    }
                }

                /**
                 * Left non-final because ForWidget and ForSocialWithOAuth2 extend it and inherit
                 * its getters. Each of those subclasses overrides asForOAuth2 to return empty, so
                 * it is not also dispatched as plain OAuth2.
                 */
                public static class ForOAuth2 extends Authentication {
                    @NonNull
                    private final LoginUuid loginUuid;
                    @NonNull
                    private final OAuth2ClientId oAuth2ClientId;

                    private ForOAuth2(@NonNull ProjectId projectId,
                                      @NonNull LoginUuid loginUuid,
                                      @NonNull OAuth2ClientId oAuth2ClientId) {
                        super(projectId);
                        this.loginUuid = loginUuid;
                        this.oAuth2ClientId = oAuth2ClientId;
                    }

                    @NonNull
                    public LoginUuid getLoginUuid() {
                        return loginUuid;
                    }

                    @NonNull
                    public OAuth2ClientId getOAuth2ClientId() {
                        return oAuth2ClientId;
                    }

                    @NonNull
                    @Override
                    public Optional<ForOAuth2> asForOAuth2() {
                        return Optional.of(this);
                    }

                    @NonNull
                    @Override
                    public Optional<ForJWT> asForJWT() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForAutoJWT> asForAutoJWT() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForWidget> asForWidget() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocialWithOAuth2> asForSocialWithOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocial> asForSocial() {
                        return Optional.empty();
                    }
                }

                /**
                 * Holds a login uuid together with the choice of device id source and whether
                 * existing JWTs are forcibly logged out.
                 */
                public static final class ForAutoJWT extends Authentication {
                    @NonNull
                    private final LoginUuid loginUuid;
                    @NonNull
                    private final DeviceIdGenerationMethod deviceIdGenerationMethod;
                    /**
                     * Is only stored and exposed through isForceLogoutExistingJWTs; the
                     * two-argument forAutoJWT factory sets it to false.
                     */
                    private final boolean forceLogoutExistingJWTs;

                    private ForAutoJWT(@NonNull ProjectId projectId,
                                       @NonNull LoginUuid loginUuid,
                                       @NonNull DeviceIdGenerationMethod deviceIdGenerationMethod,
                                       boolean forceLogoutExistingJWTs) {
                        super(projectId);
                        this.loginUuid = loginUuid;
                        this.deviceIdGenerationMethod = deviceIdGenerationMethod;
                        this.forceLogoutExistingJWTs = forceLogoutExistingJWTs;
                    }

                    @NonNull
                    public DeviceIdGenerationMethod getDeviceIdGenerationMethod() {
                        return deviceIdGenerationMethod;
                    }

                    @NonNull
                    public LoginUuid getLoginUuid() {
                        return loginUuid;
                    }

                    public boolean isForceLogoutExistingJWTs() {
                        return forceLogoutExistingJWTs;
                    }

                    @NonNull
                    @Override
                    public Optional<ForOAuth2> asForOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForJWT> asForJWT() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForAutoJWT> asForAutoJWT() {
                        return Optional.of(this);
                    }

                    @NonNull
                    @Override
                    public Optional<ForWidget> asForWidget() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocialWithOAuth2> asForSocialWithOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocial> asForSocial() {
                        return Optional.empty();
                    }

                    /**
                     * Offers the two device id sources an auto JWT mode can use. Only the
                     * four-argument factory lets the caller choose between them.
                     */
                    public enum DeviceIdGenerationMethod {
                        RANDOM_UUID,
                        NATIVE_DEVICE_ID
                    }
                }

                /**
                 * Reuses the OAuth2 login uuid and client id and adds an optional locale, which
                 * getLocale wraps in an Optional because the field may be null.
                 */
                public static final class ForWidget extends ForOAuth2 {
                    @Nullable
                    private final LocaleInfo locale;

                    private ForWidget(@NonNull ProjectId projectId,
                                      @NonNull LoginUuid loginUuid,
                                      @NonNull OAuth2ClientId oAuth2ClientId,
                                      @Nullable LocaleInfo locale) {
                        super(projectId, loginUuid, oAuth2ClientId);
                        this.locale = locale;
                    }

                    @NonNull
                    public Optional<LocaleInfo> getLocale() {
                        return Optional.ofNullable(locale);
                    }

                    @NonNull
                    @Override
                    public Optional<ForOAuth2> asForOAuth2() {
                        // Hides the inherited OAuth2 view so that fold and callers of asForOAuth2
                        // treat a widget only as a widget. The JWT, AutoJWT and social views stay
                        // inherited from ForOAuth2 and are empty.
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForWidget> asForWidget() {
                        return Optional.of(this);
                    }

                }

                /**
                 * Represents a social login that also carries the OAuth2 login uuid and client id
                 * through ForOAuth2, plus the social provider and its access token.
                 */
                public static final class ForSocialWithOAuth2 extends ForOAuth2 {
                    @NonNull
                    private final LoginUtils.SocialProvider socialProvider;
                    @NonNull
                    private final String socialAccessToken;

                    private ForSocialWithOAuth2(@NonNull ProjectId projectId,
                                                @NonNull LoginUuid loginUuid,
                                                @NonNull OAuth2ClientId oAuth2ClientId,
                                                @NonNull LoginUtils.SocialProvider socialProvider,
                                                @NonNull String socialAccessToken) {
                        super(projectId, loginUuid, oAuth2ClientId);
                        this.socialProvider = socialProvider;
                        this.socialAccessToken = socialAccessToken;
                    }

                    @NonNull
                    public LoginUtils.SocialProvider getSocialProvider() {
                        return socialProvider;
                    }

                    @NonNull
                    public String getSocialAccessToken() {
                        return socialAccessToken;
                    }

                    @NonNull
                    @Override
                    public Optional<ForOAuth2> asForOAuth2() {
                        // Returns empty for the same reason as in ForWidget: only
                        // asForSocialWithOAuth2 should report this mode.
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocialWithOAuth2> asForSocialWithOAuth2() {
                        return Optional.of(this);
                    }
                }

                /**
                 * Handles social login without an OAuth2 client id. It extends Authentication
                 * directly, so it keeps its own loginUuid field and has none of the OAuth2
                 * getters.
                 */
                public static final class ForSocial extends Authentication {
                    @NonNull
                    private final LoginUuid loginUuid;
                    @NonNull
                    private final LoginUtils.SocialProvider socialProvider;
                    @NonNull
                    private final String socialAccessToken;

                    private ForSocial(@NonNull ProjectId projectId,
                                      @NonNull LoginUuid loginUuid,
                                      @NonNull LoginUtils.SocialProvider socialProvider,
                                      @NonNull String socialAccessToken) {
                        super(projectId);
                        this.loginUuid = loginUuid;
                        this.socialProvider = socialProvider;
                        this.socialAccessToken = socialAccessToken;
                    }

                    @NonNull
                    public LoginUuid getLoginUuid() {
                        return loginUuid;
                    }

                    @NonNull
                    public LoginUtils.SocialProvider getSocialProvider() {
                        return socialProvider;
                    }

                    @NonNull
                    public String getSocialAccessToken() {
                        return socialAccessToken;
                    }

                    @NonNull
                    @Override
                    public Optional<ForOAuth2> asForOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForJWT> asForJWT() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForAutoJWT> asForAutoJWT() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForWidget> asForWidget() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocialWithOAuth2> asForSocialWithOAuth2() {
                        return Optional.empty();
                    }

                    @NonNull
                    @Override
                    public Optional<ForSocial> asForSocial() {
                        return Optional.of(this);
                    }
                }
            }

            /**
             * Holds the event settings of the Privonor integration. The constructor is private, so
             * instances come from Builder.build, and all four values are fixed once built.
             */
            public static final class Events {
                @Nullable
                private final IPrivonorEventListener eventListener;
                @Nullable
                private final EventQueryPeriod defaultQueryPeriod;
                @Nullable
                private final EventQueryProfile queryProfileIfExpectingPurchases;
                private final boolean externalFreePurchaseHandlingEnabled;

                private Events(@Nullable IPrivonorEventListener eventListener,
                               @Nullable EventQueryPeriod defaultQueryPeriod,
                               @Nullable EventQueryProfile queryProfileIfExpectingPurchases,
                               boolean externalFreePurchaseHandlingEnabled) {
                    this.eventListener = eventListener;
                    this.defaultQueryPeriod = defaultQueryPeriod;
                    this.queryProfileIfExpectingPurchases = queryProfileIfExpectingPurchases;
                    this.externalFreePurchaseHandlingEnabled = externalFreePurchaseHandlingEnabled;
                }

                @NonNull
                public static Builder newBuilder() {
                    return new Builder();
                }

                @Nullable
                public EventQueryPeriod getDefaultQueryPeriod() {
                    // Returns null when the builder's period was set to null; otherwise the period
                    // is at least one millisecond, because build replaces zero or negative values
                    // with the default.
                    return defaultQueryPeriod;
                }

                @Nullable
                public IPrivonorEventListener getEventListener() {
                    return eventListener;
                }

                @Nullable
                public EventQueryProfile getQueryProfileIfExpectingPurchases() {
                    return queryProfileIfExpectingPurchases;
                }

                public boolean isExternalFreePurchaseHandlingEnabled() {
                    return externalFreePurchaseHandlingEnabled;
                }

                /**
                 * Is mutable and can be reused: each with method changes this builder and returns
                 * it for chaining, and every build call produces a separate Events from the
                 * current values.
                 */
                public static final class Builder {
                    /**
                     * Serves as the starting period and as the fallback when a zero or negative
                     * period is given.
                     */
                    public static final long DEFAULT_QUERY_PERIOD_MILLIS = 5000;
                    @Nullable
                    private IPrivonorEventListener eventListener = null;
                    @Nullable
                    private Long defaultQueryPeriodMillis = DEFAULT_QUERY_PERIOD_MILLIS;
                    @Nullable
                    private EventQueryProfile queryProfileIfExpectingPurchases = null;
                    private boolean externalFreePurchaseHandlingEnabled = false;

                    private Builder() {
                    }

                    @NonNull
                    public Events build() {
                        // A null period stays null, a positive value is used as is, and zero or a
                        // negative value falls back to the default. For example, 2000 gives a 2000
                        // ms period, 0 or -1 give 5000, and a fresh builder gives 5000.
                        return new Events(
                                eventListener,
                                Optional.ofNullable(defaultQueryPeriodMillis)
                                        .map(mills -> new EventQueryPeriod(mills > 0 ? defaultQueryPeriodMillis : DEFAULT_QUERY_PERIOD_MILLIS))
                                        .orElse(null),
                                queryProfileIfExpectingPurchases,
                                externalFreePurchaseHandlingEnabled);
                    }

                    @NonNull
                    public Builder withDefaultQueryPeriodMillis(@Nullable Long defaultQueryPeriodMillis) {
                        // Performs no check here; null and non-positive values are only
                        // interpreted later, in build.
                        this.defaultQueryPeriodMillis = defaultQueryPeriodMillis;
                        return this;
                    }

                    @NonNull
                    public Builder withEventListener(@Nullable IPrivonorEventListener eventListener) {
                        this.eventListener = eventListener;
                        return this;
                    }

                    @NonNull
                    public Builder withQueryProfileIfExpectingPurchases(@Nullable EventQueryProfile queryProfileIfExpectingPurchases) {
                        this.queryProfileIfExpectingPurchases = queryProfileIfExpectingPurchases;
                        return this;
                    }

                    @NonNull
                    public Builder withExternalFreePurchaseHandlingEnabled(boolean externalFreePurchaseHandlingEnabled) {
                        this.externalFreePurchaseHandlingEnabled = externalFreePurchaseHandlingEnabled;
                        return this;
                    }
                }
            }
        }

        /**
         * Holds the alternative integration to fall back to, plus two flags. The one-argument
         * constructor sets the lazy flag to true and mirroring to false.
         */
        public static abstract class GooglePlay extends Integration {
            @NonNull
            private final Integration alternativeIntegration;
            private final boolean lazyAlternativeIntegration;
            private final boolean mirrorProductQueryingForAlternativeIntegration;

            public GooglePlay(@NonNull Integration alternativeIntegration, boolean lazyAlternativeIntegration, boolean mirrorProductQueryingForAlternativeIntegration) {
                this.alternativeIntegration = alternativeIntegration;
                this.lazyAlternativeIntegration = lazyAlternativeIntegration;
                this.mirrorProductQueryingForAlternativeIntegration = mirrorProductQueryingForAlternativeIntegration;
            }

            public GooglePlay(@NonNull Integration alternativeIntegration) {
                this(alternativeIntegration, true, false);
            }

            /**
             * Sends a WithUserChoice to the first handler and casts any other GooglePlay to
             * WithAlternativeOnly. A further subclass of the public abstract GooglePlay would
             * therefore end in ClassCastException here.
             */
            public <T> T fold(@NonNull Function<GooglePlay.WithUserChoice, ? extends T> onWithUserChoice,
                              @NonNull Function<GooglePlay.WithAlternativeOnly, ? extends T> onWithAlternativeOnly) {
                if (this instanceof GooglePlay.WithUserChoice) {
                    return onWithUserChoice.apply((GooglePlay.WithUserChoice) this);
                }

                return onWithAlternativeOnly.apply((GooglePlay.WithAlternativeOnly) this);
            }

            @NonNull
            public Integration getAlternativeIntegration() {
                return alternativeIntegration;
            }

            public boolean isLazyAlternativeIntegration() {
                return lazyAlternativeIntegration;
            }

            public boolean isMirroringProductQueriesForAlternativeIntegration() {
                return mirrorProductQueryingForAlternativeIntegration;
            }

            /**
             * Applies the defaults through its public constructor. The private three-argument
             * constructor lets the with methods keep both current flags and change just one.
             */
            public static final class WithUserChoice extends GooglePlay {
                public WithUserChoice(@NonNull Integration alternativeIntegration) {
                    super(alternativeIntegration);
                }

                private WithUserChoice(@NonNull Integration alternativeIntegration,
                                       boolean lazyAlternativeIntegration,
                                       boolean mirrorProductQueryingForAlternativeIntegration) {
                    super(alternativeIntegration, lazyAlternativeIntegration, mirrorProductQueryingForAlternativeIntegration);
                }

                @NonNull
                public WithUserChoice withLazyAlternativeIntegration(boolean lazyAlternativeIntegration) {
                    // Copies the fallback and the mirroring flag from this object. For example, a
                    // default instance (lazy true, mirror false) called with false yields a new
                    // object with lazy false and mirror false.
                    return new WithUserChoice(
                            getAlternativeIntegration(),
                            lazyAlternativeIntegration,
                            isMirroringProductQueriesForAlternativeIntegration()
                    );
                }

                @NonNull
                public WithUserChoice withMirrorProductQueriesForAlternativeIntegration(boolean mirrorProductQueryingForAlternativeIntegration) {
                    // Keeps the fallback and the lazy flag and replaces only mirroring, returning
                    // a new WithUserChoice.
                    return new WithUserChoice(
                            getAlternativeIntegration(),
                            isLazyAlternativeIntegration(),
                            mirrorProductQueryingForAlternativeIntegration
                    );
                }
            }

            /**
             * Has the same shape and defaults as WithUserChoice; the two differ only in which fold
             * handler receives them.
             */
            public static final class WithAlternativeOnly extends GooglePlay {
                public WithAlternativeOnly(@NonNull Integration alternativeIntegration) {
                    super(alternativeIntegration);
                }

                private WithAlternativeOnly(@NonNull Integration alternativeIntegration,
                                            boolean lazyAlternativeIntegration,
                                            boolean mirrorProductQueryingForAlternativeIntegration) {
                    super(alternativeIntegration, lazyAlternativeIntegration, mirrorProductQueryingForAlternativeIntegration);
                }

                @NonNull
                public WithAlternativeOnly withLazyAlternativeIntegration(boolean lazyAlternativeIntegration) {
                    // Returns a new WithAlternativeOnly so the variant is preserved when the lazy
                    // flag changes; the fallback and mirroring flag are copied over.
                    return new WithAlternativeOnly(
                            getAlternativeIntegration(),
                            lazyAlternativeIntegration,
                            isMirroringProductQueriesForAlternativeIntegration()
                    );
                }

                @NonNull
                public WithAlternativeOnly withMirrorProductQueriesForAlternativeIntegration(boolean mirrorProductQueryingForAlternativeIntegration) {
                    // Keeps the fallback and the lazy flag and replaces only mirroring, on a new
                    // object of the same variant.
                    return new WithAlternativeOnly(
                            getAlternativeIntegration(),
                            isLazyAlternativeIntegration(),
                            mirrorProductQueryingForAlternativeIntegration
                    );
                }
            }
        }
    }
}
