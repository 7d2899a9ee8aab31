/*
 * Declares an empty listener interface that gives implementers no methods to provide.
 */
package jp.talveren.warofnations.dialog.commander.select;

public interface CommanderSelectAdapterOld$OnCommanderSelectedListener {
}
