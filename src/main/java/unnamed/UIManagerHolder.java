/*
 * Keeps one UIManager, set in the constructor and never reassigned.
 */
package unnamed;

import com.lorsarix.pure2D.ui.UIManager;

public class UIManagerHolder
{
    public final UIManager uiManager;
    
    public UIManagerHolder(final UIManager uiManager) {
        this.uiManager = uiManager;
    }
}
