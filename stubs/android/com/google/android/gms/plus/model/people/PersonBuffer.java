// Stand-in for Google Play services' Google+ people list (always empty).
package com.google.android.gms.plus.model.people;

public final class PersonBuffer {
    public int getCount() {
        return 0;
    }

    public void close() {
    }
}
