/*
 * Declares a public interface with no members, so implementers need no methods.
 */
package jp.talveren.warofnations.dialog.warroom;

public interface HCWarRoomFormationAdapter$FormationCellOnClickListener {
}
