/*
 * Unchecked exception carrying no message or cause, built only through its no-argument
 * constructor.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException{

	public AppRuntimeException() {
		super();
	}
	
}
