/*
 * Counts down a fixed set of names and tells a lifecycle component once every name has been marked
 * done. Names are given at construction or through addName, reset copies them into the outstanding
 * list, and markDone removes them one at a time. When the last one goes, the component gets
 * onCustomEvent with this tracker's name. reset has to run first, because markDone only removes
 * names already in the outstanding list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.warofnations.gamestart.LifecycleComponent;

public class PendingCompletion {
    public LifecycleComponent component;
    public boolean debugEnabled = false;
    public final String name;
    public final List<String> names = new ArrayList();
    public final List<String> remaining = new ArrayList();

    public PendingCompletion(String name, String... names) {
        this.name = name;
        for (String entry : names) {
            addName(entry);
        }
    }

    public final void addName(String newName) {
        this.names.add(newName);
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public void reset() {
        this.remaining.clear();
        // Copies every registered name again, so one tracker can be reused for a new round. A name
        // added twice must be marked done twice.
        this.remaining.addAll(this.names);
    }

    public void markDone(String doneName) {
        // remove returns false for an unknown name or one already done, so repeats never fire the
        // event again. If no component is set when the last name goes, that round's event is lost.
        if (this.remaining.remove(doneName) && this.remaining.size() == 0 && this.component != null) {
            if (this.debugEnabled) {
                Objects.toString(this.component);
            }
            this.component.onCustomEvent(this.name);
        }
    }

    public void setComponent(LifecycleComponent component) {
        this.component = component;
    }
}
