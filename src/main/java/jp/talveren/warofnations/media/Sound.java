/*
 * Defines the fixed set of sound keys the game plays. Each key is a Sound constant holding one
 * int, which getResourceId returns. Two static lookups sit on top of the constants: a map from
 * message names to Sounds, filled once in the static block, and a private array of the send-army
 * voice lines that getRandomSendArmySound draws from. Both lookups, and SoundManager's
 * friendly-name table, hand out these same shared instances, so a key obtained from any of them is
 * the identical object.
 */
package jp.talveren.warofnations.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.warofnations.HCApplication;

/**
 * Wraps one int, returned by getResourceId. Equality is by reference because equals is not
 * overridden, so two Sounds built from the same value are not equal.
 */
public class Sound implements SoundKey {
    /**
     * Each constant is created once, during class initialization, and keeps its int for the life
     * of the process because resourceKey is final.
     */
    public static final Sound DEPLOY_ARMY = new Sound(2131099662);

    public static final Sound BATTLE_SUCCESS = new Sound(2131099648);
    public static final Sound BUTTON_CLICK_2 = new Sound(2131099650);
    public static final Sound BUTTON_CLICK_3 = new Sound(2131099651);
    public static final Sound BUTTON_CLICK_4 = new Sound(2131099652);
    public static final Sound BUTTON_CLICK = new Sound(2131099649);
    public static final Sound BUY_ITEM = new Sound(2131099653);
    public static final Sound CLAIM_REWARD = new Sound(2131099654);
    public static final Sound COMMANDER_FUSION = new Sound(2131099655);
    public static final Sound COMMANDER_UPGRADE_FAIL = new Sound(2131099656);
    public static final Sound COMMANDER_UPGRADE_SUCCESS = new Sound(2131099657);
    public static final Sound COMPLETE_RESEARCH = new Sound(2131099658);
    public static final Sound START_RESEARCH = new Sound(2131099690);
    public static final Sound CONSTRUCT_BUILDING = new Sound(2131099659);
    public static final Sound DAILY_REWARD = new Sound(2131099661);
    public static final Sound EXPLOSION_1 = new Sound(2131099667);
    public static final Sound EXPLOSION_2 = new Sound(2131099668);
    public static final Sound EXPLOSION_3 = new Sound(2131099669);
    public static final Sound FUSION_COMPLETE = new Sound(2131099670);
    public static final Sound LEVEL_UP = new Sound(2131099679);
    public static final Sound PICK_UP_ITEM = new Sound(2131099688);
    public static final Sound UNIT_AMOUNT_DECREMENT = new Sound(2131099697);
    // Unit audio
    public static final Sound UNIT_EXPLODE_1 = new Sound(2131099698);
    public static final Sound UNIT_EXPLODE_2 = new Sound(2131099699);
    public static final Sound UNIT_EXPLODE_3 = new Sound(2131099700);
    public static final Sound UPGRADE_BUILDING = new Sound(2131099702);

    public static final Sound MACHINE_GUN_FIRE = new Sound(2131099681);
    public static final Sound MECH_GATLING_GUN_FIRE = new Sound(2131099682);
    public static final Sound YOUR_BUILDING_ATTACKED = new Sound(2131099709);
    public static final Sound TANK_FIRE = new Sound(2131099694);
    public static final Sound TRAIN_UNIT = new Sound(2131099696);
    public static final Sound UNITS_COMPLETE = new Sound(2131099701);
    public static final Sound MISSILE_MECH_ATTACK = new Sound(2131099684);
    public static final Sound MELEE_MECH = new Sound(2131099683);

    /**
     * Tab click sounds
     */
    public static final Sound TAB_CLICK = new Sound(2131099691);
    public static final Sound TAB_CLICK_1 = new Sound(2131099692);
    public static final Sound TAB_CLICK_2 = new Sound(2131099693);

    /**
     * Send army sounds
     */
    public static final Sound COORDINATES_RECEIVED = new Sound(2131099660);
    public static final Sound DOUBLE_TIME_BOYS = new Sound(2131099663);
    public static final Sound GO_GO_GO = new Sound(2131099671);
    public static final Sound HEAD_OUT = new Sound(2131099672);
    public static final Sound IM_ON_IT = new Sound(2131099673);
    public static final Sound LETS_DOUBLE_TIME_IT = new Sound(2131099674);
    public static final Sound LETS_GO = new Sound(2131099675);
    public static final Sound LETS_HEAD_OUT = new Sound(2131099676);
    public static final Sound LETS_MOVE = new Sound(2131099677);
    public static final Sound LETS_ROLL = new Sound(2131099678);
    public static final Sound LOCK_AND_LOAD = new Sound(2131099680);
    public static final Sound MOVE_IT_MOVE_IT_MOVE_IT = new Sound(2131099685);
    public static final Sound MOVE_OUT = new Sound(2131099686);
    public static final Sound ORDERS_RECEIVED = new Sound(2131099687);
    public static final Sound ROLL_OUT = new Sound(2131099689);
    public static final Sound YEEHAW = new Sound(2131099703);
    public static final Sound YES_SIR = new Sound(2131099704);

    /**
     * Enemy Base Captures and Occupation Sounds
     */
    public static final Sound ENEMY_BASE_CAPTURED = new Sound(2131099664);
    public static final Sound ENEMY_BASE_DESTROYED = new Sound(2131099665);
    public static final Sound ENEMY_BASE_OCCUPIED = new Sound(2131099666);
    public static final Sound YOUR_BASE_CAPTURE_DETECTED = new Sound(2131099705);
    public static final Sound YOUR_BASE_CAPTURED = new Sound(2131099706);
    public static final Sound YOUR_BASE_DESTROYED = new Sound(2131099707);
    public static final Sound YOUR_BASE_OCCUPIED = new Sound(2131099708);
    public static final Sound YOUR_OCCUPATION_FAIL = new Sound(2131099710);
    public static final Sound YOUR_OCCUPATION_SUCCESS = new Sound(2131099711);

    /**
     * Holds the 17 send-army voice lines in the order they are declared above. The array is built
     * during static initialization after those constants, so each slot refers to the shared
     * instance. It is private and never returned, so getRandomSendArmySound is the only way to
     * reach it.
     */
    private static final Sound[] sendArmySounds = {
            COORDINATES_RECEIVED,
            DOUBLE_TIME_BOYS,
            GO_GO_GO,
            HEAD_OUT,
            IM_ON_IT,
            LETS_DOUBLE_TIME_IT,
            LETS_GO,
            LETS_HEAD_OUT,
            LETS_MOVE,
            LETS_ROLL,
            LOCK_AND_LOAD,
            MOVE_IT_MOVE_IT_MOVE_IT,
            MOVE_OUT,
            ORDERS_RECEIVED,
            ROLL_OUT,
            YEEHAW,
            YES_SIR
    };

    /**
     * Mapping of message names to sounds.
     */
    public static final Map<String,Sound> MESSAGE_SOUNDS = new ConcurrentHashMap<>(11);

    static {
        // Each key is "VO" followed by the friendly name that SoundManager uses for the same
        // Sound. For example, "VOunits_complete" here and "units_complete" there both yield
        // UNITS_COMPLETE. The map is public and concurrent, so other code can add or replace
        // entries after this block runs.
        MESSAGE_SOUNDS.put("VOenemy_base_captured", ENEMY_BASE_CAPTURED);
        MESSAGE_SOUNDS.put("VOenemy_base_destroyed", ENEMY_BASE_DESTROYED);
        MESSAGE_SOUNDS.put("VOenemy_base_occupied", ENEMY_BASE_OCCUPIED);
        MESSAGE_SOUNDS.put("VOunits_complete", UNITS_COMPLETE);
        MESSAGE_SOUNDS.put("VOyour_base_capture_detected", YOUR_BASE_CAPTURE_DETECTED);
        MESSAGE_SOUNDS.put("VOyour_base_captured", YOUR_BASE_CAPTURED);
        MESSAGE_SOUNDS.put("VOyour_base_destroyed", YOUR_BASE_DESTROYED);
        MESSAGE_SOUNDS.put("VOyour_base_occupied", YOUR_BASE_OCCUPIED);
        // YOUR_BUILDING_ATTACKED and UNITS_COMPLETE are declared outside the base-capture group,
        // yet they are message sounds too.
        MESSAGE_SOUNDS.put("VOyour_building_attacked", YOUR_BUILDING_ATTACKED);
        MESSAGE_SOUNDS.put("VOyour_occupation_fail", YOUR_OCCUPATION_FAIL);
        MESSAGE_SOUNDS.put("VOyour_occupation_success", YOUR_OCCUPATION_SUCCESS);
    }

    /**
     * Returns the Sound registered under the exact message name, or null when the name has no
     * entry. For example, "units_complete" without the VO prefix finds nothing. A null name throws
     * NullPointerException, since ConcurrentHashMap rejects null keys.
     */
    public static Sound getMessageSoundByName(String msgName) {
        return MESSAGE_SOUNDS.get(msgName);
    }

    /**
     * Picks one send-army line by index, passing the array length (currently 17) as the bound, so
     * the range follows the array if entries are added or removed. Which line comes out, and
     * whether lines repeat, depends only on the random source that HCApplication supplies.
     */
    public static Sound getRandomSendArmySound() {
        return sendArmySounds[HCApplication.currentRandom().nextInt(sendArmySounds.length)];
    }

    /**
     * The value handed out by getResourceId; it is fixed when the Sound is constructed.
     */
    private final int resourceKey;

    /**
     * Public, so other code can wrap values not listed here. Such an instance never matches a
     * constant that holds the same int, because lookups compare by reference.
     */
    public Sound(int resourceKey) {
        this.resourceKey = resourceKey;
    }

    /**
     * Satisfies SoundKey by returning the stored int unchanged.
     */
    @Override
    public int getResourceId() {
        return resourceKey;
    }

}
