/*
 * Mutable holder of layout settings and an index range, read and written mostly through public
 * fields; the few getters only return fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LayoutState
{
	public int spacing;
	public LayoutSpec layout;
	public boolean wrapEnabled;
	public int columns;
	public int gravity;
	public int orientation;
	public int padding;
	public int[] offsets;
	public int startIndex;
	public int endIndex;
	public int selectedIndex;
	public final List items;
	public int rows;
	
	public LayoutState() {
		super();
		this.offsets = null;
		this.startIndex = 0;
		this.endIndex = 0;
		this.items = new ArrayList();
		// selectedIndex starts at -1, while startIndex and endIndex start at 0.
		this.selectedIndex = -1;
	}
	
	public int getColumns() {
		return this.columns;
	}
	
	public int getEndIndex() {
		return this.endIndex;
	}
	
	public int getStartIndex() {
		return this.startIndex;
	}
	
	public int getLayout() {
		return this.columns;
	}
}
