/*
 * Handles text links of the form action/argument by splitting the link on "/" and choosing a
 * handler from the first segment. A guild link opens the guild details dialog. A location link
 * moves the map to a hex. An allied speedup link sends a command using the last segment, with a
 * wait dialog shown until the shared listener replies. On success, the listener reads the "reward"
 * object and floats an icon for each non-zero resource amount. Unknown actions and the open crate
 * action are left unhandled.
 */
package jp.talveren.warofnations.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.Rewards;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.GuildDetailsDialogFragment;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;

public class TextLinkHandler {
    private static final String LOG_TAG = TextLinkHandler.class.getSimpleName();

    public static final String ACTION_GUILD = "guild";
    public static final String ACTION_LOCATION = "location";
    public static final String ACTION_ALLIED_SPEEDUP = "alliedspeedup";
    public static final String ACTION_OPEN_CRATE = "opencrate";

    final MapViewActivity mapActivity;

    public TextLinkHandler(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    public boolean handleLinkClick(String link) {
        boolean handled = false;
        String[] parts = link.split("/");
        // split drops trailing empty strings, so a link of just "/" yields an empty array. That
        // link falls back to an empty action, which matches no handler.
        String action = parts.length > 0 ? parts[0] : "";
        if (ACTION_ALLIED_SPEEDUP.equals(action)) {
            handled = handleAlliedSpeedup(parts);
        } else if (ACTION_GUILD.equals(action)) {
            handled = handleGuildLink(parts);
        } else if (ACTION_LOCATION.equals(action)) {
            handled = handleLocationLink(parts);
        } else if (ACTION_OPEN_CRATE.equals(action)) {
            handled = handleOpenCrateLink(parts);
        }
        return handled;
    }

    private boolean handleAlliedSpeedup(String[] parts) {
        boolean handled = false;

        WaitDialog.show(mapActivity);
        // The last segment is used whatever the segment count. For example, "alliedspeedup/abc"
        // sends "abc", while a bare "alliedspeedup" sends "alliedspeedup" itself.
        CommandUtil.sendHelpAlliedSpeedupCommand(parts[parts.length-1], commandListener);

        return handled;
    }

    private boolean handleGuildLink(String[] parts) {
        boolean handled = false;
        // Only exactly two segments are accepted. "guild/42" opens guild 42, but "guild/42/x", a
        // non-numeric id, or an id of 0 or less does nothing.
        if (parts.length == 2) {
            try {
                long guildId = Long.parseLong(parts[1]);
                if (guildId > 0l) {
                    Bundle args = new Bundle();
                    args.putLong("guildId", guildId);
                    HCDialogFragment.showDialogWithArgs(mapActivity.getSupportFragmentManager(), new GuildDetailsDialogFragment(), args);
                }
            } catch (NumberFormatException e) {
                // Not a valid guild id; the link is ignored.
            }
        }
        return handled;
    }

    private boolean handleLocationLink(String[] parts) {
        boolean handled = false;
        // Any segments after the second are ignored. For example, "location/3,4/extra" still moves
        // to (3,4).
        if (parts.length >= 2) {
            String[] coordParts = parts[1].split(",");
            if (coordParts.length == 2) {
                // Components of seven characters or more become 0. Shorter ones are parsed with
                // '+' stripped, e.g. "+12,-5" gives x=12 and y=-5. A short non-numeric part leaves
                // the link ignored.
                try {
                    int x = coordParts[0].length() < 7 ? Integer.valueOf(coordParts[0].replace("+", "")) : 0;
                    int y = coordParts[1].length() < 7 ? Integer.valueOf(coordParts[1].replace("+", "")) : 0;
                    HexCoord hex = HexUtil.hexFromFriendlyCoord(x, y);
                    mapActivity.moveTo(hex);
                    handled = true;
                } catch (NumberFormatException e) {
                    // Not a valid coordinate; the link is ignored.
                }
            }
        }
        return handled;
    }

    private boolean handleOpenCrateLink(String[] parts) {
        boolean handled = false;

        return handled;
    }

    /**
     * One listener instance serves every allied speedup command. Both of its paths dismiss the
     * wait dialog that handleAlliedSpeedup showed.
     */
    private final FullCommandCompleteListener<CommandResponse> commandListener = new FullCommandCompleteListener<CommandResponse>() {
        @Override
        public void onCommandComplete(CommandResponse data) {
            handleRewards(data);
        }

        @Override
        public void onCommandError(CommandResponse data, boolean retry, String errMsg) {
            handleCommandError(data, retry, errMsg);
        }

        private void addFloatingIcon(List<FloatingViewConfig> list, int resource, int resourceAmount) {
            // Zero amounts are skipped, so a reward with no resources leaves the list empty and
            // nothing floats.
            if (resourceAmount != 0) {
                list.add(new FloatingViewConfig(resource, resourceAmount));
            }
        }

        private void handleRewards(CommandResponse data) {
            WaitDialog.dismiss();
            // Rewards are only read after checkCommandResponse accepts the response against the
            // activity's fragment manager.
            if (CommandUtil.checkCommandResponse(data, mapActivity.getSupportFragmentManager())) {
                JSONObject returnValue = JSONParsingUtil.getJSONObject(data.returnValue, "reward");
                if (returnValue != null) {
                    Rewards rewards = new Rewards(returnValue);

                    List<FloatingViewConfig> list = new ArrayList<FloatingViewConfig>();
                    // Each amount is cast to int before display. The fuel amount is shown with the
                    // power icon.
                    addFloatingIcon(list, LocalResourceType.getIronIcon(), (int) rewards.mResources.getIronAmount());
                    addFloatingIcon(list, LocalResourceType.getOilIcon(), (int) rewards.mResources.getOilAmount());
                    addFloatingIcon(list, LocalResourceType.getTitaniumIcon(), (int) rewards.mResources.getTitaniumAmount());
                    addFloatingIcon(list, LocalResourceType.getUraniumIcon(), (int) rewards.mResources.getUraniumAmount());
                    addFloatingIcon(list, LocalResourceType.getMoneyIcon(), (int) rewards.mResources.getMoneyAmount());
                    addFloatingIcon(list, LocalResourceType.getPowerIcon(), (int) rewards.mResources.getFuelAmount());

                    if (list.size() > 0) {
                        HCFloatingViewHelper.showFloatingRessource(mapActivity, list);
                    }
                }
            }
        }

        private void handleCommandError(CommandResponse ignored, boolean retry, String errMsg) {
            WaitDialog.dismiss();
            CommandUtil.onCommandError(mapActivity, retry, errMsg);
        }
    };
}
