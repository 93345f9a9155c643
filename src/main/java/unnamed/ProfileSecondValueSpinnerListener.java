/*
 * Spinner listener that sets the profile's inches from the selected entry of the fragment's inch
 * options.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pellevel.golf.fragment.ProfileFragment;

public class ProfileSecondValueSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ProfileFragment fragment;

    public ProfileSecondValueSpinnerListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 always gives 0 without parsing; a later position parses its option string, so
        // "7" sets 7, and non-numeric text throws NumberFormatException.
        if (position > 0) {
            ProfileFragment.setInches(fragment, Integer.parseInt(ProfileFragment.getInchOptions(fragment)[position]));
        } else {
            ProfileFragment.setInches(fragment, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
