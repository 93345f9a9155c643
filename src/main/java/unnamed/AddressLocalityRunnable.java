/*
 * Once run, it copies the locality of the geocoded address it was built with into the profile
 * fragment's city field.
 */
package unnamed;

import android.location.Address;

import com.pellevel.golf.fragment.ProfileFragment;

class AddressLocalityRunnable implements Runnable {
    final ProfileLocationTask outerClass;
    final Address address;
    AddressLocalityRunnable(ProfileLocationTask outerClass, Address address){
        this.outerClass = outerClass;
        this.address = address;
    }
    @Override
    public void run() {
        // Setting view text is only allowed on the UI thread, so this must run there.
        ProfileFragment.getCityET(outerClass.fragment).setText(address.getLocality());
    }
}
