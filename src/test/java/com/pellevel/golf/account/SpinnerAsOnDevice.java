package com.pellevel.golf.account;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A spinner's selection as on a device: setSelection only moves it, and the listener hears of a change at the next
 * layout. (Robolectric's own shadow calls the listener at once on every setSelection, so a listener that sets the
 * selection it was told of, as the profile screen's unit spinner does, would recurse without end.)
 */
@Implements(AbsSpinner.class)
public class SpinnerAsOnDevice extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Spinner.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Spinner {
        @Direct
        void setSelection(int position);
    }
}
