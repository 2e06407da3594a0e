/*
 * Scrolls one column of ten items between two windows and checks the order of the show and hide
 * lists.
 */
package com.mirevan.feedview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which items a column reports entering and leaving its window as the feed scrolls. */
@RunWith(RobolectricTestRunner.class)
public class FeedColumnTest {
    private static List<Integer> indices(List<ColumnItem> items) {
        List<Integer> result = new ArrayList<>();
        for (ColumnItem item : items) {
            result.add(item.getIndex());
        }
        return result;
    }

    @Test
    public void aJumpShowsOnlyTheItemsInTheNewWindow() {
        // items 90 tall every 100: item i spans i * 100 to i * 100 + 90
        FeedColumn column = new FeedColumn(null, 0, 0, 100);
        for (int i = 0; i < 10; i++) {
            column.addItem(100, 90, 0, 10, i);
        }
        column.updateBounds(0, 0, 100, 150);
        assertEquals(Arrays.asList(0, 1), indices(column.getItemsToShow()));
        // Clearing the lists after each check limits every assertion to the result of one update.
        column.clearItemsToShow();

        column.updateBounds(0, 750, 100, 150);
        assertEquals(Arrays.asList(7, 8, 9), indices(column.getItemsToShow()));
        column.clearItemsToShow();
        column.clearItemsToHide();

        column.updateBounds(0, 0, 100, 150);
        // Scrolling back up, items are listed from the bottom up: the show list gives 1 then 0,
        // and the hide list runs from 9 down to 2. That includes 2 to 6, which were not shown
        // after either earlier update.
        assertEquals(Arrays.asList(1, 0), indices(column.getItemsToShow()));
        assertEquals(Arrays.asList(9, 8, 7, 6, 5, 4, 3, 2), indices(column.getItemsToHide()));
    }
}
