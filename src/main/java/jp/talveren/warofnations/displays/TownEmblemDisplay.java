/*
 * Shows a town's occupation emblem and, when the town has both a last-attack time and a
 * next-battle time, a BuildProgressDisplay that counts down between them. While the emblem is
 * added it listens for onDeployedArmiesChanged, and each such event, while the emblem still has no
 * region, picks a region from the town's occupying armies and the emblem atlas. The progress bar
 * is placed on the shared LabelLayer, not inside this group, and is kept in a static list so that
 * setAllAlpha can fade every bar. onRemoved removes the listener, the bar and the list entry.
 */
package jp.talveren.warofnations.displays;

import android.os.Bundle;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;

import unnamed.AnimatedSprite2;
import unnamed.AtlasRegion;
import unnamed.StringIds;
import unnamed.XmlTextureAtlas;

public class TownEmblemDisplay extends SortedDisplayContainer implements EventManager.OnEventReceivedListener {

    /**
     * Resolved once when the class loads, formatting the string with an empty argument; every bar
     * uses it as its name.
     */
    public static final String ownerLabel = HCBaseApplication.currentContext().getResources().getString(StringIds.string_420, "");
    /**
     * Shared by all emblem displays; it holds the bars that onAdded placed on the label layer.
     */
    public static final List<BuildProgressDisplay> instances = new ArrayList<BuildProgressDisplay>();
    public final AnimatedSprite2 emblemSprite;
    public final XmlTextureAtlas resources;
    public final LabelLayer container;
    public PlayerTown town;
    public BuildProgressDisplay progressBar;

    public TownEmblemDisplay(final LabelLayer container, final PlayerTown town, final Texture sourceTexture, final XmlTextureAtlas emblemAtlas) {
        super();
        this.container = container;
        this.town = town;
        this.resources = emblemAtlas;

        emblemSprite = new AnimatedSprite2();
        emblemSprite.setAutoUpdateBounds(true);
        emblemSprite.setTexture(sourceTexture);

        progressBar = createProgressBar(town);
    }

    /**
     * Acts only while the emblem has no region yet; once setEmblemRegion sets one, later army
     * changes leave it as it is.
     */
    private void updateEmblem(List<DeployedArmy> armies, DeployedArmy updatedArmy) {
        if (emblemSprite.getSource() == null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    List<Integer> townOwnerArmyIds = town.occupiedPlayerDeployedArmies;
                    // Whether the enemy or the player artwork is used depends only on whether the
                    // town's occupier is the local player.
                    boolean occupiedByEnemy = town.occupiedPlayerId != HCApplication.getDataStore().player.playerId;
                    String emblemFormatString;
                    if (occupiedByEnemy) {
                        emblemFormatString = "emblem_enemy_occupy_%1$s";
                    } else {
                        emblemFormatString = "emblem_player_occupy_%1$s";
                    }
                    // The first army in the list that occupies this town and whose top unit is
                    // registered decides the key, for example emblem_player_occupy_ followed by
                    // that unit's baseCacheKey.
                    for (DeployedArmy deployedArmy : armies) {
                        if (townOwnerArmyIds.contains(deployedArmy.armyId)) {
                            int unitId = findHighestUnitId(deployedArmy);
                            Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(unitId);
                            if (unit != null) {
                                setEmblemRegion(String.format(emblemFormatString, unit.baseCacheKey));
                                return;
                            }
                        }
                    }
                    // With no matching army or unit, the Jeep emblem of the same side is used.
                    String emblemKey;
                    if (occupiedByEnemy) {
                        emblemKey = "emblem_enemy_occupy_Jeep";
                    } else {
                        emblemKey = "emblem_player_occupy_Jeep";
                    }
                    setEmblemRegion(emblemKey);
                }

                // Returns the largest unitId in the army, which is taken as its top unit; ids 3, 7
                // and 5 give 7, and an army with no units gives 0.
                public final int findHighestUnitId(DeployedArmy deployedArmy) {
                    int result = 0;
                    for (PlayerUnit playerUnit : (List<PlayerUnit>) deployedArmy.units) {
                        int typeId = playerUnit.unitId;
                        if (typeId > result) {
                            result = playerUnit.unitId;
                        }
                    }
                    return result;
                }

                // Needs both the atlas and the sprite's texture; the origin is re-centred after
                // the region changes.
                public final void setEmblemRegion(String emblemName) {
                    if (TownEmblemDisplay.getRenderer(TownEmblemDisplay.this) != null && TownEmblemDisplay.getEmblemSprite(TownEmblemDisplay.this).getTexture() != null) {
                        AtlasRegion atlasRegion = TownEmblemDisplay.getRenderer(TownEmblemDisplay.this).findRegion(emblemName);
                        TownEmblemDisplay.getEmblemSprite(TownEmblemDisplay.this).setSource(atlasRegion);
                        TownEmblemDisplay.getEmblemSprite(TownEmblemDisplay.this).setOriginAtCenter();
                    }
                }
            });
        }
    }

    /**
     * Applies to every bar in instances, which holds the bars of currently added emblems.
     */
    public static void setAllAlpha(float alpha) {
        for (BuildProgressDisplay progressDisplay : instances) {
            progressDisplay.setAlpha(alpha);
        }
    }

    public final BuildProgressDisplay createProgressBar(PlayerTown town) {
        // No bar is made when either timestamp is missing.
        if ((town.timeLastAttackedTs == null) || (town.occupiedNextBattleTimeTs == null)) {
            return null;
        } else {
            return new BuildProgressDisplay(ownerLabel, town.timeLastAttackedTs, town.occupiedNextBattleTimeTs);
        }
    }

    /**
     * An existing bar just gets the new dates. Otherwise a bar is made if the new town has both
     * times, and it is added to this group at (0, 30).
     */
    public void setTown(PlayerTown town) {
        this.town = town;
        if (progressBar != null) {
            progressBar.setData(ownerLabel, town.timeLastAttackedTs, town.occupiedNextBattleTimeTs);
        } else {
            progressBar = createProgressBar(town);
            if (progressBar != null) {
                progressBar.setPosition(0, 30);
                addChild(progressBar);
            }
        }
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        if ("onDeployedArmiesChanged".equals(eventName)) {
            // The army is read from the bundle under its class name, but the emblem is chosen from
            // the data store's full army list.
            final DeployedArmy deployedArmy = (DeployedArmy) data.getSerializable(DeployedArmy.class.getName());
            updateEmblem(HCApplication.getDataStore().armyModel.getArmies(), deployedArmy);
        }
    }

    @Override
    public void onAdded(final Container pTo) {
        super.onAdded(pTo);

        final EventManager manager = EventManager.getInstance();
        manager.addListener(this, "onDeployedArmiesChanged");

        if (progressBar != null) {
            // Placed on the label layer at this emblem's position, offset by 30 in y, because the
            // bar is not a child of this group.
            progressBar.setPosition(getPosition().x, getPosition().y + 30);
            container.addChild(progressBar);
            instances.add(progressBar);
        }

        addChild(emblemSprite);
    }

    @Override
    public void onRemoved() {
        // The listener is removed first, so no army event reaches a display that has been removed.
        EventManager.getInstance().removeListener(this, "onDeployedArmiesChanged");
        if (progressBar != null) {
            progressBar.removeFromParent();
            instances.remove(progressBar);
        }
        emblemSprite.removeFromParent();
        super.onRemoved();
    }

    public static AnimatedSprite2 getEmblemSprite(TownEmblemDisplay instance) {
        return instance.emblemSprite;
    }

    public static XmlTextureAtlas getRenderer(TownEmblemDisplay instance) {
        return instance.resources;
    }

    public static PlayerTown getTown(TownEmblemDisplay instance) {
        return instance.town;
    }
}
