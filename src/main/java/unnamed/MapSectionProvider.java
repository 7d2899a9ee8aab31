/*
 * Maps each tutorial step id to a new section object and finds the step that follows a given id.
 * SECTION_IDS lists the ids in ascending order, and getNextSection walks it to pick the first id
 * above the current one, then builds that section through getSection. Any id without a case,
 * including the final 9999 entry, yields an EndAction, so stepping past the last real step ends
 * the tutorial.
 */
package unnamed;

import jp.talveren.warofnations.tutorial.section.SectionBegin;
import jp.talveren.warofnations.tutorial.section.SectionBeginCheckBattleReports;
import jp.talveren.warofnations.tutorial.section.SectionCloseAttackContextMenu;
import jp.talveren.warofnations.tutorial.section.SectionStartTutorial;
import jp.talveren.warofnations.tutorial.section.SectionTap15MinuteSpeedUp;
import jp.talveren.warofnations.tutorial.section.SectionTapBuild;
import jp.talveren.warofnations.tutorial.section.SectionTapFactory;
import jp.talveren.warofnations.tutorial.section.SectionTapJeep;
import jp.talveren.warofnations.tutorial.section.SectionTapSendArmy;
import jp.talveren.warofnations.tutorial.section.SectionTapSgtSlaughter;
import jp.talveren.warofnations.tutorial.section.SectionTapWatchBattle;

/**
 * Makes the tutorial's sections by id. The sections run in the order of their ids.
 */
public class MapSectionProvider {

    /**
     * Must stay ascending, because getNextSection returns the first entry greater than its
     * argument and an id out of order would skip or repeat steps. Every id here except 9999 has
     * its own case in getSection.
     */
    public static final int[] SECTION_IDS = {50, 100, 200, 300, 400, 500, 600, 700, 900, 1000, 1100, 1200,
            1300, 1320, 1340, 1360, 1400, 1500, 1600, 1800, 1900, 2000, 2100, 2200, 2300, 2350, 2500, 2600,
            2700, 2800, 2900, 3050, 3051, 3200, 9999};

    /**
     * An unknown id gives the end section.
     */
    public static MapSection getSection(int sectionId) {
        // Each call constructs a new instance, so no section state is shared between calls.
        switch (sectionId) {
            case 50: return new SectionStartTutorial();
            case 100: return new SectionBegin();
            case 200: return new SectionTapBuild();
            case 300: return new SectionTapFactory();
            case 400: return new TapBuyTutorial();
            case 500: return new SpeedUpAction();
            case 600: return new SpeedUpTutorialStep();
            case 700: return new SectionTap15MinuteSpeedUp();
            case 900: return new TapTrainTutorialStep();
            case 1000: return new SectionTapJeep();
            case 1100: return new TrainTroopsStep();
            case 1200: return new CloseTrainingQueueStep();
            case 1300: return new CloseFactoryMenuAction();
            case 1320: return new MascotBubbleTutorialStep();
            case 1340: return new TapCommandersTutorialStep();
            case 1360: return new CommanderStatsTutorialStep();
            case 1400: return new BeginRaidEnemyStep();
            case 1500: return new TapRaidMascotStep();
            case 1600: return new HometownTapStep();
            case 1800: return new TapAddCommanderStep();
            case 1900: return new SectionTapSgtSlaughter();
            case 2000: return new ArmySliderTutorial();
            case 2100: return new SectionTapSendArmy();
            case 2200: return new ArmyWaitPopup();
            case 2300: return new WaitForArmyHomeSection();
            case 2350: return new SectionCloseAttackContextMenu();
            case 2500: return new SectionBeginCheckBattleReports();
            case 2600: return new TapReportsSection();
            case 2700: return new TapSpecificReportTrigger();
            case 2800: return new SectionTapWatchBattle();
            case 2900: return new WaitForBattleAnimation();
            case 3050: return new CongratulationsPopup();
            case 3051: return new CommanderUpgradeTutorial2();
            case 3200: return new CommanderUpgradeTutorial();
            default: return new EndAction();
        }
    }

    /**
     * The section with the next higher id; after the last one, the end section.
     */
    public static MapSection getNextSection(int sectionId) {
        // Example: from 1300 the scan passes every id up to 1300 and returns the 1320 section. An
        // id not in the list, such as 800, still lands on the next listed one, 900, and anything
        // below 50 starts at 50.
        for (int id : SECTION_IDS) {
            if (id > sectionId) {
                return getSection(id);
            }
        }
        // Reached when sectionId is 9999 or higher.
        return new EndAction();
    }
}
