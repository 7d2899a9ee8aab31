/*
 * Turns clicked in-game links of the form "type/arg/..." into actions on the map screen.
 * onLinkClicked splits the link on "/" and sends the pieces to one handler per link type; each
 * handler reads its arguments from the later pieces. The handlers open dialogs, toasts, a browser
 * or a map focus, or send a server command whose reply reaches the shared rewardCallback. Every
 * handler returns false except handleLocation after a successful focus, and onLinkClicked ignores
 * those results.
 */
package jp.talveren.warofnations.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.result.Rewards;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

import unnamed.AchievementDetailDialog;
import unnamed.CommandCallback;
import unnamed.BundleOfferDialog;
import unnamed.GameSound;
import unnamed.GuildDetailsDialogFragment;
import unnamed.HelpDialogFragment;

import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import jp.talveren.warofnations.dialog.settings.ContactSupportDialogFragment;

public class MapLinkHandler implements LinkClickHandler {
	/**
	 * Hosts every dialog, toast and intent the handlers start, and is the map whose focus
	 * handleLocation moves.
	 */
	public final MapViewActivity activity;

	public MapLinkHandler(MapViewActivity activity) {
		this.activity = activity;
	}

  public static final String TAG = "b";
  
  /**
   * Uses the last piece of the link as the target of the help request, so "alliedspeedup/a/b"
   * sends "b". The loading indicator stays up until rewardCallback hides it when the reply
   * arrives.
   */
  public final boolean handleAlliedSpeedup(String[] splitUrl) {
    LoadingIndicator.show(this.activity);
    ServerCommands.helpAlliedSpeedup(splitUrl[splitUrl.length - 1], this.rewardCallback);
    
    return false;
  }

  /**
   * Receives every server reply for allied speedup help. It is a field, so it exists once the
   * handler is built, before any link is clicked.
   */
  public final CommandCallback rewardCallback = new CommandCallback() {
    
      // Drops zero amounts so the popup only lists resources that actually changed.
      public void addReward(List<RewardPopups.ResourceAmount> rewards, int resourceId, int amount) {
          if (amount != 0) {
              rewards.add(new RewardPopups.ResourceAmount(resourceId, amount));
          }
      }

      public void handleResponse(CommandResponse response) {
          // Hides the indicator before validation so it also goes away when the reply is rejected.
          LoadingIndicator.hide();
          
          if (ResponseValidator.isValid(response, MapLinkHandler.this.activity)) {
              JSONObject json = JsonParser.optJSONObject(response.getReturnValue(), "reward");
              
              if (json != null) {
                  Rewards rewards = new Rewards(json);
                  List<RewardPopups.ResourceAmount> displayRewards = new ArrayList<RewardPopups.ResourceAmount>();
                  
                  // The six resource amounts go to the iron, oil, titanium, uranium, money and
                  // power icons in that order. Each is cast to int, which drops any fraction.
                  addReward(displayRewards, ResourceHelper.getIronIconId(), (int) rewards.resources.amount1);
                  addReward(displayRewards, ResourceHelper.getOilIconId(), (int) rewards.resources.amount2);
                  addReward(displayRewards, ResourceHelper.getTitaniumIconId(), (int) rewards.resources.amount3);
                  addReward(displayRewards, ResourceHelper.getUraniumIconId(), (int) rewards.resources.amount4);
                  addReward(displayRewards, ResourceHelper.getMoneyIconId(), (int) rewards.resources.amount5);
                  addReward(displayRewards, ResourceHelper.getPowerIconId(), (int) rewards.resources.amount6);


                  // With all six amounts at zero, the list stays empty and no popup is shown.
                  if (displayRewards.size() > 0) {
                      RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), displayRewards);
                  }
              }
          }
      }

      @Override
      public void onResult(Object result) {
          this.handleResponse((CommandResponse) result);
      }
  };
  
  /**
   * Expects "buybundle/<productId>". A missing or non-numeric id throws inside the try, and the
   * catch shows the same invalid-bundle toast as an unknown product.
   */
  public final boolean handleBuyBundle(String[] splitUrl) {
    try {
      LocalCommerceProduct product = HCBaseApplication.currentComponentRegistry().getCommerceProduct(Integer.parseInt(splitUrl[1]));
      
      if (product == null) {
        Toast.makeText(this.activity, this.activity.getResources().getString(StringIds.invalid_bundle), 
            Toast.LENGTH_SHORT).show();
      } else {
        // A known product that is not currently available gets its own toast instead of the offer
        // dialog.
        if (IapBundleManager.getInstance().isProductAvailable(product.mCommerceProduct)) {
          HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
          BundleOfferDialog.showBundleOffer(this.activity.getSupportFragmentManager(), product.mCommerceProduct);
        } else {
          Toast.makeText(this.activity, this.activity.getResources().getString(StringIds.bundle_not_available), 
              Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      Toast.makeText(this.activity, this.activity.getResources().getString(StringIds.invalid_bundle), 
          Toast.LENGTH_SHORT).show();
    }
    return false;
  }
  
  /**
   * Acts only on exactly two pieces and a positive id. For example, "guild/42" opens the guild
   * details with guildId 42, while "guild/0" or "guild/x" does nothing beyond logging the parse
   * failure.
   */
  public final boolean handleGuild(String[] splitUrl) {
    long guildId;
    if (splitUrl.length == 2) {
      try {
        guildId = Long.parseLong(splitUrl[1]);
        if (guildId > 0L) {
          Bundle args = new Bundle();
          args.putLong("guildId", guildId);
          HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new GuildDetailsDialogFragment(), args);
        }
      } catch (NumberFormatException e) {
        Log.e(TAG, "Could not parse " + splitUrl[1] + " to long.", e);
      } 
    }      
    return false;
  }
  
  /**
   * Expects "location/x,y" in friendly coordinates. Extra pieces after the coordinates are
   * ignored, but anything other than exactly two comma-separated values does nothing.
   */
  public final boolean handleLocation(String[] splitUrl) {
    if (splitUrl.length >= 2) {
      String coordStrArr[] = splitUrl[1].split(",");
      if (coordStrArr.length == 2) {
        // values with 7 or more characters fall back to 0
        HexCoord coord;
        try {
          // A leading "+" is stripped before parsing. For example, "+12,-5" becomes (12, -5)
          // before conversion to a hex.
          coord = HexUtil.hexFromFriendlyCoord(
              coordStrArr[0].length() < 7 ? Integer.valueOf(coordStrArr[0].replace("+", "")).intValue() : 0,
              coordStrArr[1].length() < 7 ? Integer.valueOf(coordStrArr[1].replace("+", "")).intValue() : 0);
        } catch (NumberFormatException e) {
          Log.e(TAG, "Could not parse location " + splitUrl[1], e);
          return false;
        }
        Objects.toString(coord);

        activity.focusHex(coord);
        return true;
      }
    }

    return false;
  }
  
  /**
   * Opens crate info only for items that exist and are openable. Every failure, from a bad id to a
   * missing piece, is swallowed silently.
   */
  public final boolean handleOpenCrate(String[] splitUrl) {
    try {
      Item item = HCBaseApplication.currentComponentRegistry().getItem(Integer.parseInt(splitUrl[1]));
      if ((item != null) && (ItemUtils.isOpenable(item))) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        CrateInfoDialogFragment.showCrateInfo(this.activity.getSupportFragmentManager(), item);
      }
    } catch (Exception ignored) {
    }

    return false;
  }
  
  public final boolean handleOpenPopup(String[] splitUrl) {
    String popupName = splitUrl[1];
    Bundle args;
    
    // Only the two names below do anything. Any other popup name falls through and the link is
    // ignored.
    switch (popupName) {
      case "TermsOfService":
          args = new Bundle();
          args.putString("url", HCApplication.getDataStore().sharedGameProperty.tosUrl);
          args.putString("titleText", this.activity.getResources().getString(StringIds.string_604));
          HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new HelpDialogFragment(), args);
          break;
      case "ContactSupport":
          HCDialogFragment.showDialog(activity.getSupportFragmentManager(),new ContactSupportDialogFragment());
          break;
    }
    
    return false;
  }

  /**
   * The link itself is split on "/", so the target URL carries its slashes as the division-slash
   * character U+2215. They are turned back into "/" here before the URL is parsed.
   */
  public final boolean handleOpenUrl(String[] splitUrl) {
    Bundle args = new Bundle();
    args.putString("titleText", " ");
    
    Intent intent = new Intent();
    
    String url = splitUrl[1].replaceAll("\u2215", "/");
    intent.setAction(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    
    intent.setData(Uri.parse(url));
    
    try {
      // With no app able to view the URL, the click is only logged.
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.e(TAG, "No activity to handle " + url, e);
    }
    return false;
  }
  
  /**
   * Expects "showachievement/<id>/<rank>". Both numbers must parse, and an unknown achievement id
   * shows nothing.
   */
  public final void handleShowAchievement(String[] splitUrl) {
    if (splitUrl.length >= 3) {
      int achievementtId;
      int rank;
      try {
        achievementtId = Integer.parseInt(splitUrl[1]);
        rank = Integer.parseInt(splitUrl[2]);
      } catch (NumberFormatException e) {
        Log.e(TAG, "Could not parse achievement link.", e);
        return;
      }
      Achievement achieve = HCBaseApplication.currentComponentRegistry().getAchievement(achievementtId);
      if (achieve != null) {
        Bundle args = new Bundle();
        args.putSerializable(Achievement.class.getSimpleName(), achieve);
        args.putInt("achievement_rank", rank);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new AchievementDetailDialog(), args);
      }
    }
  }
  
  @Override
  public void onLinkClicked(String linkUrl) {
    String linkType;
    // For example, "guild/42" splits into ["guild", "42"], so the link type is "guild". Matching
    // against the link types is exact and case-sensitive.
    String[] splitUrl = linkUrl.split("/");    
    if (splitUrl.length > 0)
      linkType = splitUrl[0];
    else
      linkType = "";
    
    if ("alliedspeedup".equals(linkType)) {
      this.handleAlliedSpeedup(splitUrl);
    } else if ("guild".equals(linkType)) {
      this.handleGuild(splitUrl);
    } else if ("location".equals(linkType)) {
      this.handleLocation(splitUrl);
    } else if ("opencrate".equals(linkType)) {
      this.handleOpenCrate(splitUrl);
    } else if ("showachievement".equals(linkType)
        && HCApplication.getDataStore().sharedGameProperty.enableAchievements) {
      // Achievement links are dropped while the shared game property disables achievements.
      this.handleShowAchievement(splitUrl);
    } else if ("openpopup".equals(linkType)) {
      this.handleOpenPopup(splitUrl);
    } else if ("buybundle".equals(linkType)) {
      this.handleBuyBundle(splitUrl);
    } else if ("openurl".equals(linkType)) {
      this.handleOpenUrl(splitUrl);
    }
  }

}
