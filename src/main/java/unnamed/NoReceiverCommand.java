/*
 * Commands built with CommandReceiver.NO_RECEIVER; the remaining arguments pass straight to
 * BaseCommand.
 */
package unnamed;

public abstract class NoReceiverCommand extends BaseCommand {

    public NoReceiverCommand(Class proxyClass, String method, String objectUri, int loggingParameters) {
        super(CommandReceiver.NO_RECEIVER, proxyClass, method, objectUri, loggingParameters);
    }

}
