/*
 * Spinner listener that stores the chosen feet value on the profile fragment, taken from the
 * fragment's feet options.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pellevel.golf.fragment.ProfileFragment;

public class ProfileValueSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ProfileFragment fragment;
    public ProfileValueSpinnerListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 gives 0 without parsing; a later position parses its option string, so "6"
        // sets 6, and a non-numeric entry throws NumberFormatException.
        if (position > 0) {
            ProfileFragment.setFeet(fragment, Integer.parseInt(ProfileFragment.getFeetOptions(fragment)[position]));
        } else {
            ProfileFragment.setFeet(fragment, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
