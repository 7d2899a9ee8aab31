/*
 * Shows an occupation emblem for a town together with an optional countdown timer. The emblem
 * frame is picked on a deployed-armies change while the clip still has no frame, from the units of
 * the armies occupying the town, with separate frames for enemy and own occupation. The timer
 * exists only when the town has both a last-attacked and a next-battle time; it lives on a
 * separate label layer and in a static list shared by all instances, so setTimersAlpha can fade
 * them together. onAdded and onRemoved register and unregister the listener and attach and detach
 * the timer and clip.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.models.listener.DeployedArmiesChangeListener;

import unnamed.DisplayBuildingTimer;

public class DisplayOccupyingArmy extends HCDisplayGroup implements DeployedArmiesChangeListener{

    /**
     * Reaches only timers in the static list, which onAdded and update fill and onRemoved empties.
     */
    public static void setTimersAlpha(float alpha) {
        for(DisplayBuildingTimer timer : timers) {
            timer.setAlpha(alpha);
        }
    }

    final HCAtlas atlas;
    final Clip clip;
    private DisplayBuildingTimer timer;
    PlayerTown town;
    /**
     * Read once at class load from a string resource with an empty argument, so loading the class
     * needs the application context.
     */
    private static final String timeFormat = HCApplication.getContext().getResources()
            .getString(R.string.occupied_until, "");

    private static final List<DisplayBuildingTimer> timers = new ArrayList<DisplayBuildingTimer>();
    private final DisplayLabelLayer labelLayer;

    private final Texture texture;

    public DisplayOccupyingArmy(DisplayLabelLayer labelLayer2, PlayerTown town, Texture textureRegion, HCAtlas atlas) {
        this.labelLayer = labelLayer2;
        this.town = town;
        this.texture = textureRegion;
        this.atlas = atlas;
        clip = new Clip();
        clip.setAutoUpdateBounds(true);
        clip.setTexture(texture);
        // Null when either timestamp is missing; update can create the timer later.
        timer = createTimer(town);
    }


    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        HCApplication.gameModel().deployedArmyModel.addListener(this);
        if(timer != null) {
            // Placed 30 units off in y from the group's position at the time of adding; it sits on
            // the label layer, not inside this group.
            timer.setPosition(getPosition().x, getPosition().y + 30);
            labelLayer.addChild(timer);
            timers.add(timer);
        }
        addChild(clip);
    }

    @Override
    public void onDeployedArmiesChanged(final List<DeployedArmy> deployedArmies, DeployedArmy onlyChange) {
        // Once a frame is applied, later notifications are ignored, so the emblem is chosen only
        // once.
        if(clip.getAtlasFrame() == null) {
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    List<Integer> mOccupiedPlayerDeployedArmies = town.occupiedPlayerDeployedArmies;
                    // Enemy when the occupying player differs from the local player.
                    final boolean enemyTown = town.occupiedPlayerId != HCApplication.gameModel().player.playerId;
                    // Use the emblem of the highest unit id found in an occupying army
                    String format =  enemyTown ? "emblem_enemy_occupy_%1$s" : "emblem_player_occupy_%1$s";
                    // Armies are tried in list order; the first occupying army whose top unit
                    // resolves to a local unit decides, and armies whose lookup returns null are
                    // skipped.
                    for (DeployedArmy army : deployedArmies) {
                        if (mOccupiedPlayerDeployedArmies.contains(army.mId)) {
                            int unitId = findTopUnitId(army);

                            LocalUnit unit = HCApplication.database().getLocalUnit(unitId);
                            if (unit != null) {
                                applyFrame(String.format(format, unit.getBaseCacheKey()));
                                return;
                            }
                        }
                    }
                    // Fallback when no occupying army yields a known unit.
                    applyFrame(enemyTown ? "emblem_enemy_occupy_Jeep" : "emblem_player_occupy_Jeep");
                }

                // Returns 0 for an army with no units.
                private int findTopUnitId(DeployedArmy army) {
                    int innitId = 0;
                    for (PlayerUnit unit : army.units) {
                        if (unit.unitId > innitId) {
                            innitId = unit.unitId;
                        }
                    }
                    return innitId;
                }

                private void applyFrame(String string) {
                    AtlasFrame atlasFrame = atlas.getFrame(string);
                    clip.setAtlasFrame(atlasFrame);
                    // Called after the frame is set so the centre follows the new frame.
                    clip.setOriginAtCenter();
                }
            });
        }
    }

    @Override
    public void onDeployedArmyRemoved(DeployedArmy deployedArmy) {
    }

    @Override
    public void onRemoved() {
        HCApplication.gameModel().deployedArmyModel.removeListener(this);
        if(timer != null) {
            timer.removeFromParent();
            // Taken out of the static list so setTimersAlpha no longer reaches it.
            timers.remove(timer);
        }
        clip.removeFromParent();
        super.onRemoved();
    }

    public void update(PlayerTown town) {
        this.town = town;
        // An existing timer gets the new times in place; a new one is made only when none existed.
        if(timer != null) {
            timer.setTimes(timeFormat, town.timeLastAttackedTs, town.occupiedNextBattleTimeTs);
        } else {
            timer = createTimer(town);
            if(timer != null) {
                timer.setPosition(getPosition().x, getPosition().y + 30);
                labelLayer.addChild(timer);
                timers.add(timer);
            }
        }
    }

    private DisplayBuildingTimer createTimer(PlayerTown town) {
        return town.timeLastAttackedTs != null && town.occupiedNextBattleTimeTs != null ? new DisplayBuildingTimer(timeFormat,
                town.timeLastAttackedTs, town.occupiedNextBattleTimeTs) : null;
    }
}
