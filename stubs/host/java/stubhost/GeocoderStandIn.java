/*
 * Stand-in for the device's geocoding provider, which Robolectric does not have: reverse geocoding
 * answers the address book entry nearest to the position, within 25 km.
 */
package stubhost;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    private static final float MAX_DISTANCE_METERS = 25000;

    /** Latitude, longitude and postal code of the addresses this geocoder knows. */
    private static final Object[][] ADDRESSES = {
        {43.6426, -79.3871, "M5V 3L9"},
        {45.4236, -75.7009, "K1A 0A9"},
        {49.2827, -123.1207, "V6B 1A1"},
        {45.5088, -73.5540, "H2Y 1C6"},
    };

    /**
     * Always true here, where Android reports whether the device has a geocoder implementation.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * Gives at most one address whatever maxResults is, and lets latitude or longitude out of
     * range through, where Android's Geocoder throws IllegalArgumentException.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<>();
        Object[] nearest = null;
        float nearestDistance = MAX_DISTANCE_METERS;
        float[] distance = new float[1];
        for (Object[] entry : ADDRESSES) {
            Location.distanceBetween(latitude, longitude, (Double) entry[0], (Double) entry[1], distance);
            if (distance[0] <= nearestDistance) {
                nearest = entry;
                nearestDistance = distance[0];
            }
        }
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.CANADA);
            address.setLatitude((Double) nearest[0]);
            address.setLongitude((Double) nearest[1]);
            address.setPostalCode((String) nearest[2]);
            result.add(address);
        }
        return result;
    }
}
