/*
 * Orders flyers for display in FlyerRepository.getFlyers. compare casts both arguments to FFFlyer,
 * so the sorted list must hold only flyers.
 */
package com.mirevan.flyerfloapp;

import java.util.Comparator;

class FlyerComparator implements Comparator {
    final FlyerRepository repository;

    FlyerComparator(FlyerRepository repository) {
        this.repository = repository;
    }

    public int compareFlyers(FFFlyer a, FFFlyer b) {
        // Sort by feature priority, then by sort date (latest first),
        // then by sort order, then by id.
        int featurePriorityDiff = b.getFeatureLevel().ordinal() - a.getFeatureLevel().ordinal();
        if (featurePriorityDiff == 0) {
            int sortDateDiff = a.getDate().compareTo(b.getDate()) * -1;
            if (sortDateDiff == 0) {
                // Lower priority values sort earlier.
                int sortOrderDiff = a.getPriority() - b.getPriority();
                if (sortOrderDiff == 0) {
                    // Fully equal, compare by ID.
                    // Later ids get to be on top because they sort to -1
                    return b.getId() - a.getId();
                } else {
                    return sortOrderDiff;
                }
            } else {
                return sortDateDiff;
            }
        } else {
            return featurePriorityDiff;
        }
    }

    @Override
    public int compare(Object o, Object o2) {
        // Entry point for the raw Comparator; it delegates to compareFlyers.
        return compareFlyers((FFFlyer) o, (FFFlyer) o2);
    }
}
