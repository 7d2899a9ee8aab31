/*
 * Terminal section with index 100 and a checkpoint flag; it accepts every map click as its target
 * and does nothing when activated.
 */
package jp.talveren.warofnations.tutorial.section;

import jp.talveren.warofnations.models.map.HexCoord;

public class SectionEnd extends Section {
    public SectionEnd() {
        super(100);
    }

    @Override
    public boolean findTargetFor(HexCoord click) {
        return true;
    }

    @Override
    public void activateSection(Object targetSpecificData) {

    }

    @Override
    public boolean isCheckpoint() {
        return true;
    }
}
