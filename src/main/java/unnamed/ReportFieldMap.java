/*
 * EnumMap whose keys are fixed to ACRA's ReportField enum.
 */
package unnamed;

import java.util.EnumMap;

import org.acra.ReportField;

public final class ReportFieldMap extends EnumMap {
	private static final long serialVersionUID = 4112578634029874840L;
	public ReportFieldMap() {
		super(ReportField.class);
	}
}
