/*
 * Returns fixed display strings and numbers: level, rank and progress labels, stat titles with
 * their value strings, type labels, image names and a few numeric values. Every getter returns a
 * literal and reads no field, so each call yields the same value.
 */
package unnamed;

import android.content.Context;

public class UnitStatsSource
{
    public final Context context;
    /**
     * Holds the simple class name, "UnitStatsSource", evaluated once per instance.
     */
    public final String tag = UnitStatsSource.class.getSimpleName();

    public UnitStatsSource(Context context)
    {
        this.context = context;
    }

    /**
     * Level labels take the form "LEVEL: current/maximum", for example 11 of 25.
     */
    public String getLevelLabel11()
    {
        return "LEVEL: 11/25";
    }

    public String getLevelLabel13()
    {
        return "LEVEL: 13/25";
    }

    public String getPersonNameEllen()
    {
        return "Ellen Ridley";
    }


    public String getPersonNameArmstrong()
    {
        return "Armstrong";
    }

    /**
     * getPrimaryRankLabel and getSecondaryRankLabel return equal text, as do getRankOneLabel and
     * getSecondaryRankOne, so changing one does not change its twin.
     */
    public String getPrimaryRankLabel()
    {
        return "RANK: 2";
    }

    public String getSecondaryRankLabel()
    {
        return "RANK: 2";
    }

    public String getVehicleDamageOneTitle()
    {
        return "Vehicle Damage I";
    }

    public String getDamageVsAircraftTitle()
    {
        return "Damage vs Aircraft";
    }

    /**
     * Stat values are strings with two decimal places, not numbers, so callers cannot compute with
     * them without parsing.
     */
    public String getVehicleDamageOneValue()
    {
        return "7.00";
    }

    public String getDamageVsAircraftValue()
    {
        return "16.30";
    }

    public String getVehicleDamageTwoTitle()
    {
        return "Vehicle Damage II";
    }

    public String getMechDamageFourTitle()
    {
        return "Mech Damage IV";
    }

    public String getVehicleDamageTwoValue()
    {
        return "11.10";
    }

    public String getMechDamageFourValue()
    {
        return "22.60";
    }

    public String getVehicleTypeLabel()
    {
        return "VEHICLE";
    }

    public String getMechTypeLabel()
    {
        return "MECH";
    }

    /**
     * Progress labels take the form "current/total"; getProgressLabelA and getProgressLabelD
     * return the same text.
     */
    public String getProgressLabelA()
    {
        return "0/23750";
    }

    public int getZeroValue()
    {
        return 0;
    }

    public int getSlotCount()
    {
        return 48;
    }

    public String getProgressLabelB()
    {
        return "17250/35750";
    }

    public String getLevelTenOfTwentyFive()
    {
        return "LEVEL: 10/25";
    }

    public String getMechDamageThreeTitle()
    {
        return "Mech Damage III";
    }

    public String getDamageThreeValue()
    {
        return "16.30";
    }

    public String getProgressLabelD()
    {
        return "0/23750";
    }

    public float getScaleFactorOne()
    {
        return 1.0f;
    }

    public float getScaleFactorSmall()
    {
        // 0.1f is not exactly representable as a float, so it holds the nearest binary value.
        return 0.1f;
    }

    public String getLevelLabel10of10()
    {
        return "LEVEL: 10/10";
    }

    public String getRankOneLabel()
    {
        return "RANK: 1";
    }

    public String getDamageVsVehiclesTitle()
    {
        return "Damage vs Vehicles II";
    }

    public String getDamageVsVehiclesValue()
    {
        return "11.10";
    }

    /**
     * Image names are plain strings with no path or extension.
     */
    public String getSoldierAircraftImageName()
    {
        return "wr_soldier_aircraft_1_1_big";
    }

    public String getLevelLabel1()
    {
        return "LEVEL: 1/10";
    }

    public String getPersonNameBruce()
    {
        return "Bruce Springston";
    }

    public String getSecondaryRankOne()
    {
        return "RANK: 1";
    }

    public String getAircraftDamageTitle()
    {
        return "Aircraft Damage II";
    }

    public String getAircraftDamageValue()
    {
        return "8.31";
    }

    public String getAircraftTypeLabel()
    {
        return "AIRCRAFT";
    }

    public String getProgressLabelC()
    {
        return "375/1250";
    }

    /**
     * Returned as an int, unlike the decimal strings used for damage.
     */
    public int getRangeValue()
    {
        return 30;
    }

    public String getLilithImageName()
    {
        return "1_2_Lilith_big";
    }

    public String getLilithName()
    {
        return "Lilith";
    }

    public String getHunterAirImageName()
    {
        return "wr_hunter_air_1_1_big";
    }

    /**
     * Returns the same text as getLevelTenOfTwentyFive.
     */
    public String getLevelTenOfTwentyFiveAlt()
    {
        return "LEVEL: 10/25";
    }

    public String getPersonNameJoy()
    {
        return "JOY VALENTINE";
    }

    public String getRankTwoLabelAlt()
    {
        return "RANK: 2";
    }

    public String getAircraftDamageOneTitle()
    {
        return "Damage vs Aircraft I";
    }

    /**
     * Unlike the other stat values, this string carries a percent sign.
     */
    public String getAircraftDamagePercent()
    {
        return "7.00%";
    }

    public String getDamageLabel()
    {
        return "DAMAGE";
    }

    /**
     * 1200000 fits in an int but is returned widened to long.
     */
    public long getCostValue()
    {
        return 1200000;
    }

    public String getSoldierVehicleImageName()
    {
        return "wr_soldier_vehicle_1_2_big";
    }

    public String getSamManpadImageName()
    {
        return "2_1_sam_manpad_big";
    }
}
