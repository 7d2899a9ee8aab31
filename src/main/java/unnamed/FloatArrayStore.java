/*
 * Stores float values in arrays keyed first by an object and then by a name, each value at a
 * position in its array. getFloat returns NaN for a missing object, name or array, or a position
 * past the array's end. setFloat creates the array, or grows it, so the position fits.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public class FloatArrayStore {
    public HashMap values = new HashMap();
    public FloatArrayStore() {

    }

    public float getFloat(Object obj, String name, int pos) {
         if(!values.containsKey(obj)) {
             return Float.NaN;
         }
        HashMap nameMap = (HashMap)values.get(obj);
         if(nameMap == null || !nameMap.containsKey(name)) {
             return Float.NaN;
         }
         float[] arr = (float[])(nameMap.get(name));
         if(arr == null) {
             return Float.NaN;
         }

        if(arr.length > pos) {
            return arr[pos];
        } else {
            return Float.NaN;
        }
    }
    public void setFloat(Object obj, String name, int pos, float value) {
        if (!values.containsKey(obj)) {
            HashMap nameMap = new HashMap();
            // New arrays are sized pos + 1, so earlier positions read as 0, not NaN: for pos 3 the
            // array is {0, 0, 0, value}. A negative pos throws.
            float[] arr = new float[pos + 1];
            arr[pos] = value;
            nameMap.put(name, arr);
            values.put(obj, nameMap);
            return;
        }
        HashMap nameMap = (HashMap)values.get(obj);
        if(nameMap == null) {
            nameMap = new HashMap();
        }
        if (!nameMap.containsKey(name)) {

                float[] arr = new float[pos + 1];
                arr[pos] = value;
                nameMap.put(name, arr);
                values.put(obj, nameMap);
                return;

         }
        float[] arr = (float[])(nameMap.get(name));
        if(arr == null) {
            arr = new float[0];
        }
        if(arr.length<= pos) {
           // Growing keeps the old entries and fills the new slots with 0.
           arr = Arrays.copyOf(arr, pos + 1);

        }
        arr[pos] = value;
        nameMap.put(name, arr);


    }
}
