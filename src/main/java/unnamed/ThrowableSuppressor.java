/*
 * Attaches one throwable to another as suppressed, using a Method found on Throwable. When the
 * platform has no such method, the call quietly does nothing instead of failing. SuppressMethods
 * resolves both lookups once, in its static initializer. createSuppressor separately returns a new
 * DefaultPlatformService on each call.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableSuppressor {

	public PlatformService createSuppressor() {
		return new DefaultPlatformService();
	}

	/**
	 * A null argument fails the not-null checks. That failure, and anything the reflective invoke
	 * throws, is rethrown as it is through sneakyRethrow, without being wrapped.
	 */
	public void addSuppressed(Throwable cause, Throwable suppressed) {
		try {
			Intrinsics.checkNotNullParameter(cause, "cause");
			Intrinsics.checkNotNullParameter(suppressed, "exception");

			Method addSuppressedMethod = SuppressMethods.addSuppressedMethod;
			if (addSuppressedMethod != null) {
				addSuppressedMethod.invoke(cause, suppressed);
			}
		} catch (Throwable exception) {
			throw sneakyRethrow(exception);
		}
	}

	/**
	 * The cast to T is erased, so any Throwable, checked or not, escapes without a throws clause.
	 * The return type only lets callers write throw.
	 */
	private static <T extends Throwable>RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}

	// Looked up reflectively, as these methods may be missing on older platforms
	public static final class SuppressMethods {
		public static final SuppressMethods instance = new SuppressMethods();
		public static final Method addSuppressedMethod;
		public static final Method getSuppressedMethod;

		static {
			Method[] throwableMethods = Throwable.class.getMethods();
			Intrinsics.checkNotNull(throwableMethods);
			int methodCount = throwableMethods.length;

			int i = 0;

			Method addSuppressed;
			// Stops at the first addSuppressed taking exactly one Throwable parameter. If none
			// matches, the field stays null.
			while (true) {
				if (i < methodCount) {
					addSuppressed = throwableMethods[i];
					if (Intrinsics.areEqual(addSuppressed.getName(), "addSuppressed")) {
						Class[] parameters = addSuppressed.getParameterTypes();
						Intrinsics.checkNotNullExpressionValue(parameters, "getParameterTypes(...)");
						if (Intrinsics.areEqual(kotlin.collections.ArraysKt.singleOrNull(parameters), Throwable.class)) {
							break;
						}
					}

					++i;
					continue;
				}

				addSuppressed = null;
				break;
			}

			addSuppressedMethod = addSuppressed;
			Method getSuppressed = null;

			Method possibleGetSuppressed;
			// getSuppressed is matched by name alone, and the first match wins. The field is null
			// when none is found.
			for (i = 0; i < methodCount; ++i) {
				possibleGetSuppressed = throwableMethods[i];
				if (Intrinsics.areEqual(possibleGetSuppressed.getName(), "getSuppressed")) {
					getSuppressed = possibleGetSuppressed;
					break;
				}
			}

			getSuppressedMethod = getSuppressed;
		}
	}
}
