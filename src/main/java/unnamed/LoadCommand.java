package unnamed;

/**
 * The start command (start.game/load): sent through the gateway's authenticate call, which logs the
 * device in and answers the login result.
 */
public class LoadCommand extends BaseCommand {

    public LoadCommand(String service, String method, CommandCallback callback) {
        super(service, method, callback, null);
    }

    @Override
    public String getServiceName() {
        return "BatchController.authenticate_iphone";
    }

    @Override
    public String getUrlPath() {
        return "/index.php/json_gateway?svc=" + getServiceName();
    }
}
