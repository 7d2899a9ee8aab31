/*
 * Lazily creates a DefaultInstanceProvider on the first getInstance call and returns that same
 * object afterwards.
 */
package unnamed;

public abstract class InstanceProvider {
	
	private static InstanceProvider instance;

	protected InstanceProvider() {

	}

	public static final InstanceProvider getInstance() {
		if (instance == null) {
			instance = new DefaultInstanceProvider();
		}

		return instance;
	}

}
