package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniContainer;
import com.lorsarix.pure2D.utils.Reusable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapSceneBase;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.displays.TownInfoPanel;

public class PlacardSprite extends AnimatedSprite implements Reusable
{
    /**
     * Filled once, when the first instance is built, from a string resource wrapped in
     * parentheses, and then shared by every placard.
     */
    public static String titleSuffix;
    public boolean placardShown = false;
    /**
     * Cached from the hex by init and setHex so the show task can check it without asking HexFlags
     * again.
     */
    public boolean holdoutHex;
    public WorldHex hex;
    public XmlTextureAtlas sceneProvider;

    public PlacardSprite()
    {
        if (titleSuffix == null)
        {
            titleSuffix = " (" + HCBaseApplication.currentContext().getString(StringIds.string_322) + ")";
        }
    }

    public void setHex(WorldHex newHex)
    {
        hex = newHex;
        if (hex != null)
        {
            // A non-null new hex also rebuilds its decoration; a null hex only clears the field.
            holdoutHex = HexFlags.isHoldoutHex(hex);

            HexFlags.populate(this, sceneProvider, hex);
            // Sync up the currently-visible placard display state to the newly-set hex
            if (placardShown)
                show();
        }
    }

    @Override
    public void onAdded(UniContainer parent)
    {
        // After being attached, the hex decoration is rebuilt and animation is stopped, which
        // leaves placardShown unchanged.
        super.onAdded(parent);

        if (hex != null)
        {
            // repopulate
            HexFlags.populate(this, sceneProvider, hex);
            stop();
        }
    }

    public void init(WorldHex wHex, Texture tex, XmlTextureAtlas sceneProvider)
    {
        this.sceneProvider = sceneProvider;

        // Bounds follow the sprite's content automatically.
        setAutoUpdateBounds(true);

        hex = wHex;

        holdoutHex = HexFlags.isHoldoutHex(wHex);

        // Starts stopped; show() starts playback.
        stop();
    }

    public void hide()
    {
        placardShown = false;
        stop();

        // Only hexes with a town radius above zero or an event entity have a placard, so for other
        // hexes hiding just stops the animation.
        if (hex != null && (hex.townRadius > 0 || hex.eventEntityType != null))
        {
            // The panel change goes through the sprite's event queue as a task instead of running
            // directly.
            queueEvent(hidePlacardTask);
        }
    }

    public void show()
    {
        placardShown = true;
        play();

        if (hex != null && (hex.townRadius > 0 || hex.eventEntityType != null))
        {
            queueEvent(showPlacardTask);
        }
    }

    /**
     * The parameters are ignored; dismissing only detaches the sprite.
     */
    public void dismiss(Object... params)
    {
        removeFromParent();
    }

    public final Runnable hidePlacardTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Hides the single shared panel no matter which sprite last showed it.
            TownInfoPanel.getInstance().setVisible(false);
        }
    };
    public final Runnable showPlacardTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Returns without touching the panel when the sprite is not attached to a scene.
            MapSceneBase scene = (MapViewRenderer) getScene();
            if (scene == null)
                return;

            int resId;
            int color;
            // NPC hexes always get the enemy NPC image and the opaque red-orange color, whatever
            // the guilds are.
            if (HexUtils.isNpcHex(hex))
            {
                // This is to display the "NPC" on the placard
                resId = DrawableResources.placard_enemy_npc;
                color = 0xFFFD3100;
            }
            else
            {
                PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
                // 0 stands for no guild, so a player without a guild never counts as an ally.
                long playerGuildID = 0;
                if (playerGuild != null)
                    playerGuildID = playerGuild.guild.id;

                if (isHoldout(PlacardSprite.this))
                {
                    // For a holdout hex the occupying guild decides: ally (green) only when the
                    // player's guild id is non-zero and equals kohOccupyingGuildId.
                    if (playerGuildID == 0 || playerGuildID != hex.kohOccupyingGuildId)
                    {
                        resId = DrawableResources.placard_enemy_no_guild;
                        color = 0xFFFD3100;
                    }
                    else
                    {
                        resId = DrawableResources.placard_ally_no_guild;
                        color = 0xFF7DFF1A;
                    }
                }
                else
                {
                    // Otherwise an unowned hex (guildId 0) is an enemy; ally needs a player guild
                    // equal to hex.guildId, and any other owner gets the enemy guild image.
                    if (hex.guildId == 0)
                    {
                        resId = DrawableResources.placard_enemy_no_guild;
                        color = 0xFFFD3100;
                    }
                    else
                    {
                        if (playerGuildID != 0 && playerGuildID == hex.guildId)
                        {
                            resId = DrawableResources.placard_ally_guild;
                            color = 0xFF7DFF1A;
                        }
                        else
                        {
                            resId = DrawableResources.placard_enemy_guild;
                            color = 0xFFFD3100;
                        }

                    }
                }
            }
            String name = title();
            String label;
            // Holdout hexes use a fixed label resource and show the occupying guild's name instead
            // of the player name.
            if (isHoldout(PlacardSprite.this))
            {
                label = HCBaseApplication.currentContext().getString(StringIds.string_986);
                name = hex.kohOccupyingGuildName;
            }
            else
            {

                // Towns show the translated town name, or "Base " plus the town id when there is
                // no name; for example, townId 42 gives "Base 42".
                if (hex.townName != null)
                    label = PlayerTownHelper.translateTownName(hex.townName);
                else
                    label = "Base " + hex.townId;
            }
            // A missing name, including a holdout hex without an occupying guild name, falls back
            // to a string resource.
            if (name == null)
                name = HCBaseApplication.currentContext().getResources().getString(StringIds.string_505);

            TownInfoPanel panel = TownInfoPanel.getInstance();

            Texture tex = scene.getTexture(resId);
            panel.setContent(tex, hex.playerLevel, name, hex.guildName, label, color);

            panel.setHidden(HexFlags.isHidden(hex));

            // update position
            PointF pos = getPosition();
            // The panel's y comes from the sprite position and the town radius through rowY; x is
            // the sprite's own.
            float y = TownInfoPanel.rowY(pos.y, hex.townRadius);

            panel.setPosition(pos.x, y);
            panel.setVisible(true);
        }

        private String title()
        {
            // The cached suffix is appended only while deltaImmuneUntil is positive; zero or less
            // shows the bare player name.
            return hex.deltaImmuneUntil > 0 ? hex.playerName + getTitleSuffix() : hex.playerName;
        }
    };

    public static boolean isHoldout(PlacardSprite sprite)
    {
        return sprite.holdoutHex;
    }

    public static String getTitleSuffix()
    {
        return titleSuffix;
    }
}
