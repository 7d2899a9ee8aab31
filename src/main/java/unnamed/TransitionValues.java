package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Pairs a view with a map of captured values. Equality needs the same view instance and equal
 * maps, and the hash combines the view's hash with the map's hash. toString lists each key and
 * value of the map.
 */
public class TransitionValues {
    public final Map values = new HashMap();
    public final ArrayList c = new ArrayList();
    public View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransitionValues)) {
            return false;
        } else {
            // Views are compared by reference, while the maps are compared by content.
            return this.view == ((TransitionValues) other).view && this.values.equals(((TransitionValues) other).values);
        }
    }

    @Override
    public int hashCode() {
        // Dereferences the view, so hashCode and toString throw NullPointerException when view is
        // null.
        int viewHash = this.view.hashCode();
        // Example: view hash 2 and map hash 5 give 31 * 2 + 5 = 67.
        return 31 * viewHash + this.values.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TransitionValues@");
        builder.append(Integer.toHexString(this.hashCode()));
        builder.append(":\n");
        String header = builder.toString() + "    view = " + this.view + "\n";
        String result = header + "    values:";

        for (String key : (Set<String>) this.values.keySet()) {
            result = result + "    " + key + ": " + this.values.get(key) + "\n";
        }

        return result;
    }
}
