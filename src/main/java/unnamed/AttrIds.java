/*
 * Integer attribute resource identifiers exposed as static constants, one per named attribute, for
 * code that looks up styled attributes such as alpha, elevation, font weight and the font-provider
 * settings.
 */
package unnamed;

public abstract class AttrIds {
	public static final int alpha = 2130968626;
	public static final int drawerLayoutStyle;
	public static final int elevation = 2130969068;
	public static final int font = 2130969186;
	public static final int fontProviderAuthority = 2130969188;
	public static final int fontProviderCerts = 2130969189;
	public static final int fontProviderFetchStrategy = 2130969191;
	public static final int fontProviderFetchTimeout = 2130969192;
	public static final int fontProviderPackage = 2130969193;
	public static final int fontProviderQuery = 2130969194;
	public static final int fontStyle = 2130969196;
	public static final int fontVariationSettings = 2130969197;
	public static final int fontWeight = 2130969198;
	public static final int ttcIndex = 2130970038;

	static {
		// Because this field is assigned in the static initializer rather than inline, it is not a
		// compile-time constant. Readers load it at run time instead of having the value inlined
		// into their own code.
		drawerLayoutStyle = 2130969058;
	}
}
