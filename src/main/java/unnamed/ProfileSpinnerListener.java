/*
 * Spinner listener that passes the selected position straight through as the profile fragment's
 * unit and measuring system.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pellevel.golf.fragment.ProfileFragment;

public class ProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ProfileFragment fragment;
    public ProfileSpinnerListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both cases do the same thing; any other position skips applyUnit but still reaches
        // applyMeasureSystem.
        switch (position) {
            case 0:
                ProfileFragment.applyUnit(fragment, position);
                break;
            case 1:
                ProfileFragment.applyUnit(fragment, position);
                break;
        }
        // This runs for every position, and for positions 0 and 1 it runs after applyUnit.
        ProfileFragment.applyMeasureSystem(fragment, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
