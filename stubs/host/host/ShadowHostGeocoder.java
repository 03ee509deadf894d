// Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder, registered
// in robolectric.properties. It answers from the addresses that a run gives it: the nearest for a
// point, and those whose address line holds the name for a name.
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(Geocoder.class)
public class ShadowHostGeocoder {
    private static final List<Address> addresses = new CopyOnWriteArrayList<>();

    public static void setAddresses(List<Address> list) {
        addresses.clear();
        addresses.addAll(list);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<>(addresses);
        double scale = Math.cos(Math.toRadians(latitude));
        nearest.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, (a.getLongitude() - longitude) * scale)));
        return nearest.subList(0, Math.min(maxResults, nearest.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        String name = locationName.trim().toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (Address address : addresses) {
            if (found.size() < maxResults && address.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name))
                found.add(address);
        }
        return found;
    }
}
