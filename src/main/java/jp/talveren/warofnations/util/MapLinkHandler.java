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
	public final MapViewActivity activity;

	public MapLinkHandler(MapViewActivity activity) {
		this.activity = activity;
	}

  public static final String TAG = "b";
  
  public final boolean handleAlliedSpeedup(String[] splitUrl) {
    LoadingIndicator.show(this.activity);
    ServerCommands.helpAlliedSpeedup(splitUrl[splitUrl.length - 1], this.rewardCallback);
    
    return false;
  }

  public final CommandCallback rewardCallback = new CommandCallback() {
    
      public void addReward(List<RewardPopups.ResourceAmount> rewards, int resourceId, int amount) {
          if (amount != 0) {
              rewards.add(new RewardPopups.ResourceAmount(resourceId, amount));
          }
      }

      public void handleResponse(CommandResponse response) {
          LoadingIndicator.hide();
          
          if (ResponseValidator.isValid(response, MapLinkHandler.this.activity)) {
              JSONObject json = JsonParser.optJSONObject(response.getReturnValue(), "reward");
              
              if (json != null) {
                  Rewards rewards = new Rewards(json);
                  List<RewardPopups.ResourceAmount> displayRewards = new ArrayList<RewardPopups.ResourceAmount>();
                  
                  addReward(displayRewards, ResourceHelper.getIronIconId(), (int) rewards.resources.amount1);
                  addReward(displayRewards, ResourceHelper.getOilIconId(), (int) rewards.resources.amount2);
                  addReward(displayRewards, ResourceHelper.getTitaniumIconId(), (int) rewards.resources.amount3);
                  addReward(displayRewards, ResourceHelper.getUraniumIconId(), (int) rewards.resources.amount4);
                  addReward(displayRewards, ResourceHelper.getMoneyIconId(), (int) rewards.resources.amount5);
                  addReward(displayRewards, ResourceHelper.getPowerIconId(), (int) rewards.resources.amount6);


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
  
  public final boolean handleBuyBundle(String[] splitUrl) {
    try {
      LocalCommerceProduct product = HCBaseApplication.currentComponentRegistry().getCommerceProduct(Integer.parseInt(splitUrl[1]));
      
      if (product == null) {
        Toast.makeText(this.activity, this.activity.getResources().getString(StringIds.invalid_bundle), 
            Toast.LENGTH_SHORT).show();
      } else {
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
  
  public final boolean handleGuild(String[] arrayOfString) {
    long guildId;
    if (arrayOfString.length == 2) {
      try {
        guildId = Long.parseLong(arrayOfString[1]);
        if (guildId > 0L) {
          Bundle args = new Bundle();
          args.putLong("guildId", guildId);
          HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new GuildDetailsDialogFragment(), args);
        }
      } catch (NumberFormatException e) {
        Log.e(TAG, "Could not parse " + arrayOfString[1] + " to long.", e);
      } 
    }      
    return false;
  }
  
  public final boolean handleLocation(String[] params40String) {
    if (params40String.length >= 2) {
      String coordStrArr[] = params40String[1].split(",");
      if (coordStrArr.length == 2) {
        // values with 7 or more characters fall back to 0
        HexCoord coord;
        try {
          coord = HexUtil.hexFromFriendlyCoord(
              coordStrArr[0].length() < 7 ? Integer.valueOf(coordStrArr[0].replace("+", "")).intValue() : 0,
              coordStrArr[1].length() < 7 ? Integer.valueOf(coordStrArr[1].replace("+", "")).intValue() : 0);
        } catch (NumberFormatException e) {
          Log.e(TAG, "Could not parse location " + params40String[1], e);
          return false;
        }
        Objects.toString(coord);

        activity.focusHex(coord);
        return true;
      }
    }

    return false;
  }
  
  public final boolean handleOpenCrate(String[] arrayOfString) {
    try {
      Item localItem = HCBaseApplication.currentComponentRegistry().getItem(Integer.parseInt(arrayOfString[1]));
      if ((localItem != null) && (ItemUtils.isOpenable(localItem))) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        CrateInfoDialogFragment.showCrateInfo(this.activity.getSupportFragmentManager(), localItem);
      }
    } catch (Exception ignored) {
    }

    return false;
  }
  
  public final boolean handleOpenPopup(String[] arrayOfString) {
    String str = arrayOfString[1];
    Bundle args;
    
    switch (str) {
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

  public final boolean handleOpenUrl(String[] arrayOfString) {
    Bundle args = new Bundle();
    args.putString("titleText", " ");
    
    Intent localIntent = new Intent();
    
    String str = arrayOfString[1].replaceAll("\u2215", "/");
    localIntent.setAction(Intent.ACTION_VIEW);
    localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    
    localIntent.setData(Uri.parse(str));
    
    try {
      activity.startActivity(localIntent);
    } catch (ActivityNotFoundException e) {
      Log.e(TAG, "No activity to handle " + str, e);
    }
    return false;
  }
  
  public final void handleShowAchievement(String[] arrayOfString) {
    if (arrayOfString.length >= 3) {
      int achievementtId;
      int i;
      try {
        achievementtId = Integer.parseInt(arrayOfString[1]);
        i = Integer.parseInt(arrayOfString[2]);
      } catch (NumberFormatException e) {
        Log.e(TAG, "Could not parse achievement link.", e);
        return;
      }
      Achievement achieve = HCBaseApplication.currentComponentRegistry().getAchievement(achievementtId);
      if (achieve != null) {
        Bundle args = new Bundle();
        args.putSerializable(Achievement.class.getSimpleName(), achieve);
        args.putInt("achievement_rank", i);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new AchievementDetailDialog(), args);
      }
    }
  }
  
  @Override
  public void onLinkClicked(String linkUrl) {
    String lowerCaseUrl;
    String[] arrayOfString = linkUrl.split("/");    
    if (arrayOfString.length > 0)
      lowerCaseUrl = arrayOfString[0];
    else
      lowerCaseUrl = "";
    
    if ("alliedspeedup".equals(lowerCaseUrl)) {
      this.handleAlliedSpeedup(arrayOfString);
    } else if ("guild".equals(lowerCaseUrl)) {
      this.handleGuild(arrayOfString);
    } else if ("location".equals(lowerCaseUrl)) {
      this.handleLocation(arrayOfString);
    } else if ("opencrate".equals(lowerCaseUrl)) {
      this.handleOpenCrate(arrayOfString);
    } else if ("showachievement".equals(lowerCaseUrl)
        && HCApplication.getDataStore().sharedGameProperty.enableAchievements) {
      this.handleShowAchievement(arrayOfString);
    } else if ("openpopup".equals(lowerCaseUrl)) {
      this.handleOpenPopup(arrayOfString);
    } else if ("buybundle".equals(lowerCaseUrl)) {
      this.handleBuyBundle(arrayOfString);
    } else if ("openurl".equals(lowerCaseUrl)) {
      this.handleOpenUrl(arrayOfString);
    }
  }

}
