/*
 * Callback that receives the new experience value as an int.
 */
package jp.talveren.warofnations.models.listener;

public interface ExperienceChangeListener {

    public void onExperienceChanged(int gold);
}
