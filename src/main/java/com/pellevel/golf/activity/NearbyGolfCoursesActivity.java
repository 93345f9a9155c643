/*
 * Only inflates the nearby golf courses layout; this activity adds no logic of its own beyond
 * showing that screen.
 */
package com.pellevel.golf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellevel.golf.R;

public class NearbyGolfCoursesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_golf_courses);
    }
}
