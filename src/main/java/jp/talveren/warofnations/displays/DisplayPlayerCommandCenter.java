/*
 * A command-centre variant of the building display, adding a town name label and an occupation
 * overlay, both placed in the label layer. Adding the display creates the label once, refreshes it
 * on later adds and registers for town updates, which are unregistered on removal. Town updates
 * cache the matching town and, through queueEvent, either show the occupying-army overlay and hide
 * the label, or drop the overlay and restore the label. Selection swaps the simple label for the
 * shared DisplayTownLabel, and deselection swaps it back unless the town is occupied.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.util.SparseArray;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;

public class DisplayPlayerCommandCenter extends DisplayPlayerBuilding implements PlayerTownUpdateListener{
	/**
	 * Created on the first onAdded and reused afterwards. Deselect and select assume it already
	 * exists.
	 */
	protected DisplayTownSimpleLabel simpleTownLabel;

	/**
	 * Exists only while the town has an occupation battle time. While it is set, the simple label
	 * is hidden and onSelect shows nothing.
	 */
	protected DisplayOccupyingArmy displayOccupyingArmy;

	public DisplayPlayerCommandCenter(PlayerBuilding pPlayerBuilding, SparseArray<Texture> textures,HCAtlas buildingAtlas, HCAtlas legendAtlas, DisplayLabelLayer labelLayer) {
		super(pPlayerBuilding, textures, buildingAtlas, legendAtlas, labelLayer);
	}

	/**
	 * Cached town. It is filled lazily by getTownName and replaced by onPlayerTownsUpdate.
	 */
	PlayerTown playerTown;

	public String getTownName() {
		// Searches the model only while the cache is empty, and returns "" if no town matches.
		if (playerTown == null) playerTown = HCApplication.gameModel().findTown(mPlayerBuilding.townId);
		return playerTown != null ? PlayerTownHelper.translateTownName(playerTown.displayName) : "";
	}
    
	@Override
	public void onAdded(Container container) {
		super.onAdded(container);

		int level = HCApplication.gameModel().player.level;
        String playerName = getTownName();
        PointF position = getPosition();
		int tier = LeaderboardEventManager.getInstance().getLeagueTier();

        // Registered on each add and removed again in onRemoved.
        HCApplication.gameModel().addPlayerTownUpdateListener(this);

		// The label is created only once. Later adds refresh its level, name and tier and re-attach it.
		if (simpleTownLabel == null) {
			Texture commandCenterBox = textures.get(2130837753);
			simpleTownLabel = new DisplayTownSimpleLabel();
			simpleTownLabel.init(commandCenterBox, tier, level, playerName, -13764609);
			float radius = playerTown != null ? playerTown.radius : 1;
			// The label is placed 121 units per unit of town radius plus 80 above y. For example,
			// radius 2 at y 300 gives y 622; with no town the radius is 1.
			simpleTownLabel.setPosition(position.x, radius * 121f + position.y + 80f);
			labelLayer.addChildToLabelLayer(simpleTownLabel);
		} else {
			simpleTownLabel.updateLevel(level);
			simpleTownLabel.updatePlayerName(playerName);
			simpleTownLabel.updateTier(tier);
			labelLayer.addChildToLabelLayer(simpleTownLabel);
		}
	}

	@Override
	public void onDeselect() {
		super.onDeselect();
		// Deferred: it hides the detailed label and shows the simple one again only if the town is
		// not occupied.
		queueEvent(new Runnable() {
			public void run() {
				DisplayTownLabel.getInstance().setVisible(false);
				if (displayOccupyingArmy == null) {
					int tier = LeaderboardEventManager.getInstance().getLeagueTier();
					simpleTownLabel.updateTier(tier);
					simpleTownLabel.setVisible(true);
				}
			}
		});
	}

    @Override
    public void onPlayerTownAbandoned(PlayerTown pPlayerTown) {
        // Reacts only to this building's own town, and removal is deferred through queueEvent.
        if (pPlayerTown.townId == this.mPlayerBuilding.townId) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    removeFromParent();
                }
            });
        }
    }

    @Override
	public void onPlayerTownsUpdate(List<PlayerTown> pPlayerTowns) {

        // Scans a copy of the model's towns rather than the passed list, and stops at the first
        // match.
        for (final PlayerTown town : HCApplication.gameModel().getTownsCopy()) {
            if (town.townId != this.mPlayerBuilding.townId) {
                continue;
            }
            playerTown = town;

		// Until the label exists, nothing is queued, but the town is still cached.
		if (simpleTownLabel != null) {

			queueEvent(new Runnable() {
				@Override
				public void run() {
					String name = getTownName();
					simpleTownLabel.updatePlayerName(name);

					// An occupied town creates the overlay once (through addChild) and updates it
					// afterwards. Otherwise the overlay is torn down and the label is restored
					// with a fresh level and tier.
					if (town != null && town.occupiedNextBattleTimeTs != null) {
						if (displayOccupyingArmy == null) {
							displayOccupyingArmy = new DisplayOccupyingArmy(labelLayer, town, textures.get(2130837758), mLegendAtlas);
							displayOccupyingArmy.setPosition(getPosition());
							labelLayer.addChild(displayOccupyingArmy);
						} else {
							displayOccupyingArmy.update(town);
						}
						if (simpleTownLabel.isVisible()){
							simpleTownLabel.setVisible(false);
						}
					} else {
						if (displayOccupyingArmy != null) {
							displayOccupyingArmy.removeFromParent();
							displayOccupyingArmy = null;
						}
						if (!simpleTownLabel.isVisible()) {
							simpleTownLabel.setVisible(true);
						}
						simpleTownLabel.updateLevel(HCApplication.gameModel().player.level);
						int tier = LeaderboardEventManager.getInstance().getLeagueTier();
						simpleTownLabel.updateTier(tier);
					}
				}
			});
			break;
		}
        }
	}

	@Override
	public void onRemoved() {
		HCApplication.gameModel().removePlayerTownUpdateListener(this);
		// Unregistered first so that no further town updates arrive during teardown.
		if (simpleTownLabel != null) simpleTownLabel.removeFromParent();
		// displayOccupyingArmy is removed and its reference cleared here.
		removeAllChildren();
		if (displayOccupyingArmy != null) {
			displayOccupyingArmy.removeFromParent();
			displayOccupyingArmy = null;
		}
		super.onRemoved();
	}

	@Override
	public void onSelect() {
		super.onSelect();
		// The detailed label is shown only when the town is not occupied.
		if (displayOccupyingArmy == null) {
			queueEvent(new Runnable() {
				@Override
				public void run() {
					DisplayTownLabel label = DisplayTownLabel.getInstance();
					Player player = HCApplication.gameModel().player;
					                
					int level = player.level;
					String playerName = player.playerName;
					// The suffix is added while the immunity end time is still in the future.
					if (HCApplication.time().isFuture(player.mImmunityEndTime))
						playerName += " (IMMUNE)";
					String townName = getTownName();
					PointF position = getPosition();
		            String guildName = HCApplication.gameModel().playerGuild == null ? null : HCApplication.gameModel().playerGuild.mSummary.mName;
		            // The texture choice depends on whether the player has a guild.
		            Texture startTexture = ((MapViewRenderer) getScene()).getTexture(guildName == null ? 2130837878 : 2130837877);
					label.setData(startTexture, level, playerName, guildName, townName, LeaderboardEventManager.getInstance().getLeagueTier(), -13764609);
					float radius = playerTown != null ? playerTown.radius : 1;
					// Offset of 70: radius 1 at y 300 gives y 491.
					label.setPosition(position.x, radius * 121f + position.y + 70f);
					label.setVisible(true);
					simpleTownLabel.setVisible(false);
				}
			});
		}
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (simpleTownLabel != null) {
			float radius = playerTown != null ? playerTown.radius : 1;
			// The label follows with an offset of 70. For example, radius 3 at y 100 gives y 533.
			simpleTownLabel.setPosition(x, radius * 121f + y + 70f);
		}
		if (displayOccupyingArmy != null) displayOccupyingArmy.setPosition(getPosition());
	}
}
