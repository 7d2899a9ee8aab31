package unnamed;

/**
 * A world domination command (worlddom.worlddom), sent through the gateway's world domination call.
 */
public class WorldDomCommand extends BaseCommand {

    public WorldDomCommand(String service, String method, CommandCallback callback) {
        super(service, method, callback, null);
    }

    @Override
    public String getServiceName() {
        return "BatchController.wd_call";
    }

    @Override
    public String getUrlPath() {
        return "/index.php/json_gateway?svc=" + getServiceName();
    }
}
