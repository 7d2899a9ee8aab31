/*
 * Models features that carry a public name and a manifest name. Each instance adds itself to a
 * static set when constructed. isSupported is true when the subclass's platform check passes, or
 * else when the manifest name is found among the feature names reported by the WebView factory.
 * The subclasses fix the platform check: three always pass, one never passes, and four compare the
 * SDK level with 27, 28, 29 or 33. Because of the short-circuit, the factory's names are only
 * loaded when a platform check first fails.
 */
package unnamed;

import android.os.Build;

import androidx.webkit.internal.ConditionallySupportedFeature;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class SupportedFeature implements ConditionallySupportedFeature {
	public final String name;
	public final String manifestName;
	/**
	 * Holds every instance ever constructed; nothing removes entries, and the HashSet has no
	 * synchronization.
	 */
	public static final Set allFeatures = new HashSet();

	public SupportedFeature(String name, String allowlistName) {
		this.name = name;
		this.manifestName = allowlistName;
		// Registration happens in the base constructor, so every subclass instance is included,
		// even before the subclass constructor finishes.
		allFeatures.add(this);
	}

	public static Set getFeatures() {
		// A read-only view of the live set, so it also shows features constructed later.
		return Collections.unmodifiableSet(allFeatures);
	}

	@Override
	public boolean isSupported() {
		// The platform check is tried first, so isListed, and with it the loading of
		// ManifestFeatureNames, is skipped whenever that check passes.
		return this.isPlatformSupported() || this.isListed();
	}

	@Override
	public String getPublicFeatureName() {
		return this.name;
	}

	public boolean isListed() {
		return ProxyUtils.containsWithDevSuffix(ManifestFeatureNames.names, this.manifestName);
	}

	public abstract boolean isPlatformSupported();

	public static class PlatformFeature extends SupportedFeature {
		public PlatformFeature(String WEBVIEW_PAYLOAD_PROCESS, String doNotUseManifestName) {
			super(WEBVIEW_PAYLOAD_PROCESS, doNotUseManifestName);
		}

		@Override
		public final boolean isPlatformSupported() {
			return true;
		}
	}

	public static class UnsupportedFeature extends SupportedFeature {
		public UnsupportedFeature(String name, String UNUSED) {
			super(name, UNUSED);
		}

		@Override
		public final boolean isPlatformSupported() {
			return false;
		}
	}

	public static class AlwaysTrueFeature extends SupportedFeature {
		public AlwaysTrueFeature(String name, String manifestName) {
			super(name, manifestName);
		}

		@Override
		public final boolean isPlatformSupported() {
			return true;
		}
	}

	public static class StableFeature extends SupportedFeature {
		public StableFeature(String name, String manifestName) {
			super(name, manifestName);
		}

		@Override
		public final boolean isPlatformSupported() {
			return true;
		}
	}

	public abstract static class Api33Feature extends SupportedFeature {
		public Api33Feature(String NAME, String MANIFEST_NAME) {
			super(NAME, MANIFEST_NAME);
		}

		@Override
		public final boolean isPlatformSupported() {
			return Build.VERSION.SDK_INT >= 33;
		}
	}

	public static class Api29Feature extends SupportedFeature {
		public Api29Feature(String name, String manifestName) {
			super(name, manifestName);
		}

		@Override
		public final boolean isPlatformSupported() {
			return Build.VERSION.SDK_INT >= 29;
		}
	}

	public static class Api28Feature extends SupportedFeature {
		public Api28Feature(String name, String manifestName) {
			super(name, manifestName);
		}

		@Override
		public final boolean isPlatformSupported() {
			return Build.VERSION.SDK_INT >= 28;
		}
	}

	public static class Api27Feature extends SupportedFeature {
		public Api27Feature(String NAME, String MANIFEST_NAME) {
			super(NAME, MANIFEST_NAME);
		}

		@Override
		public final boolean isPlatformSupported() {
			return Build.VERSION.SDK_INT >= 27;
		}
	}

	public abstract static class ManifestFeatureNames {
		public static final Set names;

		static {
			// Runs once, when the class is first used, and takes a snapshot of the factory's
			// feature names; later changes to the factory's names are not reflected.
			names = new HashSet(Arrays.asList(WebViewFactoryProvider.getFactory().getFeatureNames()));
		}
	}
}
