/*
 * Callback pair for the start and end of speeding.
 */
package jp.talveren.uilib.common;

public interface SpeedListener {

    public void onSpeedingEnd();

    public void onSpeedingStart();

}
