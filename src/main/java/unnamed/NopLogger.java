/*
 * Shares one INSTANCE; logError ignores both the message and the throwable, and getName reports
 * "NOP".
 */
package unnamed;

/**
 * A logger implementation which does nothing.
 */
public class NopLogger extends LogSink {
    private static final long serialVersionUID = -517220405410904473L;
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final void logError(String message, Throwable e) {
    }



    @Override
    public String getName() {
        return "NOP";
    }
}
