package unnamed;

/**
 * A chat service command: its callback gets the answers directly, with no ApiCommand wrapping.
 */
public class ChatCommand extends BaseCommand {

    public ChatCommand(String service, String method, CommandCallback callback) {
        super(service, method, callback, null);
    }
}
