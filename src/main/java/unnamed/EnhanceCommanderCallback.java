/*
 * Handles the server reply to a commander-enhance command. Once the response validates, it parses
 * the return value into an EnhanceCommanderResult and copies any non-empty towns, buffs and
 * buildings into the shared stores. When the reply carries an active buff, it shows a reward
 * popup. A response that fails validation only hides the loading indicator.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.EnhanceCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.RewardPopups;

public class EnhanceCommanderCallback
        extends CommandCallback {

    /**
     * Must be a FragmentActivity, because handleResponse casts it to one for validation.
     */
    public final Context context;
    public final String productName;

    public EnhanceCommanderCallback(Context context, String tokenId) {
        this.context = context;
        // The token id becomes the display name in the reward popup: it is upper-cased with the
        // current locale and followed by a localized suffix.
        productName = tokenId;
    }

    @Override
    public void onResult(Object object) {
        handleResponse((CommandResponse) object);
    }

    public void handleResponse(CommandResponse response) {
        if (ResponseValidator.validate(response, (FragmentActivity) context)) {
            EnhanceCommanderResult result = new EnhanceCommanderResult(response.getReturnValue());

            // Empty lists are skipped, so a reply without towns, buffs or buildings leaves the
            // stored ones unchanged.
            if (!result.playerTowns.isEmpty()) {
                HCApplication.getDataStore().setTowns(result.playerTowns);
            }

            if ((result.activeBuffs != null) && !result.activeBuffs.isEmpty()) {
                HCApplication.getDataStore().setActiveBuffs(result.activeBuffs);
            }

            if ((result.playerBuildings != null) && !result.playerBuildings.isEmpty()) {
                PlayerBuildings.getInstance().replaceBuildings(result.playerBuildings);
            }

            // This is checked on the raw return value, not on the parsed result. The amount of 1
            // is hidden, so the popup shows only the name; for example, token "atk" becomes "ATK"
            // plus a space and the localized string.
            if (response.getReturnValue().has("active_buff")) {
                String producedResourceName =
                        productName.toUpperCase(LocaleManager.getCurrentLocale())
                                + " " + context.getResources().getString(
                                StringIds.string_82);
                RewardPopups.showRewardFromDialog(HCDialogFragment.getTopDialog(),
                        new RewardPopups.ResourceAmount(1L, producedResourceName).setHideAmount(true));
            }
        } else {
            // On validation failure the stores are left untouched and only the loading indicator
            // is cleared, so the UI is not left blocked.
            LoadingIndicator.hide();
        }
    }
}
