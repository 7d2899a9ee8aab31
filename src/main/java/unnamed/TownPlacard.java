/*
 * Map display for a town building. It keeps a level badge on the shared label layer, and an emblem
 * there while the town's occupiedNextBattleTimeTs is set, plus an info panel that onShow and
 * onHide toggle. onAttach builds or re-adds the badge and registers for the town abandoned and
 * towns changed events, which onEvent routes to their handlers. onRemoved unregisters and
 * detaches. selectedTown, isPanelActive, townLabel and townDetail are shared between these
 * callbacks and the runnables they post through queueEvent.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Bundle;

import com.lorsarix.pure2D.uni.UniContainer;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.displays.PlayerBadgeDisplay;
import jp.talveren.warofnations.displays.TownEmblemDisplay;
import jp.talveren.warofnations.displays.TownInfoPanel;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

public class TownPlacard extends BuildingDisplayBase implements EventManager.OnEventReceivedListener {
    /**
     * Both sources are only passed on to the emblem when it is created.
     */
    public final AssetTexture textureSource;
    public final XmlTextureAtlas imageSource;
    /**
     * Filled lazily by getTownName or by the towns changed handler. Its radius offsets the badge
     * and panel rows, and 1 is used while it is null.
     */
    public PlayerTown selectedTown;
    public TownEmblemDisplay townDetail;
    /**
     * True between onShow and onHide. It keeps the towns changed update from making the badge
     * visible while the panel is up.
     */
    public boolean isPanelActive = false;
    public PlayerBadgeDisplay townLabel;

    public TownPlacard(final PlayerBuilding building, final Building def, final HCTextureManager textureManager, final XmlTextureAtlas xmlAtlas, final XmlTextureAtlas selectedXmlAtlas, final LabelLayer townLabelLayer, AssetTexture textureSource, XmlTextureAtlas imageSource) {
        super(building, def, textureManager, xmlAtlas, selectedXmlAtlas, townLabelLayer);
        this.imageSource = imageSource;
        this.textureSource = textureSource;

    }

    private void onTownAbandoned(PlayerTown town) {
        if (town.townId == building.townId) {
            // Removal is posted rather than done inline, like the other display changes made from
            // event callbacks.
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    TownPlacard.this.removeFromParent();
                }

            });
        }
    }

    private void onTownsChanged(List towns) {
        // Reads a fresh copy from the data store and looks for the town whose ID matches this
        // building's town.
        for (PlayerTown playerTown : (List<PlayerTown>) HCApplication.getDataStore().getTownsCopy()) {
            if (playerTown.townId != building.townId) {
                continue;
            }
            selectedTown = playerTown;
            if (townLabel != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        String name = getTownName();
                        townLabel.setPlayerName(name);
                        // A set occupiedNextBattleTimeTs swaps the badge for the emblem. Otherwise
                        // the emblem is dropped and the badge comes back unless the panel is
                        // active.
                        if (playerTown != null && playerTown.occupiedNextBattleTimeTs != null) {
                            // Hide townLabel when detail shown
                            if (townDetail == null) {
                                // The emblem is created once and placed at the placard position;
                                // later updates reuse it through setTown.
                                townDetail = new TownEmblemDisplay(townLabelLayer, playerTown, textureSource, imageSource);
                                townDetail.setPosition(getPosition());
                                townLabelLayer.addChild(townDetail);
                            } else {
                                townDetail.setTown(playerTown);
                            }

                            if (townLabel.isVisible()) {
                                townLabel.setVisible(false);
                            }
                        } else {
                            if (townDetail != null) {
                                townDetail.removeFromParent();
                                townDetail = null;
                            }
                            if (!townLabel.isVisible() && !isPanelActive) {
                                townLabel.setVisible(true);
                            }
                            // refresh level
                            townLabel.setLevel(HCApplication.getDataStore().player.level);
                        }
                    }
                });
                // The loop stops only once an update has been posted; with no badge yet it scans
                // the whole list.
                break;
            }
        }
    }


    @Override
    public void onHide() {
        super.onHide();
        // Cleared at once, before the posted work runs, so a towns changed update handled after
        // this may show the badge again.
        isPanelActive = false;

        queueEvent(new Runnable() {
            @Override
            public void run() {
                TownInfoPanel panel = TownInfoPanel.getInstance();
                panel.setVisible(false);
                // The badge is restored only if no emblem occupies its place.
                if (townDetail == null) {
                    townLabel.setVisible(true);
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        isPanelActive = true;
        // Checked when onShow runs, not inside the runnable. While an emblem is shown, the panel
        // stays hidden but isPanelActive is still set.
        if (townDetail == null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    TownInfoPanel panel = TownInfoPanel.getInstance();

                    Player player = HCApplication.getDataStore().player;
                    int level = player.level;
                    String playerName = player.playerName;
                    // Immune players get the localized string appended in parentheses after their
                    // name.
                    if (HCBaseApplication.currentResourceManager().isImmune(player.immunityEndTimeTs)) {
                        playerName += " (" + HCBaseApplication.currentContext().getString(StringIds.string_322) + ")";
                    }

                    String townName = getTownName();
                    PointF position = getPosition();
                    PlayerGuild guild = HCApplication.getDataStore().getGuild();
                    String guildName = guild == null ? null : guild.guild.name;

                    // The panel background depends on whether the data store has a guild.
                    com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture back = textureManager.getTexture(guildName == null ? DrawableResources.placard_you_no_guild : DrawableResources.placard_you_guild);
                    panel.setContent(back, level, playerName, guildName, townName, 0xff2df7ff);
                    // Uses the same row rule as the badge: y comes from the placard y and the town
                    // radius, or 1 when no town is cached.
                    panel.setPosition(position.x, TownInfoPanel.rowY(position.y, selectedTown != null ? selectedTown.radius : 1));
                    panel.setVisible(true);
                    // The panel replaces the badge until onHide.
                    townLabel.setVisible(false);
                }
            });
        }
    }

    public String getTownName() {
        // Looks the town up only while none is cached, so a missing town is searched for again on
        // every call. The name falls back to an empty string.
        if (selectedTown == null) {
            selectedTown = HCApplication.getDataStore().findTown(building.townId);
        }
        String townName = "";
        if (selectedTown != null) {
            townName = PlayerTownHelper.translateTownName(selectedTown.displayName);
        }
        return townName;
    }

    /**
     * Registers for both events on every attach. The badge is built only once; later attaches
     * refresh its level and name and add it back to the label layer, as well as a kept emblem.
     */
    @Override
    public void onAttach(UniContainer container) {
        super.onAttach(container);

        int level = HCApplication.getDataStore().player.level;
        String name = getTownName();

        PointF position = getPosition();
        EventManager.getInstance().addListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().addListener(this, "onPlayerTownsChanged");

        if (townLabel == null) {
            com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture levelHolder = textureManager.getTexture(DrawableResources.level_holder);
            townLabel = new PlayerBadgeDisplay();
            townLabel.setBadge(levelHolder, level, name, 0xff2df7ff);
            // The badge row is derived from the placard y and the town radius, or 1 when no town
            // is cached yet.
            float y = PlayerBadgeDisplay.rowX(position.y, selectedTown != null ? selectedTown.radius : 1);
            townLabel.setPosition(position.x, y);
            townLabelLayer.addLabel(townLabel);
        } else {
            townLabel.setLevel(level);
            townLabel.setPlayerName(name);
            townLabelLayer.addLabel(townLabel);
        }
        // onRemoved detaches the emblem but keeps the reference, so a re-attach puts it back.
        if (townDetail != null) {
            townLabelLayer.addChild(townDetail);
        }
    }

    @Override
    public void onEvent(String eventName, Bundle payload) {
        switch (eventName) {
            case "onPlayerTownAbandoned":
                // The abandoned town arrives in the payload under the PlayerTown class name.
                this.onTownAbandoned((PlayerTown) payload.getSerializable(PlayerTown.class.getName()));
                break;
            case "onPlayerTownsChanged":
                List<PlayerTown> towns = HCApplication.getDataStore().getTownsCopy();
                this.onTownsChanged(towns);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemoved() {
        // Unregisters both events before detaching anything. The badge and emblem are detached but
        // their fields are not cleared, and onAttach relies on that to reuse them.
        EventManager.getInstance().removeListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().removeListener(this, "onPlayerTownsChanged");
        if (townLabel != null) {
            townLabel.removeFromParent();
        }
        removeAllChildren();
        if (townDetail != null) {
            townDetail.removeFromParent();
        }
        super.onRemoved();
    }

    @Override
    public void setPosition(float x, float y) {
        // Moves the badge and emblem with the placard, using the same radius-based row for the
        // badge as onAttach.
        super.setPosition(x, y);
        // refresh the detail positions
        if (townLabel != null) {
            townLabel.setPosition(x, PlayerBadgeDisplay.rowX(y, selectedTown != null ? selectedTown.radius : 1));
        }
        if (townDetail != null) {
            townDetail.setPosition(getPosition());
        }
    }

}
