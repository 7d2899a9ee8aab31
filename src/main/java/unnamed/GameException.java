/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

public final class GameException extends Exception 
{	
	public GameException(final String message) 
	{
		super(message);
	}
}
