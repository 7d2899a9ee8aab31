/*
 * Holds an immutable SDK configuration in three parts: common settings, payment UI settings and
 * analytics tags, which callers read through getters. Each settings type is immutable, so its
 * with* methods return a fresh object. Most of them copy every field into a mutable ProxyState,
 * let a lambda change one field and rebuild from that state, so existing instances, including the
 * shared defaults from getDefault, keep their values. Choices such as the payment activity kind,
 * close button, theme style and TWA image are small class hierarchies. They are picked through
 * singletons, factory methods and fold methods that branch on the runtime type. The toString
 * methods render each part as labelled entries for logging.
 */
package com.privonor.android.mobile;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import static java.lang.annotation.RetentionPolicy.SOURCE;
import static java.util.Optional.ofNullable;

/**
 * Common, payments and analytics configuration options.
 */
@AnyThread
public class ConfigWithoutIntegration {

    /**
     * The three parts are stored exactly as passed, with no null check. Every part is immutable,
     * so one instance can back several configurations at once.
     */
    @NonNull
    protected final Common common;
    @NonNull
    protected final Payments payments;
    @NonNull
    protected final Analytics analytics;
    /**
     * Takes the three finished parts. This class has no with* methods of its own, so changing a
     * setting means building a new part through its with* methods and passing it to a new
     * ConfigWithoutIntegration.
     */
    public ConfigWithoutIntegration(@NonNull final Common common,
                                    @NonNull final Payments payments,
                                    @NonNull final Analytics analytics) {
        this.common = common;
        this.payments = payments;
        this.analytics = analytics;
    }

    @NonNull
    public Analytics getAnalytics() {
        return analytics;
    }


    @NonNull
    public Common getCommon() {
        return common;
    }

    @NonNull
    public Payments getPayments() {
        return payments;
    }

    @Override
    @NonNull
    public String toString() {
        // Stacks the three sections under headers, each starting a new line with an arrow.
        // Payments gets the divider "\n  -> " and the offset "  ", so the theme entry inside it
        // receives the divider "\n" + "  " + "  -> ". Its Size and Style entries therefore sit two
        // spaces deeper than the other payment entries, for example "    -> Size: <default>".
        return "Common:" +
                "\n  -> " + common +
                "\nPayments:" +
                "\n  -> " + payments.toString("\n  -> ", "  ") +
                "\nAnalytics:" +
                "\n  -> " + analytics;
    }

    /**
     * Additional configuration options related to payments. Includes theming, redirection, custom
     * purchase button and so on.
     */
    public static final class Payments {

        /**
         * Orientation to lock the activity on.
         */
        @IntDef(value = {
                ACTIVITY_ORIENTATION_LOCK_PORTRAIT,
                ACTIVITY_ORIENTATION_LOCK_LANDSCAPE
        })
        @Retention(SOURCE)
        public @interface ActivityOrientationLock {}

        /**
         * Values accepted by the ActivityOrientationLock annotation. Payments.toString maps 0 to
         * Portrait and 1 to Landscape, and isActivityOrientationLock compares the stored lock
         * against one of them.
         */
        public static final int ACTIVITY_ORIENTATION_LOCK_PORTRAIT = 0;
        public static final int ACTIVITY_ORIENTATION_LOCK_LANDSCAPE = 1;

        /**
         * App UI color scheme and size.
         */
        public static final class Theme {

            /**
             * Small UI size option.
             */
            public static final int SIZE_SMALL = 0;

            /**
             * Medium UI size option.
             */
            public static final int SIZE_MEDIUM = 1;

            /**
             * Large UI size option.
             */
            public static final int SIZE_LARGE = 2;


            /**
             * Color scheme style.
             */
            public static abstract class Style {

                /**
                 * The identifier returned by getId and toString. Dark and Light pass fixed ids to
                 * the constructor, while Custom carries whatever id the caller supplied to
                 * forCustom.
                 */
                @NonNull
                private final String id;

                public Style(@NonNull final String id) {
                    this.id = id;
                }

                /**
                 * Custom color scheme provided by an id.
                 */
                @NonNull
                public static Style forCustom(@NonNull final String id) {
                    // Returns a new Custom on every call. Style does not override equals, so two
                    // calls with the same id give objects that compare unequal with equals;
                    // compare styles by getId instead.
                    return new Custom(id);
                }

                /**
                 * Dark color scheme.
                 */
                @NonNull
                public static Style forDark() {
                    // Returns the single Dark created when the Dark class is first initialised, so
                    // repeated calls yield the same object and can be compared by reference.
                    return Dark.instance;
                }

                /**
                 * Light color scheme.
                 */
                @NonNull
                public static Style forLight() {
                    // Like forDark, this returns one shared instance created when the Light class
                    // is first initialised.
                    return Light.instance;
                }

                /**
                 * Id of the color scheme style.
                 */
                @NonNull
                public String getId() {
                    return id;
                }

                @NonNull
                @Override
                public String toString() {
                    // Returns only the id. Theme.toString builds its richer "Name (id=...)" form
                    // itself rather than calling this method.
                    return getId();
                }

                public static final class Custom extends Style {
                    public Custom(@NonNull final String id) { super(id); }
                }

                /**
                 * The constructor stays public, so new Dark() also works and yields a separate
                 * object with the same fixed id. forDark avoids that by handing out the static
                 * instance.
                 */
                public static final class Dark extends Style {
                    static final Dark instance = new Dark();
                    public Dark() { super("63295aab2e47fab76f7708e3"); }
                }

                public static final class Light extends Style {
                    static final Light instance = new Light();
                    public Light() { super("63295a9a2e47fab76f7708e1"); }
                }
            }

            /**
             * A source-only check for size arguments. At runtime any int can still arrive, and
             * sizeToString turns values outside 0 to 2 into an empty string.
             */
            @IntDef(value = {
                    SIZE_SMALL,
                    SIZE_MEDIUM,
                    SIZE_LARGE
            })
            @Retention(SOURCE)
            public @interface Size {}


            // Internal.
            @Nullable
            private final Integer size;
            /**
             * A null size or style means no choice was made for that part; toString prints
             * "<default>" for it. withSize and withStyle accept null to clear a part again.
             */
            @Nullable
            private final Style style;

            /**
             * Creates a new configuration for theme of the UI.
             */
            public Theme(@Nullable final Integer size, @Nullable final Style style) {
                this.size = size;
                this.style = style;
            }

            @NonNull
            public String toString() {
                // Uses a comma divider for one-line output. Payments.toString calls the
                // one-argument overload with a newline-based divider instead.
                return toString(", ");
            }

            @NonNull
            public String toString(@NonNull final String divider) {
                // Builds two entries, Size and Style. Example: new Theme(SIZE_LARGE,
                // Style.forDark()) gives "Size: large" and "Style: Dark (id=" followed by Dark's
                // fixed id and ")". A Custom style shows as "Custom (id=...)". A null size or
                // style prints "<default>".
                return ListUtils.reduceToString(List.of(
                        "Size: " + ofNullable(size).map(Theme::sizeToString).orElse("<default>"),
                        "Style: " + ofNullable(style).map(v -> v.getClass().getSimpleName() + " (id=" + v.getId() + ")").orElse("<default>")
                ), divider);
            }

            /**
             * Default theme settings.
             */
            public Theme() {
                // Both fields are null, meaning neither a size nor a style has been chosen.
                this(null, null);
            }

            /**
             * Default theme settings.
             */
            @NonNull
            public static Theme getDefault() {
                // Returns one shared instance held by DefaultHolder. Theme is immutable and its
                // with* methods build new objects, so handing this instance to many Payments
                // objects never lets one of them change it for the others.
                return DefaultHolder.instance;
            }

            /**
             * Converts an internal {@link Size} integer into string.
             */
            @NonNull
            public static String sizeToString(@Size int size) {
                // Maps 0, 1 and 2 to small, medium and large. Any other value returns an empty
                // string rather than throwing, so Theme.toString would then show "Size: " with
                // nothing after it.
                switch (size) {
                    case SIZE_SMALL: return "small";
                    case SIZE_MEDIUM: return "medium";
                    case SIZE_LARGE: return "large";
                    default: return "";
                }
            }

            @Nullable
            public Integer getSize() {
                return size;
            }

            @Nullable
            public Style getStyle() {
                return style;
            }

            /**
             * Creates a new copy of the theme with updated size.
             */
            @NonNull
            public Theme withSize(@Size @Nullable final Integer size) {
                // Keeps the current style and replaces only the size, leaving this theme
                // unchanged. Passing null clears the size back to the "<default>" state.
                return new Theme(size, style);
            }

            /**
             * Creates a new copy of the theme with updated style.
             */
            @NonNull
            public Theme withStyle(@Nullable final Style style) {
                // Keeps the current size and replaces only the style. Passing null clears the
                // style, so toString then prints "<default>" for it.
                return new Theme(size, style);
            }

            // Internal.

            public static final class DefaultHolder {
                /**
                 * Created when DefaultHolder is first accessed. The JVM runs class initialisation
                 * once even when several threads arrive together, so getDefault needs no locking.
                 */
                @NonNull
                public static final Theme instance = new Theme();

                private DefaultHolder() {}
            }
        }

        /**
         * Defines whether or not the payment User Interface will contain a close button.
         */
        public static abstract class CloseButton {

            /**
             * Whether or not the close button is visible.
             */
            public abstract boolean isVisible();

            /**
             * Returns the option with a visible close button.
             */
            @NonNull
            public static CloseButton show() {
                // Show and Hide have private constructors, so these two static fields hold the
                // only Show and Hide instances. Callers can compare them by reference or simply
                // call isVisible.
                return Show.INSTANCE;
            }

            /**
             * Returns the option without a close button.
             */
            @NonNull
            public static CloseButton hide() {
                return Hide.INSTANCE;
            }

            // Internal.

            public static final class Show extends CloseButton {
                static final Show INSTANCE = new Show();

                private Show() {}

                /**
                 * isVisible is the only behaviour that differs between the two options. Show
                 * answers true and Hide answers false.
                 */
                public boolean isVisible() { return true; }
            }

            public static final class Hide extends CloseButton {
                static final Hide INSTANCE = new Hide();

                private Hide() {}

                public boolean isVisible() { return false; }
            }
        }

        /**
         * Activity configuration options.
         */
        public static abstract class Activity {
            /**
             * Returns the system activity option.
             */
            @NonNull
            public static System forSystem() {
                // System and WebView carry no settings, so each is returned as one shared instance
                // from its holder. CustomTabs and TrustedWebActivity carry provider settings and
                // are created fresh on every call.
                return System.InstanceHolder.INSTANCE;
            }

            /**
             * Returns the web view activity option.
             */
            @NonNull
            public static WebView forWebView() {
                return WebView.InstanceHolder.INSTANCE;
            }

            /**
             * Returns a new custom tabs activity option.
             */
            @NonNull
            public static CustomTabs forCustomTabs() {
                // A new CustomTabs starts from the EmbeddedBrowser no-argument defaults. Nothing
                // is blacklisted or weighted by the caller, both internal blacklists are enabled,
                // and falling back to the first available TWA provider is enabled.
                return new CustomTabs();
            }

            /**
             * Constructs a new instance of the {@link TrustedWebActivity} without an image.
             */
            @NonNull
            public static TrustedWebActivity forTrustedWebActivity() {
                // The one-argument TrustedWebActivity constructor implicitly calls the no-argument
                // EmbeddedBrowser constructor. The result therefore has the same provider defaults
                // as forCustomTabs, plus a null image.
                return new TrustedWebActivity(null);
            }

            /**
             * Constructs a new instance of the {@link TrustedWebActivity} with a custom image.
             */
            @NonNull
            public static TrustedWebActivity forTrustedWebActivityWithImage(
                    @NonNull final TrustedWebActivity.Image img
            ) {
                // The image is stored as passed, and the provider settings start at
                // EmbeddedBrowser defaults. The with* methods that change provider settings later
                // carry this image over into each copy.
                return new TrustedWebActivity(img);
            }

            /**
             * @hidden Internal.
             */
            public static final class System extends Activity {
                /**
                 * Holds the single System instance. Its private constructor stops anyone from
                 * creating further holders.
                 */
                public static final class InstanceHolder {
                    public static final System INSTANCE = new System();
                    private InstanceHolder() {}
                }
            }

            /**
             * @hidden Internal.
             */
            public abstract static class EmbeddedBrowser extends Activity {
                /**
                 * Provider settings shared by CustomTabs and TrustedWebActivity. A null set or map
                 * means none was given, and the three boolean flags default to true through the
                 * no-argument constructor.
                 */
                protected final @Nullable Set<String> blacklistedProviders;
                protected final boolean internalProviderBlacklistEnabled;
                protected final @Nullable Set<String> blacklistedTWAProviders;
                protected final boolean internalTWAProviderBlacklistEnabled;
                protected final @Nullable Map<String, Float> providerWeights;
                protected final boolean fallbackToFirstAvailableTWAProvider;

                /**
                 * Delegates with (null, true, null, true, null, true): no caller blacklists or
                 * weights, both internal blacklists switched on, and TWA fallback switched on.
                 */
                public EmbeddedBrowser() {
                    this(null, true, null, true, null, true);
                }

                public EmbeddedBrowser(@Nullable final Set<String> blacklistedProviders,
                                       final boolean internalProviderBlacklistEnabled,
                                       @Nullable final Set<String> blacklistedTWAProviders,
                                       final boolean internalTWAProviderBlacklistEnabled,
                                       @Nullable final Map<String, Float> providerWeights,
                                       final boolean fallbackToFirstAvailableTWAProvider) {
                    this.blacklistedProviders = blacklistedProviders;
                    this.internalProviderBlacklistEnabled = internalProviderBlacklistEnabled;
                    this.blacklistedTWAProviders = blacklistedTWAProviders;
                    this.internalTWAProviderBlacklistEnabled = internalTWAProviderBlacklistEnabled;
                    this.providerWeights = providerWeights;
                    this.fallbackToFirstAvailableTWAProvider = fallbackToFirstAvailableTWAProvider;
                }

                /**
                 * Rebuilds all six fields from a ProxyState. The copyWith methods in the
                 * subclasses use it after a lambda has changed one field of a state copied from
                 * the current object.
                 */
                public EmbeddedBrowser(@NonNull final ProxyState src) {
                    this(src.blacklistedProviders,
                            src.internalProviderBlacklistEnabled,
                            src.blacklistedTWAProviders,
                            src.internalTWAProviderBlacklistEnabled,
                            src.providerWeights,
                            src.fallbackToFirstAvailableTWAProvider);
                }

                @Nullable
                public Set<String> getBlacklistedProviders() {
                    return blacklistedProviders;
                }

                public boolean isInternalProviderBlacklistEnabled() {
                    return internalProviderBlacklistEnabled;
                }

                @Nullable
                public Set<String> getBlacklistedTWAProviders() {
                    return blacklistedTWAProviders;
                }

                public boolean isInternalTWAProviderBlacklistEnabled() {
                    return internalTWAProviderBlacklistEnabled;
                }

                @Nullable
                public Map<String, Float> getProviderWeights() {
                    return providerWeights;
                }

                public boolean isFallbackToFirstAvailableTWAProvider() {
                    return fallbackToFirstAvailableTWAProvider;
                }

                /**
                 * @hidden Internal.
                 */
                public static final class ProxyState {
                    /**
                     * A public, mutable mirror of the six EmbeddedBrowser fields. It does not hold
                     * TrustedWebActivity's image, so TrustedWebActivity.copyWith passes the image
                     * in separately. A new EmbeddedBrowser field must also be carried here and in
                     * both copying constructors, or copies made by the with* methods could not
                     * keep its value.
                     */
                    public @Nullable Set<String> blacklistedProviders;
                    public boolean internalProviderBlacklistEnabled;
                    public @Nullable Set<String> blacklistedTWAProviders;
                    public boolean internalTWAProviderBlacklistEnabled;
                    public @Nullable Map<String, Float> providerWeights;
                    public boolean fallbackToFirstAvailableTWAProvider;
                    public ProxyState(@NonNull final EmbeddedBrowser src) {
                        blacklistedProviders = src.blacklistedProviders;
                        internalProviderBlacklistEnabled = src.internalProviderBlacklistEnabled;
                        blacklistedTWAProviders = src.blacklistedTWAProviders;
                        internalTWAProviderBlacklistEnabled = src.internalTWAProviderBlacklistEnabled;
                        providerWeights = src.providerWeights;
                        fallbackToFirstAvailableTWAProvider = src.fallbackToFirstAvailableTWAProvider;
                    }
                }
            }

            /**
             * @hidden Internal.
             */
            public static final class CustomTabs extends EmbeddedBrowser {
                /**
                 * Private constructors force creation through Activity.forCustomTabs or through
                 * the with* methods below.
                 */
                private CustomTabs() { super(); }

                private CustomTabs(@NonNull final EmbeddedBrowser.ProxyState src) { super(src); }

                @NonNull
                private CustomTabs copyWith(@NonNull final Consumer<ProxyState> block) {
                    // Copies this object's settings into a ProxyState, lets block overwrite one
                    // field, and builds a new CustomTabs from the result, leaving this instance
                    // unchanged. Example: forCustomTabs().withProviderWeights(w) keeps both
                    // blacklist flags and the fallback flag true and sets only the weights.
                    final ProxyState proxyState = new ProxyState(this);
                    block.accept(proxyState);
                    return new CustomTabs(proxyState);
                }

                @NonNull
                public CustomTabs withBlacklistedProviders(
                        @Nullable final Set<String> blacklistedProviders
                ) {
                    // Passing null clears the blacklist back to none. The other five settings are
                    // copied unchanged.
                    return copyWith(state -> state.blacklistedProviders = blacklistedProviders);
                }

                @NonNull
                public CustomTabs withBlacklistedTWAProviders(
                        @Nullable final Set<String> blacklistedTWAProviders
                ) {
                    return copyWith(state -> state.blacklistedTWAProviders = blacklistedTWAProviders);
                }

                @NonNull
                public CustomTabs withFallbackToFirstAvailableTWAProvider(
                        final boolean fallbackToFirstAvailableTWAProvider
                ) {
                    return copyWith(state -> state.fallbackToFirstAvailableTWAProvider = fallbackToFirstAvailableTWAProvider);
                }

                @NonNull
                public CustomTabs withInternalProviderBlacklistEnabled(
                        final boolean internalProviderBlacklistEnabled
                ) {
                    return copyWith(state -> state.internalProviderBlacklistEnabled = internalProviderBlacklistEnabled);
                }

                @NonNull
                public CustomTabs withInternalTWAProviderBlacklistEnabled(
                        final boolean internalTWAProviderBlacklistEnabled
                ) {
                    return copyWith(state -> state.internalTWAProviderBlacklistEnabled = internalTWAProviderBlacklistEnabled);
                }

                @NonNull
                public CustomTabs withProviderWeights(
                        @Nullable final Map<String, Float> providerWeights
                ) {
                    return copyWith(state -> state.providerWeights = providerWeights);
                }
            }

            /**
             * @hidden Internal.
             */
            public static final class WebView extends Activity {
                public static final class InstanceHolder {
                    @NonNull
                    public static final WebView INSTANCE = new WebView();
                    private InstanceHolder() {}
                }
            }

            /**
             * @hidden Internal.
             */
            public static final class TrustedWebActivity extends EmbeddedBrowser {
                /**
                 * Null when the object came from forTrustedWebActivity. Activity.toString then
                 * omits the parenthesised image part.
                 */
                private final @Nullable Image image;

                private TrustedWebActivity(@Nullable final Image image) {
                    // The implicit super() call leaves the provider settings at the
                    // EmbeddedBrowser defaults.
                    this.image = image;
                }

                private TrustedWebActivity(@Nullable final Image image,
                                           @NonNull final EmbeddedBrowser.ProxyState src) {
                    // super(src) restores the provider settings from the copied state, and the
                    // image is then reattached because ProxyState does not carry it.
                    super(src);
                    this.image = image;
                }

                @Nullable
                public Image getImage() {
                    return image;
                }

                @NonNull
                private TrustedWebActivity copyWith(@NonNull final Consumer<ProxyState> block) {
                    final ProxyState proxyState = new ProxyState(this);
                    block.accept(proxyState);
                    // Rebuilds with the current image, so the six with* methods change provider
                    // settings and never the image. A different image needs a new
                    // forTrustedWebActivityWithImage call, which also resets the provider settings
                    // to defaults.
                    return new TrustedWebActivity(image, proxyState);
                }

                @NonNull
                public TrustedWebActivity withBlacklistedProviders(
                        @Nullable final Set<String> blacklistedProviders
                ) {
                    return copyWith(state -> state.blacklistedProviders = blacklistedProviders);
                }

                @NonNull
                public TrustedWebActivity withBlacklistedTWAProviders(
                        @Nullable final Set<String> blacklistedTWAProviders
                ) {
                    return copyWith(state -> state.blacklistedTWAProviders = blacklistedTWAProviders);
                }

                @NonNull
                public TrustedWebActivity withFallbackToFirstAvailableTWAProvider(
                        final boolean fallbackToFirstAvailableTWAProvider
                ) {
                    return copyWith(state -> state.fallbackToFirstAvailableTWAProvider = fallbackToFirstAvailableTWAProvider);
                }

                @NonNull
                public TrustedWebActivity withInternalProviderBlacklistEnabled(
                        final boolean internalProviderBlacklistEnabled
                ) {
                    return copyWith(state -> state.internalProviderBlacklistEnabled = internalProviderBlacklistEnabled);
                }

                @NonNull
                public TrustedWebActivity withInternalTWAProviderBlacklistEnabled(
                        final boolean internalTWAProviderBlacklistEnabled
                ) {
                    return copyWith(state -> state.internalTWAProviderBlacklistEnabled = internalTWAProviderBlacklistEnabled);
                }

                @NonNull
                public TrustedWebActivity withProviderWeights(
                        @Nullable final Map<String, Float> providerWeights
                ) {
                    return copyWith(state -> state.providerWeights = providerWeights);
                }

                /**
                 * Image of the trusted web activity.
                 */
                public static abstract class Image {

                    /**
                     * Dispatches on the image type; logs an error and returns {@code null} for unknown types.
                     */
                    @Nullable
                    public <T> T fold(
                            @NonNull final Function<DrawableId, T> onDrawableId,
                            @NonNull final Function<Filepath, T> onFilepath,
                            @NonNull final Supplier<T> onDefault
                    ) {
                        // Checks the three known subclasses in turn and calls the matching
                        // function. DrawableId and Filepath are passed the instance so the handler
                        // can read the id or path, while Default needs nothing. Any other subclass
                        // is logged through Logger as unsupported and yields null, so callers must
                        // handle a null result.
                        if (this instanceof DrawableId) {
                            return onDrawableId.apply((DrawableId) this);
                        }
                        if (this instanceof Filepath) {
                            return onFilepath.apply((Filepath) this);
                        }
                        if (this instanceof Default) {
                            return onDefault.get();
                        }
                        Logger.error(Error.of("Unsupported activity type '%s'", getClass().getSimpleName()));
                        return null;
                    }

                    /**
                     * Image provided by a drawable id.
                     */
                    @NonNull
                    public static DrawableId forDrawableId(@DrawableRes final int id) {
                        // The id is stored without checking that it names a real drawable;
                        // @DrawableRes is only a lint hint.
                        return new DrawableId(id);
                    }

                    /**
                     * Image provided by a path to the file stored on the device.
                     */
                    @NonNull
                    public static Filepath forFilepath(@NonNull final String path) {
                        // The path is stored as given. Nothing here checks that the file exists or
                        // can be read.
                        return new Filepath(path);
                    }

                    /**
                     * @hidden Internal.
                     */
                    public static Default forDefault() {
                        // Returns the shared Default. Its constructor is private, so this is the
                        // only way to obtain one, and fold routes it to the onDefault supplier.
                        return Default.InstanceHolder.INSTANCE;
                    }

                    /**
                     * @hidden Internal.
                     */
                    public static final class DrawableId extends Image {
                        private final @DrawableRes int id;

                        public DrawableId(@DrawableRes final int id) {
                            this.id = id;
                        }

                        public @DrawableRes int getId() {
                            return id;
                        }
                    }

                    /**
                     * @hidden Internal.
                     */
                    public static final class Filepath extends Image {
                        private final @NonNull String path;

                        public Filepath(@NonNull final String path) {
                            this.path = path;
                        }

                        public @NonNull String getPath() {
                            return path;
                        }
                    }

                    /**
                     * @hidden Internal.
                     */
                    public static final class Default extends Image {
                        private Default() {}

                        public static final class InstanceHolder {
                            static final Default INSTANCE = new Default();
                        }
                    }
                }
            }

            /**
             * @hidden Internal.
             */
            public <T> T fold(@NonNull final Supplier<T> onSystem,
                              @NonNull final Supplier<T> onWebView,
                              @NonNull final Supplier<T> onCustomTabs,
                              @NonNull final Function<TrustedWebActivity, T> onTWA) {
                // Tests System, WebView and CustomTabs in that order and treats every remaining
                // Activity as a TrustedWebActivity, casting it for onTWA. Only the TWA branch
                // receives the instance. The CustomTabs branch gets only a supplier, so its
                // provider settings cannot be read through fold.
                if (isSystem()) {
                    return onSystem.get();
                }
                if (isWebView()) {
                    return onWebView.get();
                }
                if (isCustomTabs()) {
                    return onCustomTabs.get();
                }
                return onTWA.apply((TrustedWebActivity) this);
            }

            /**
             * @hidden Internal.
             */
            public boolean isSystem() {
                return this instanceof System;
            }

            /**
             * @hidden Internal.
             */
            public boolean isWebView() {
                return this instanceof WebView;
            }

            /**
             * @hidden Internal.
             */
            public boolean isCustomTabs() {
                return this instanceof CustomTabs;
            }

            /**
             * @hidden Internal.
             */
            public boolean isTrustedWebActivity() {
                // fold does not call this check; it reaches TrustedWebActivity by ruling out the
                // other three kinds.
                return this instanceof TrustedWebActivity;
            }

            /**
             * @hidden Internal.
             */
            @Nullable
            public <T> T mapIfTrustedWebActivity(@NonNull final Function<TrustedWebActivity, T> block) {
                // Yields null for System, WebView and CustomTabs, and otherwise block's result.
                // Reading getImage through it gives null both for a non-TWA activity and for a TWA
                // without an image, so a null result cannot tell these cases apart.
                return fold(() -> null, () -> null, () -> null, block);
            }

            @NonNull
            @Override
            public String toString() {
                // Renders the class's simple name. The three supplier branches ask the factory
                // methods for their class, so the CustomTabs branch builds a throwaway instance
                // just to read its name. For a TWA the image class is appended in parentheses, for
                // example "TrustedWebActivity(Filepath)", or nothing when there is no image.
                return fold(
                        () -> forSystem().getClass().getSimpleName(),
                        () -> forWebView().getClass().getSimpleName(),
                        () -> forCustomTabs().getClass().getSimpleName(),
                        v -> v.getClass().getSimpleName() + ofNullable(v.getImage())
                                .map(i -> "(" + i.getClass().getSimpleName() + ")")
                                .orElse("")
                );
            }
        }

        /**
         * Redirect Conditions to define whether or not the callback should be invoked after the payment has been finished.
         *
         * @see #getRedirectCondition
         * @see #withRedirectCondition
         */
        @IntDef(value = {
                REDIRECT_CONDITION_DISABLED,
                REDIRECT_CONDITION_SUCCESS,
                REDIRECT_CONDITION_SUCCESS_OR_CANCELED,
                REDIRECT_CONDITION_ANY
        })
        @Retention(SOURCE)
        public @interface RedirectCondition {}

        /** Will never redirect after the payment. */
        public static final int REDIRECT_CONDITION_DISABLED = 0;

        /** Will redirect only in case of payment success. */
        public static final int REDIRECT_CONDITION_SUCCESS = 1;

        /** Will redirect either in case of payment success or cancel. */
        public static final int REDIRECT_CONDITION_SUCCESS_OR_CANCELED = 2;

        /** Will redirect always (no matter payment was successful or canceled). */
        public static final int REDIRECT_CONDITION_ANY = 3;

        /**
         * Additional configuration options related to events during the payment processing.
         */
        public static final class EventListeners {
            /**
             * Event fired when the payment UI is opened.
             *
             * @see #getOpenedListener
             * @see #withOpenedListener
             */
            public interface IOpenedListener {
                void onOpened();
            }

            /**
             * Event fired when the payment UI is loaded.
             *
             * @see #getLoadedListener
             * @see #withLoadedListener
             */
            public interface ILoadedListener {
                void onLoaded();
            }

            /**
             * Event fired when the payment is completed.
             *
             * @see #getCompletedListener
             * @see #withCompletedListener
             */
            public interface ICompletedListener {
                void onCompleted();
            }

            /**
             * Event fired when the payment is cancelled.
             *
             * @see #getCancelledListener
             * @see #withCancelledListener
             */
            public interface ICancelledListener {
                void onCancelled();
            }

            /**
             * Each listener is optional. A null field means no callback is registered for that
             * event, and this class never calls the listeners itself.
             */
            @Nullable
            private final IOpenedListener openedListener;
            @Nullable
            private final ILoadedListener loadedListener;
            @Nullable
            private final ICompletedListener completedListener;
            @Nullable
            private final ICancelledListener cancelledListener;

            /**
             * @hidden Internal.
             */
            private EventListeners(@Nullable final IOpenedListener openedListener,
                                   @Nullable final ILoadedListener loadedListener,
                                   @Nullable final ICompletedListener completedListener,
                                   @Nullable final ICancelledListener cancelledListener) {
                this.openedListener = openedListener;
                this.loadedListener = loadedListener;
                this.completedListener = completedListener;
                this.cancelledListener = cancelledListener;
            }

            /**
             * Returns a default options.
             */
            @NonNull
            public static EventListeners getDefault() {
                // Returns a shared default with all four listeners null. The with* methods return
                // new objects, so setting a listener never alters this default.
                return DefaultInstanceHolder.INSTANCE;
            }

            /**
             * Returns configured listener for an {@linkplain IOpenedListener#onOpened on opened} event.
             */
            @Nullable
            public IOpenedListener getOpenedListener() {
                return openedListener;
            }

            /**
             * Sets the listener for an {@linkplain IOpenedListener#onOpened on opened} event.
             */
            @NonNull
            public EventListeners withOpenedListener(@Nullable final IOpenedListener value) {
                // Replaces only the opened listener and copies the other three from this object.
                // Passing null removes it.
                return copyWith(state -> state.openedListener = value);
            }

            /**
             * Returns configured listener for an {@linkplain ILoadedListener#onLoaded on loaded} event.
             */
            @Nullable
            public ILoadedListener getLoadedListener() {
                return loadedListener;
            }

            /**
             * Sets the listener for an {@linkplain ILoadedListener#onLoaded on loaded} event.
             */
            @NonNull
            public EventListeners withLoadedListener(@Nullable final ILoadedListener value) {
                // Replaces only the loaded listener. The opened, completed and cancelled listeners
                // are carried over from this object.
                return copyWith(state -> state.loadedListener = value);
            }

            /**
             * Returns configured listener for an {@linkplain ICompletedListener#onCompleted on completed} event.
             */
            @Nullable
            public ICompletedListener getCompletedListener() {
                return completedListener;
            }

            /**
             * Sets the listener for an {@linkplain ICompletedListener#onCompleted on completed} event.
             */
            @NonNull
            public EventListeners withCompletedListener(@Nullable final ICompletedListener value) {
                return copyWith(state -> state.completedListener = value);
            }

            /**
             * Returns configured listener for an {@linkplain ICancelledListener#onCancelled on cancelled} event.
             */
            @Nullable
            public ICancelledListener getCancelledListener() {
                return cancelledListener;
            }

            /**
             * Sets the listener for an {@linkplain ICancelledListener#onCancelled on cancelled} event.
             */
            @NonNull
            public EventListeners withCancelledListener(@Nullable final ICancelledListener value) {
                return copyWith(state -> state.cancelledListener = value);
            }

            // Internal.

            @NonNull
            private EventListeners copyWith(@NonNull final Consumer<ProxyState> block) {
                // Uses the same copy, modify and rebuild scheme as the other settings types. The
                // constructor is private, so new EventListeners objects come only from this path
                // and from DefaultInstanceHolder.
                final ProxyState proxyState = new ProxyState(this);
                block.accept(proxyState);
                return proxyState.toEventListeners();
            }

            public static final class DefaultInstanceHolder {
                @NonNull
                public static final EventListeners INSTANCE = new EventListeners(null, null, null, null);

                private DefaultInstanceHolder() {}
            }

            /**
             * A mutable mirror of the four listeners that copyWith uses as scratch space.
             * toEventListeners turns the edited state back into an immutable object.
             */
            public static final class ProxyState {
                @Nullable
                public IOpenedListener openedListener;
                @Nullable
                public ILoadedListener loadedListener;
                @Nullable
                public ICompletedListener completedListener;
                @Nullable
                public ICancelledListener cancelledListener;

                public ProxyState(@NonNull final EventListeners src) {
                    openedListener = src.openedListener;
                    loadedListener = src.loadedListener;
                    completedListener = src.completedListener;
                    cancelledListener = src.cancelledListener;
                }

                @NonNull
                public EventListeners toEventListeners() {
                    return new EventListeners(
                            openedListener,
                            loadedListener,
                            completedListener,
                            cancelledListener
                    );
                }
            }
        }

        public static final class DomainOverrideConfig {
            @Nullable
            private final String productionDomain;
            @Nullable
            private final String sandboxDomain;

            private DomainOverrideConfig(@Nullable final String productionDomain,
                                         @Nullable final String sandboxDomain) {
                this.productionDomain = productionDomain;
                this.sandboxDomain = sandboxDomain;
            }

            /**
             * Creates a default options.
             */
            @NonNull
            public static DomainOverrideConfig getDefault() {
                // Returns a shared instance with both domains null. Its with* methods build new
                // objects, so this default never changes.
                return DefaultHolder.INSTANCE;
            }

            @Nullable
            public String getProductionDomain() {
                return productionDomain;
            }

            @Nullable
            public String getSandboxDomain() {
                return sandboxDomain;
            }

            @NonNull
            public DomainOverrideConfig withProductionDomain(@Nullable final String value) {
                // Changes only the production domain and carries the sandbox domain over from this
                // object.
                return copyWith(state -> state.productionDomain = value);
            }

            @NonNull
            public DomainOverrideConfig withSandboxDomain(@Nullable final String value) {
                return copyWith(state -> state.sandboxDomain = value);
            }

            // Internal.

            @NonNull
            private DomainOverrideConfig copyWith(@NonNull final Consumer<ProxyState> block) {
                // Copies both domains into a ProxyState, applies block, and builds a new config
                // through the private constructor.
                final ProxyState proxyState = new ProxyState(this);
                block.accept(proxyState);
                return proxyState.toConfig();
            }

            public static final class DefaultHolder {
                @NonNull
                public static final DomainOverrideConfig INSTANCE = new DomainOverrideConfig(null, null);

                private DefaultHolder() {}
            }

            public static final class ProxyState {
                @Nullable
                public String productionDomain;
                @Nullable
                public String sandboxDomain;

                public ProxyState(@NonNull final DomainOverrideConfig src) {
                    productionDomain = src.productionDomain;
                    sandboxDomain = src.sandboxDomain;
                }

                @NonNull
                public DomainOverrideConfig toConfig() {
                    return new DomainOverrideConfig(productionDomain, sandboxDomain);
                }
            }
        }

        // Payments config. Common:

        @NonNull
        private final Theme theme;

        /**
         * Kept as a Uri. getRedirectUrl converts it to a string on each call, while getRedirectUri
         * returns the stored object as is.
         */
        @Nullable
        private final Uri redirectUrl;


        /**
         * Creates a new configuration for payment-related stuff.
         */
        public Payments(@Nullable final Uri redirectUrl,
                        @Nullable final Integer redirectTimeoutSecs,
                        @Nullable final String redirectButtonText,
                        @Nullable @RedirectCondition final Integer redirectCondition,
                        @NonNull  final Theme theme,
                        @Nullable final CloseButton closeButton,
                        @Nullable final Boolean showLogoEnabled,
                        @Nullable final Activity activity,
                        @Nullable @ActivityOrientationLock final Integer activityOrientationLock,
                        @Nullable final String customUserId,
                        final boolean buyButtonSolutionEnabled,
                        final boolean invokePurchasesUpdatedIfOrderIdMissing,
                        final boolean emailCollectionConsentOptInEnabled,
                        @Nullable final EventListeners eventListeners,
                        @Nullable final DomainOverrideConfig domainOverrideConfig,
                        final boolean queryCancellationReasonEnabled) {
            // Assigns all sixteen fields without validation. The @IntDef annotations on
            // redirectCondition and activityOrientationLock are source hints only, so other
            // integers are stored as given.
            this.redirectUrl = redirectUrl;
            this.redirectTimeoutSecs = redirectTimeoutSecs;
            this.redirectButtonText = redirectButtonText;
            this.redirectCondition = redirectCondition;
            this.theme = theme;
            this.closeButton = closeButton;
            this.showLogoEnabled = showLogoEnabled;
            this.activity = activity;
            this.activityOrientationLock = activityOrientationLock;
            this.customUserId = customUserId;
            this.buyButtonSolutionEnabled = buyButtonSolutionEnabled;
            this.invokePurchasesUpdatedIfOrderIdMissing = invokePurchasesUpdatedIfOrderIdMissing;
            this.emailCollectionConsentOptInEnabled = emailCollectionConsentOptInEnabled;
            this.eventListeners = eventListeners;
            this.domainOverrideConfig = domainOverrideConfig;
            this.queryCancellationReasonEnabled = queryCancellationReasonEnabled;
        }

        /**
         * Creates a default payment configuration.
         */
        public Payments() {
            // Sets every optional field to null, uses the shared default theme, and sets all four
            // flags to false.
            this(null, null, null, null, Theme.getDefault(), null, null, null, null, null, false, false, false, null, null, false);
        }

        /**
         * Returns a default configuration for payments.
         */
        @NonNull
        public static Payments getDefault() {
            // Returns one shared instance built by the no-argument constructor. Every with* call
            // returns a new Payments, so this default keeps its values.
            return DefaultInstanceHolder.INSTANCE;
        }

        @NonNull
        public String toString() {
            // Renders everything on one line with comma dividers and no extra indent for the theme
            // entry.
            return toString(", ", "");
        }

        @NonNull
        public String toString(@NonNull final String divider, @NonNull final String offset) {
            return ListUtils.reduceToString(List.of(
                    "RedirectUrl: " + OptionalUtils.fold(ofNullable(redirectUrl), Uri::toString, () -> "app://xpayment.<application_id>"),
                    "RedirectTimeout: " + (redirectTimeoutSecs != null ? redirectTimeoutSecs + " sec(s)" : "<external>"),
                    "RedirectButtonText: " + (redirectButtonText != null ? "'" + redirectButtonText + "'" : "<external>"),
                    "RedirectCondition: " + ofNullable(redirectCondition).map(Payments::redirectConditionToString).orElse("<external>"),
                    "Theme:\n" + offset + "  -> " + theme.toString("\n" + offset + "  -> "),
                    "CloseButton: " + ofNullable(closeButton).map(v -> v.getClass().getSimpleName()).orElse("<default>"),
                    "Activity: " + ofNullable(activity).map(v -> v.getClass().getSimpleName()).orElse("<default>"),
                    "ActivityOrientationLock: " + ofNullable(activityOrientationLock).flatMap(v -> {
                        switch (v) {
                            case ACTIVITY_ORIENTATION_LOCK_PORTRAIT: return Optional.of("Portrait");
                            case ACTIVITY_ORIENTATION_LOCK_LANDSCAPE: return Optional.of("Landscape");
                            default: return Optional.<String>empty();
                        }
                    }).orElse("<none>"),
                    "CustomUserId: " + ofNullable(customUserId).orElse("<none>"),
                    "UseBuyButtonSolution: " + buyButtonSolutionEnabled,
                    "InvokePurchasesUpdatedIfOrderIdMissing: " + invokePurchasesUpdatedIfOrderIdMissing,
                    "EmailCollectionConsentOptInEnabled: " + emailCollectionConsentOptInEnabled,
                    "EventListeners: " + eventListeners,
                    "DomainOverrideConfig: " + ofNullable(domainOverrideConfig).map(v -> StringUtils.format(
                            "   \nProductionDomain: %s\n   SandboxDomain: %s",
                            ofNullable(v.productionDomain).orElse("<none>"),
                            ofNullable(v.sandboxDomain).orElse("<none>")
                    )).orElse("<none>"),
                    "QueryCancellationReason: " + queryCancellationReasonEnabled
            ), divider);
        }

        @Nullable
        public Boolean isShowLogoEnabled() {
            return showLogoEnabled;
        }

        public boolean isEmailCollectionConsentOptInEnabled() {
            return emailCollectionConsentOptInEnabled;
        }

        @Nullable
        public DomainOverrideConfig getDomainOverrideConfig() {
            return domainOverrideConfig;
        }

        @Nullable
        public Activity getActivity() {
            return activity;
        }

        @Nullable
        public Integer getActivityOrientationLock() {
            return activityOrientationLock;
        }

        @Nullable
        public CloseButton getCloseButton() {
            return closeButton;
        }

        @Nullable
        public String getCustomUserId() {
            return customUserId;
        }

        @Nullable
        public EventListeners getEventListeners() {
            return eventListeners;
        }

        @Nullable
        public String getRedirectButtonText() {
            return redirectButtonText;
        }

        @Nullable
        public Integer getRedirectCondition() {
            return redirectCondition;
        }

        @Nullable
        public Integer getRedirectTimeoutSecs() {
            return redirectTimeoutSecs;
        }

        /**
         * Returns null when no redirect URI is set. Otherwise it returns Uri.toString of the
         * stored value, recomputed on each call.
         */
        @Nullable
        public String getRedirectUrl() {
            if (redirectUrl != null) {
                return redirectUrl.toString();
            }
            return null;
        }

        @Nullable
        public Uri getRedirectUri() {
            return redirectUrl;
        }

        /**
         * Theme for the payment UI.
         */
        @NonNull
        public Theme getTheme() {
            return theme;
        }

        public boolean isActivityOrientationLock(@ActivityOrientationLock final int value) {
            // The null check comes first, so an unset lock returns false instead of throwing when
            // the Integer is unboxed for ==. Example: with lock 1, the LANDSCAPE check is true and
            // the PORTRAIT check is false.
            return activityOrientationLock != null && activityOrientationLock == value;
        }

        public boolean isBuyButtonSolutionEnabled() {
            return buyButtonSolutionEnabled;
        }

        public boolean isInvokePurchasesUpdatedIfOrderIdMissing() {
            return invokePurchasesUpdatedIfOrderIdMissing;
        }

        /**
         * @hidden Internal.
         */
        public boolean isQueryCancellationReasonEnabled() { return queryCancellationReasonEnabled; }

        /**
         * Whether or not the cancellation reason is queried.
         */
        @NonNull
        public Payments withQueryCancellationReasonEnabled(final boolean value) {
            // Like the other with* methods, this returns a new Payments that differs only in this
            // flag. The receiver and the shared default stay unchanged.
            return copyWith(state -> state.queryCancellationReasonEnabled = value);
        }

        /**
         * Whether or not the default buy button solution is used.
         * Set to {@code false} to use custom solution.
         */
        @NonNull
        public Payments withBuyButtonSolutionEnabled(final boolean value) {
            // Only the buy button flag changes; all other settings, including the theme and
            // listeners, are copied from this object.
            return copyWith(state -> state.buyButtonSolutionEnabled = value);
        }

        /**
         * Adds a listener for payment-related events.
         */
        @NonNull
        public Payments withEventListeners(@Nullable final EventListeners value) {
            return copyWith(state -> state.eventListeners = value);
        }

        /**
         * Payment page redirection option. See {@linkplain RedirectCondition available options}.
         */
        @NonNull
        public Payments withRedirectCondition(@Nullable @RedirectCondition final Integer value) {
            // Stored as given. A null value shows as "<external>" in toString, and
            // redirectConditionToString names only the values 0 to 3.
            return copyWith(state -> state.redirectCondition = value);
        }

        /**
         * The redirect URI for the callback after a payment has been made.
         */
        @NonNull
        public Payments withRedirectUrl(@Nullable final Uri value) {
            return copyWith(state -> state.redirectUrl = value);
        }

        /**
         * The redirect URL for the callback after a payment has been made. An URL that can't be
         * converted to {@link Uri} is logged and cleared.
         */
        @NonNull
        public Payments withRedirectUrl(@Nullable final URL value) {
            // Both a null URL and one whose string form fails to parse end as a null Uri. The Uri
            // overload stores that null, which clears any earlier redirect URL.
            Uri uri = null;
            if (value != null) {
                try {
                    uri = Uri.parse(value.toString());
                } catch (Exception e) {
                    // The failure is logged together with the offending URL. The method still
                    // returns a new Payments instead of throwing.
                    Logger.error(e, "Tried to assign an invalid URL as redirect URL: %s", value.toString());
                }
            }
            return withRedirectUrl(uri);
        }

        /**
         * Sets a timeout for a transition between a redirection page and the app itself.
         *
         * @param value time in seconds.
         */
        @NonNull
        public Payments withRedirectTimeoutSecs(@Nullable final Integer value) {
            // Stored without any range check. A null value leaves the timeout to the "<external>"
            // setting shown by toString.
            return copyWith(state -> state.redirectTimeoutSecs = value);
        }

        /**
         * Overrides the button's label on the payment completion pages.
         *
         * @param value button label.
         */
        @NonNull
        public Payments withRedirectButtonText(@Nullable final String value) {
            // A null label shows as "<external>" in toString. A set label is shown there in single
            // quotes.
            return copyWith(state -> state.redirectButtonText = value);
        }

        /**
         * Whether or not the logo is shown.
         */
        @NonNull
        public Payments withShowLogoEnabled(@Nullable final Boolean value) {
            // Boxed so that null can mean no choice, distinct from true and false.
            // isShowLogoEnabled returns this Boolean as is, so callers must handle null before
            // unboxing it.
            return copyWith(state -> state.showLogoEnabled = value);
        }

        /**
         * Whether or not the email collection consent opt-in is enabled.
         */
        @NonNull
        public Payments withEmailCollectionConsentOptInEnabled(final boolean value) {
            return copyWith(state -> state.emailCollectionConsentOptInEnabled = value);
        }

        /**
         * @hidden Internal.
         *
         * Whether or not purchases are reported as updated when the order id is missing.
         */
        @NonNull
        public Payments withInvokePurchasesUpdatedForMissingOrderId(final boolean value) {
            return copyWith(state -> state.invokePurchasesUpdatedIfOrderIdMissing = value);
        }

        /**
         * @hidden Internal.
         */
        @NonNull
        public Payments withCloseButton(@Nullable final CloseButton value) {
            return copyWith(state -> state.closeButton = value);
        }

        /**
         * @hidden Internal.
         */
        @NonNull
        public Payments withTheme(@NonNull final Theme value) {
            // Replaces the whole theme. The function overload below uses it after deriving a new
            // theme from the current one.
            return copyWith(state -> state.theme = value);
        }

        /**
         * @hidden Internal.
         */
        @NonNull
        public Payments withCustomUserId(@Nullable final String value) {
            return copyWith(state -> state.customUserId = value);
        }

        /**
         * @hidden Internal.
         */
        @NonNull
        public Payments withActivity(@Nullable final Activity value) {
            return copyWith(state -> state.activity = value);
        }

        /**
         * @hidden Internal.
         */
        @NonNull
        public Payments withActivityOrientationLock(@ActivityOrientationLock @Nullable final Integer value) {
            return copyWith(state -> state.activityOrientationLock = value);
        }

        /**
         * @hidden Internal.
         */
        @NonNull
        public Payments withDomainOverrideConfig(@Nullable final DomainOverrideConfig value) {
            return copyWith(state -> state.domainOverrideConfig = value);
        }

        @NonNull
        public Payments withTheme(@NonNull final Function<Theme, Theme> block) {
            // Applies block to the current theme and stores the result, so a single theme setting
            // can change. Example: withTheme(t -> t.withSize(Theme.SIZE_LARGE)) keeps the current
            // style and sets only the size.
            return withTheme(block.apply(theme));
        }

        // Internal.

        @Nullable
        private final String customUserId;
        @Nullable
        private final CloseButton closeButton;

        @Nullable
        private final Activity activity;

        @Nullable
        private final Integer activityOrientationLock;

        @Nullable
        private final EventListeners eventListeners;
        @Nullable
        private final DomainOverrideConfig domainOverrideConfig;

        @Nullable
        private final Boolean showLogoEnabled;
        @Nullable
        private final String redirectButtonText;
        @Nullable
        private final Integer redirectTimeoutSecs;
        @Nullable
        private final Integer redirectCondition;

        private final boolean buyButtonSolutionEnabled;

        private final boolean invokePurchasesUpdatedIfOrderIdMissing;
        private final boolean emailCollectionConsentOptInEnabled;
        private final boolean queryCancellationReasonEnabled;

        @NonNull
        private Payments copyWith(@NonNull final Consumer<ProxyState> block) {
            // Copies all sixteen fields into a ProxyState, applies block, and builds a new
            // Payments from it. A field added to Payments must also be added to ProxyState, its
            // copy constructor and toPayments, or the copy made by every with* call could not keep
            // its value.
            final ProxyState proxyState = new ProxyState(this);
            block.accept(proxyState);
            return proxyState.toPayments();
        }

        @NonNull
        public static String redirectConditionToString(@RedirectCondition final int value) {
            // Gives the lower-case names none, successful, successful_or_canceled and any for 0 to
            // 3. Other values give an empty string, so toString would show "RedirectCondition: "
            // with nothing after it.
            switch (value) {
                case REDIRECT_CONDITION_DISABLED: return "none";
                case REDIRECT_CONDITION_SUCCESS: return "successful";
                case REDIRECT_CONDITION_SUCCESS_OR_CANCELED: return "successful_or_canceled";
                case REDIRECT_CONDITION_ANY: return "any";
                default: return "";
            }
        }

        public static final class DefaultInstanceHolder {
            /**
             * Built once when the holder class is first accessed. Class initialisation runs only
             * once even under concurrent access.
             */
            @NonNull
            public static final Payments INSTANCE = new Payments();

            private DefaultInstanceHolder() {}
        }

        /**
         * A public, mutable scratch copy of Payments whose fields the with* lambdas write
         * directly. Arguments in toPayments must follow the Payments constructor order. Several
         * neighbouring parameters share a type, such as the three booleans, so a swapped pair
         * would still compile and exchange the two values.
         */
        public static final class ProxyState {
            @Nullable
            public Uri redirectUrl;
            @Nullable
            public Integer redirectTimeoutSecs;
            @Nullable
            public String redirectButtonText;
            @Nullable
            public Integer redirectCondition;

            @NonNull
            public Theme theme;
            @Nullable
            public CloseButton closeButton;
            @Nullable
            public Boolean showLogoEnabled;
            @Nullable
            public Activity activity;
            @Nullable
            public Integer activityOrientationLock;
            @Nullable
            public String customUserId;
            public boolean buyButtonSolutionEnabled;

            public boolean invokePurchasesUpdatedIfOrderIdMissing;
            public boolean emailCollectionConsentOptInEnabled;

            @Nullable
            public EventListeners eventListeners;

            @Nullable
            public DomainOverrideConfig domainOverrideConfig;
            public boolean queryCancellationReasonEnabled;

            public ProxyState(@NonNull final Payments src) {
                redirectUrl = src.redirectUrl;
                redirectTimeoutSecs = src.redirectTimeoutSecs;
                redirectButtonText = src.redirectButtonText;
                redirectCondition = src.redirectCondition;
                theme = src.theme;
                closeButton = src.closeButton;
                showLogoEnabled = src.showLogoEnabled;
                activity = src.activity;
                activityOrientationLock = src.activityOrientationLock;
                customUserId = src.customUserId;
                buyButtonSolutionEnabled = src.buyButtonSolutionEnabled;
                invokePurchasesUpdatedIfOrderIdMissing = src.invokePurchasesUpdatedIfOrderIdMissing;
                emailCollectionConsentOptInEnabled = src.emailCollectionConsentOptInEnabled;
                eventListeners = src.eventListeners;
                domainOverrideConfig = src.domainOverrideConfig;
                queryCancellationReasonEnabled = src.queryCancellationReasonEnabled;
            }

            @NonNull
            public Payments toPayments() {
                return new Payments(redirectUrl,
                        redirectTimeoutSecs,
                        redirectButtonText,
                        redirectCondition,
                        theme,
                        closeButton,
                        showLogoEnabled,
                        activity,
                        activityOrientationLock,
                        customUserId,
                        buyButtonSolutionEnabled,
                        invokePurchasesUpdatedIfOrderIdMissing,
                        emailCollectionConsentOptInEnabled,
                        eventListeners,
                        domainOverrideConfig,
                        queryCancellationReasonEnabled);
            }
        }
    }

    /**
     * Common SDK config.
     */
    public static final class Common {
        public Common(final boolean sandboxEnabled,
                      @NonNull final LogLevel logLevel,
                      final boolean skipNonExistentProductsOnQuery,
                      final boolean fetchPersonalizedProductsOnly,
                      final boolean deferredAuthenticationEnabled,
                      final boolean debugEnabled,
                      @Nullable final LocaleInfo localeOverride,
                      final boolean fallbackToDeviceLocale,
                      final boolean useGeoLocaleOnProductQuery,
                      @Nullable final RetryPolicies retryPolicies) {
            this.sandboxEnabled = sandboxEnabled;
            this.logLevel = logLevel;
            this.skipNonExistentProductsOnQuery = skipNonExistentProductsOnQuery;
            this.fetchPersonalizedProductsOnly = fetchPersonalizedProductsOnly;
            this.deferredAuthenticationEnabled = deferredAuthenticationEnabled;
            this.debugEnabled = debugEnabled;
            this.localeOverride = localeOverride;
            this.fallbackToDeviceLocale = fallbackToDeviceLocale;
            this.useGeoLocaleOnProductQuery = useGeoLocaleOnProductQuery;
            this.retryPolicies = retryPolicies;
        }

        /**
         * Creates a default SDK configuration.
         */
        public Common() {
            // Defaults are sandbox off, log level ERROR, and skipping missing products,
            // personalised-only fetching and deferred authentication on. Debug, device locale
            // fallback and geolocale use are off, and there is no locale override or retry policy.
            this(false, LogLevel.ERROR, true, true, true, false, null, false, false, null);
        }

        /**
         * Returns a default SDK configuration.
         */
        @NonNull
        public static Common getDefault() {
            // Returns the shared instance from DefaultInstanceHolder. Common is immutable, so this
            // one object can serve every caller that wants defaults.
            return DefaultInstanceHolder.INSTANCE;
        }

        @NonNull
        @Override
        public String toString() {
            // Defaults to a newline-and-arrow divider, which matches the section layout of
            // ConfigWithoutIntegration.toString.
            return toString("\n  -> ");
        }

        @NonNull
        public String toString(@NonNull final String divider) {
            return ListUtils.reduceToString(List.of(
                    "Sandbox: " + sandboxEnabled,
                    "LogLevel: " + logLevel,
                    "SkipNonExistentProductsOnQuery: " + skipNonExistentProductsOnQuery,
                    "FetchPersonalizedProductsOnly:" + fetchPersonalizedProductsOnly,
                    "DeferredAuthentication: " + deferredAuthenticationEnabled,
                    "Debug: " + debugEnabled,
                    "LocaleOverride: " + ofNullable(localeOverride).map(LocaleInfo::toString).orElse("<none>"),
                    "FallbackToDeviceLocale: " + fallbackToDeviceLocale,
                    "UseGeoLocaleOnProductQuery: " + useGeoLocaleOnProductQuery,
                    "RetryPolicies: " + (retryPolicies != null ? retryPolicies : "<default>")
            ), divider);
        }

        /**
         * Whether or not Sandbox environment is enabled.
         */
        public boolean isSandboxEnabled() {
            return sandboxEnabled;
        }

        /**
         * Defines the minimum severity level to show a log in the system.
         */
        @NonNull
        public LogLevel getLogLevel() {
            // Never null by contract. The no-argument constructor sets ERROR, and withLogLevel
            // expects a non-null value.
            return logLevel;
        }

        /**
         * Whether or not to skip non-existent products when request for a list of products.
         */
        public boolean isSkipNonExistentProductsOnQuery() {
            return skipNonExistentProductsOnQuery;
        }

        /**
         * Whether or not to fetch personalized products.
         */
        public boolean isFetchPersonalizedProductsOnly() {
            return fetchPersonalizedProductsOnly;
        }

        /**
         * Whether or not deferred authentication is enabled.
         */
        public boolean isDeferredAuthenticationEnabled() {
            return deferredAuthenticationEnabled;
        }

        /**
         * Whether or not debug mode is enabled.
         */
        public boolean isDebugEnabled() {
            return debugEnabled;
        }

        /**
         * Custom language and country locale, used as an override to the device's locale.
         */
        @NonNull
        public Optional<LocaleInfo> getLocaleOverride() {
            // Wraps the nullable field in a new Optional on each call. ProxyState unwraps it again
            // with orElse(null), so an unset override stays null through every copy.
            return ofNullable(localeOverride);
        }

        /**
         * Whether or not the device's default locale will be used.
         */
        public boolean isFallbackToDeviceLocale() {
            return fallbackToDeviceLocale;
        }

        /**
         * Whether or not the device's geolocale will be used when fetching products.
         */
        public boolean isUseGeoLocaleOnProductQuery() {
            return useGeoLocaleOnProductQuery;
        }

        /**
         * Custom retry policies for server requests.
         */
        @Nullable
        public RetryPolicies getRetryPolicies() {
            // Returns null when no custom policies were set, which toString reports as
            // "<default>".
            return retryPolicies;
        }

        /**
         * Whether or not the Sandbox environment is enabled.
         */
        @NonNull
        public Common withSandboxEnabled(final boolean value) {
            // Returns a new Common that differs only in the sandbox flag. The same holds for each
            // with* method below, each of which touches exactly one field.
            return copyWith(state -> state.sandboxEnabled = value);
        }

        /**
         * Defines the minimum severity level to show a log in the system.
         */
        @NonNull
        public Common withLogLevel(@NonNull final LogLevel value) {
            return copyWith(state -> state.logLevel = value);
        }

        /**
         * Whether or not to skip non-existent products when request for a list of products.
         */
        @NonNull
        public Common withSkipNonExistentProductsOnQuery(final boolean value) {
            return copyWith(state -> state.skipNonExistentProductsOnQuery = value);
        }

        /**
         * Whether or not to fetch personalized products.
         */
        @NonNull
        public Common withFetchPersonalizedProductsOnly(final boolean value) {
            return copyWith(state -> state.fetchPersonalizedProductsOnly = value);
        }

        /**
         * Whether or not deferred authentication is enabled.
         */
        @NonNull
        public Common withDeferredAuthenticationEnabled(final boolean value) {
            return copyWith(state -> state.deferredAuthenticationEnabled = value);
        }

        /**
         * Enables or disables the debug mode.
         */
        @NonNull
        public Common withDebugEnabled(final boolean value) {
            return copyWith(state -> state.debugEnabled = value);
        }

        /**
         * Tells the SDK what locale to use rather than the device's locale.
         */
        @NonNull
        public Common withLocaleOverride(@Nullable final LocaleInfo value) {
            // Null removes the override, after which getLocaleOverride returns an empty Optional.
            return copyWith(state -> state.localeOverride = value);
        }

        /**
         * Whether or not the device's default locale will be used.
         */
        @NonNull
        public Common withFallbackToDeviceLocale(final boolean value) {
            return copyWith(state -> state.fallbackToDeviceLocale = value);
        }

        /**
         * Whether or not to use the device's geolocale when fetching products.
         */
        @NonNull
        public Common withUseGeoLocaleOnProductQuery(final boolean value) {
            return copyWith(state -> state.useGeoLocaleOnProductQuery = value);
        }

        /**
         * Sets custom retry policies for server requests.
         */
        @NonNull
        public Common withRetryPolicies(@Nullable final RetryPolicies value) {
            // Null clears any custom policies. getRetryPolicies then returns null and toString
            // prints "<default>".
            return copyWith(state -> state.retryPolicies = value);
        }

        // Internal.

        private final boolean sandboxEnabled;

        /**
         * Must stay non-null. The default constructor sets ERROR, and both copy paths pass the
         * current value through unchanged.
         */
        @NonNull
        private final LogLevel logLevel;

        private final boolean skipNonExistentProductsOnQuery;
        private final boolean fetchPersonalizedProductsOnly;

        private final boolean deferredAuthenticationEnabled;

        private final boolean debugEnabled;

        @Nullable
        private final LocaleInfo localeOverride;
        private final boolean fallbackToDeviceLocale;
        private final boolean useGeoLocaleOnProductQuery;

        @Nullable
        private final RetryPolicies retryPolicies;

        @NonNull
        private Common copyWith(@NonNull final Consumer<ProxyState> block) {
            // Copies all ten settings into a ProxyState, applies block, and rebuilds through
            // toCommon, leaving this instance unchanged.
            final ProxyState proxyState = new ProxyState(this);
            block.accept(proxyState);
            return proxyState.toCommon();
        }

        /**
         * @hidden
         */
        public static final class DefaultInstanceHolder {
            @NonNull
            public static final Common INSTANCE = new Common();

            private DefaultInstanceHolder() {}
        }

        public static final class ProxyState {
            public boolean sandboxEnabled;
            @NonNull
            public LogLevel logLevel;
            public boolean skipNonExistentProductsOnQuery;
            public boolean fetchPersonalizedProductsOnly;
            public boolean deferredAuthenticationEnabled;
            public boolean debugEnabled;
            @Nullable
            public LocaleInfo localeOverride;
            public boolean fallbackToDeviceLocale;
            public boolean useGeoLocaleOnProductQuery;
            @Nullable
            public RetryPolicies retryPolicies;

            public ProxyState(@NonNull final Common src) {
                // Reads through the public getters rather than the fields directly. Each getter
                // returns its field unchanged, except localeOverride, which passes through an
                // Optional and is unwrapped back to null when absent.
                sandboxEnabled = src.isSandboxEnabled();
                logLevel = src.getLogLevel();
                skipNonExistentProductsOnQuery = src.isSkipNonExistentProductsOnQuery();
                fetchPersonalizedProductsOnly = src.isFetchPersonalizedProductsOnly();
                deferredAuthenticationEnabled = src.isDeferredAuthenticationEnabled();
                debugEnabled = src.isDebugEnabled();
                localeOverride = src.getLocaleOverride().orElse(null);
                fallbackToDeviceLocale = src.isFallbackToDeviceLocale();
                useGeoLocaleOnProductQuery = src.isUseGeoLocaleOnProductQuery();
                retryPolicies = src.getRetryPolicies();
            }

            @NonNull
            public Common toCommon() {
                // Arguments must follow the Common constructor order. Seven of the ten parameters
                // are booleans, so a swapped pair would compile and silently exchange two
                // settings.
                return new Common(sandboxEnabled,
                        logLevel,
                        skipNonExistentProductsOnQuery,
                        fetchPersonalizedProductsOnly,
                        deferredAuthenticationEnabled,
                        debugEnabled,
                        localeOverride,
                        fallbackToDeviceLocale,
                        useGeoLocaleOnProductQuery,
                        retryPolicies);
            }
        }
    }

    /**
     * Two optional analytics strings about the game engine. Unlike the other settings types, it
     * has no ProxyState, and its two with* methods call the constructor directly.
     */
    public static final class Analytics {
        public Analytics(@Nullable final String gameEngine, @Nullable final String gameEngineVersion) {
            this.gameEngine = gameEngine;
            this.gameEngineVersion = gameEngineVersion;
        }

        /**
         * Returns a default game analytics configuration.
         */
        @NonNull
        public static Analytics getDefault() {
            return DefaultHolder.INSTANCE;
        }

        @NonNull
        public String toString() {
            return toString("\n  -> ");
        }

        @NonNull
        public String toString(@NonNull final String divider) {
            return ListUtils.reduceToString(List.of(
                    "GameEngine: " + gameEngine,
                    "GameEngineVersion: " + gameEngineVersion
            ), divider);
        }

        /**
         * Game engine value for analytics.
         */
        @Nullable
        public String getGameEngine() {
            return gameEngine;
        }

        /**
         * Same as {@link #getGameEngine} but specifies a version of the game engine.
         */
        @Nullable
        public String getGameEngineVersion() {
            return gameEngineVersion;
        }

        /**
         * @see #getGameEngine
         */
        @NonNull
        public Analytics withGameEngine(@Nullable final String value) {
            // Keeps the current engine version and replaces only the engine name; passing null
            // clears it.
            return new Analytics(value, gameEngineVersion);
        }

        /**
         * @see #getGameEngineVersion
         */
        @NonNull
        public Analytics withGameEngineVersion(@Nullable final String value) {
            // Keeps the current engine name and replaces only the version.
            return new Analytics(gameEngine, value);
        }

        // Internal.

        @Nullable
        private final String gameEngine;
        @Nullable
        private final String gameEngineVersion;

        public static final class DefaultHolder {
            /**
             * A shared instance with both values null, built once when DefaultHolder is first
             * accessed.
             */
            @NonNull
            public static final Analytics INSTANCE = new Analytics(null, null);

            private DefaultHolder() {}
        }
    }
}
