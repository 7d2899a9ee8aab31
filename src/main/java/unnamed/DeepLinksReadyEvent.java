/*
 * Has no fields and only passes the fixed string "DeepLinksReadyEvent" to its superclass
 * constructor.
 */
package unnamed;

import io.teak.sdk.h;

public class DeepLinksReadyEvent extends h {
	public DeepLinksReadyEvent() {
		super("DeepLinksReadyEvent");
	}
}
