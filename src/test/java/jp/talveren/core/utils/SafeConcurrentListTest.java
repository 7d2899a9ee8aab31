/*
 * Iterating the list walks a snapshot taken when the loop starts, so values added or removed
 * inside the loop only show up in a later iteration.
 */
package jp.talveren.core.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SafeConcurrentListTest {

    @Test
    public void iterationWalksASnapshotWhileTheListChanges() {
        SafeConcurrentList<Integer> list = new SafeConcurrentList<>(Arrays.asList(1, 2, 3));
        List<Integer> seen = new ArrayList<>();
        for (Integer value : list) {
            seen.add(value);
            list.add(value + 10);
            list.remove(Integer.valueOf(1));
        }
        assertEquals(Arrays.asList(1, 2, 3), seen);

        seen.clear();
        for (Integer value : list) {
            seen.add(value);
        }
        // Each of the three passes appended value + 10, and the single 1 was removed, so the list
        // becomes 2, 3, 11, 12, 13.
        assertEquals(Arrays.asList(2, 3, 11, 12, 13), seen);
    }
}
