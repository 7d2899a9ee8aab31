/*
 * Binds AbstractSoundManager to the Sound key type by supplying the name-to-key table and the key
 * class the base class asks for. The base class calls getFriendlyNames from initialize, keeps the
 * result, and passes it along with its map of loaded ids to the async SoundLoadTask, so the table
 * must be complete before initialize runs. Constructing a SoundManager only stores the Context;
 * nothing is loaded until initialize is called.
 */
package jp.talveren.warofnations.media;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SoundManager extends AbstractSoundManager<Sound> {

    /**
     * Passes the Context straight to the base class. With a null Context, initialize skips all
     * setup, the effect player stays null, and play does nothing.
     */
    public SoundManager(Context audioContext) {
        super(audioContext);
    }

    /**
     * This is a mapping between the "friendly names" and individual {@link Sound}s.
     */
    @Override
    protected Map<String, Sound> getFriendlyNames() {
        // A fresh HashMap is built on every call, so each initialize gets its own table. Names
        // must be distinct: put with a repeated name silently replaces the earlier Sound, which
        // then drops out of the table.
        Map<String, Sound> names = new HashMap<String, Sound>();
        // Each of the 63 constants in Sound is registered exactly once, under the lower-case form
        // of its constant name. The only exceptions are explosion1 to explosion3, which have no
        // underscore before the digit.
        names.put("battle_success", Sound.BATTLE_SUCCESS);

        names.put("button_click", Sound.BUTTON_CLICK);
        names.put("button_click_2", Sound.BUTTON_CLICK_2);
        names.put("button_click_3", Sound.BUTTON_CLICK_3);
        names.put("button_click_4", Sound.BUTTON_CLICK_4);
        names.put("buy_item", Sound.BUY_ITEM);
        names.put("claim_reward", Sound.CLAIM_REWARD);
        names.put("commander_fusion", Sound.COMMANDER_FUSION);
        names.put("commander_upgrade_fail", Sound.COMMANDER_UPGRADE_FAIL);
        names.put("commander_upgrade_success", Sound.COMMANDER_UPGRADE_SUCCESS);
        names.put("complete_research", Sound.COMPLETE_RESEARCH);
        names.put("start_research", Sound.START_RESEARCH);
        names.put("construct_building", Sound.CONSTRUCT_BUILDING);
        names.put("daily_reward", Sound.DAILY_REWARD);
        names.put("deploy_army", Sound.DEPLOY_ARMY);

        names.put("explosion1", Sound.EXPLOSION_1);
        names.put("explosion2", Sound.EXPLOSION_2);
        names.put("explosion3", Sound.EXPLOSION_3);
        names.put("fusion_complete", Sound.FUSION_COMPLETE);
        names.put("level_up", Sound.LEVEL_UP);
        names.put("pick_up_item", Sound.PICK_UP_ITEM);
        names.put("unit_amount_decrement", Sound.UNIT_AMOUNT_DECREMENT);
        names.put("unit_explode_1", Sound.UNIT_EXPLODE_1);
        names.put("unit_explode_2", Sound.UNIT_EXPLODE_2);
        names.put("unit_explode_3", Sound.UNIT_EXPLODE_3);
        names.put("upgrade_building", Sound.UPGRADE_BUILDING);

        names.put("machine_gun_fire", Sound.MACHINE_GUN_FIRE);
        names.put("mech_gatling_gun_fire", Sound.MECH_GATLING_GUN_FIRE);
        names.put("your_building_attacked", Sound.YOUR_BUILDING_ATTACKED);
        names.put("tank_fire", Sound.TANK_FIRE);
        names.put("train_unit", Sound.TRAIN_UNIT);
        names.put("units_complete", Sound.UNITS_COMPLETE);
        names.put("missile_mech_attack", Sound.MISSILE_MECH_ATTACK);
        names.put("melee_mech", Sound.MELEE_MECH);

        // Tab click sounds
        names.put("tab_click", Sound.TAB_CLICK);
        names.put("tab_click_1", Sound.TAB_CLICK_1);
        names.put("tab_click_2", Sound.TAB_CLICK_2);

        // Send army sounds
        names.put("coordinates_received", Sound.COORDINATES_RECEIVED);
        names.put("double_time_boys", Sound.DOUBLE_TIME_BOYS);
        names.put("go_go_go", Sound.GO_GO_GO);
        names.put("head_out", Sound.HEAD_OUT);
        names.put("im_on_it", Sound.IM_ON_IT);
        names.put("lets_double_time_it", Sound.LETS_DOUBLE_TIME_IT);
        names.put("lets_go", Sound.LETS_GO);
        names.put("lets_head_out", Sound.LETS_HEAD_OUT);
        names.put("lets_move", Sound.LETS_MOVE);
        names.put("lets_roll", Sound.LETS_ROLL);
        names.put("lock_and_load", Sound.LOCK_AND_LOAD);
        names.put("move_it_move_it_move_it", Sound.MOVE_IT_MOVE_IT_MOVE_IT);
        names.put("move_out", Sound.MOVE_OUT);
        names.put("orders_received", Sound.ORDERS_RECEIVED);
        names.put("roll_out", Sound.ROLL_OUT);
        names.put("yeehaw", Sound.YEEHAW);
        names.put("yes_sir", Sound.YES_SIR);

        // Enemy Base Captures and Occupation Sounds
        names.put("enemy_base_captured", Sound.ENEMY_BASE_CAPTURED);
        names.put("enemy_base_destroyed", Sound.ENEMY_BASE_DESTROYED);
        names.put("enemy_base_occupied", Sound.ENEMY_BASE_OCCUPIED);
        names.put("your_base_capture_detected", Sound.YOUR_BASE_CAPTURE_DETECTED);
        names.put("your_base_captured", Sound.YOUR_BASE_CAPTURED);
        names.put("your_base_destroyed", Sound.YOUR_BASE_DESTROYED);
        names.put("your_base_occupied", Sound.YOUR_BASE_OCCUPIED);
        names.put("your_occupation_fail", Sound.YOUR_OCCUPATION_FAIL);
        names.put("your_occupation_success", Sound.YOUR_OCCUPATION_SUCCESS);

        return names;
    }

    /**
     * Returns the class object for Sound so that code holding the base type can learn the key type
     * at run time, which the generic parameter alone cannot provide because of erasure.
     */
    @Override
    protected Class<Sound> getSoundKeyType() {
        return Sound.class;
    }
}
