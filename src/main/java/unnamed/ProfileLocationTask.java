/*
 * Reverse-geocodes one latitude and longitude and hands the first address found to
 * AddressLocalityRunnable, run on the fragment's activity UI thread, since the geocoder lookup
 * blocks and must stay off that thread.
 */
package unnamed;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.pellevel.golf.fragment.ProfileFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a location on a worker thread and posts its locality to the profile's
 * city field.
 */
public class ProfileLocationTask implements Runnable {
    final ProfileFragment fragment;
    final double latitude;
    final double longitude;
    public ProfileLocationTask(ProfileFragment profileFragment, double lat, double lon) {
        this.fragment = profileFragment;
        this.latitude = lat;
        this.longitude = lon;
    }

    @Override
    public void run() {
        // A detached fragment has no activity, so there is no context for the Geocoder and no UI
        // thread to post to; the lookup is skipped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // At most one address is requested; a null or empty result posts nothing.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                activity.runOnUiThread(new AddressLocalityRunnable(this, addresses.get(0)));
            }
        } catch (IOException e) {
            // A failed lookup is only logged and leaves the city field unchanged.
            Log.d("ProfileLocationTask", Log.getStackTraceString(e));
        }
    }
}
