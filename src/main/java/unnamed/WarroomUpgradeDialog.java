package unnamed;

/**
 * The war room's general upgrade step (upgrade button, warcom tutorial stage 5682): the same tap
 * dialog as WarroomInfoDialog at the next stage.
 */
public class WarroomUpgradeDialog extends WarroomInfoDialog {
    @Override
    protected int tutorialStage() {
        return 5682;
    }
}
