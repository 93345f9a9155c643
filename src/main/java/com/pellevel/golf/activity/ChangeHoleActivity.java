/*
 * Shows a course's holes in a vertical list so the user can pick one. The course arrives as JSON
 * in the courseDataModel intent extra and Gson turns it into a CourseDataModel, whose holes feed
 * ChangeHoleAdapter. Taps go through RecyclerItemClickListener to a ChangeHoleItemClickListener
 * built with this activity, and the Up button just finishes the screen.
 */
package com.pellevel.golf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.ChangeHoleAdapter;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.util.DividerItemDecoration;
import com.pellevel.golf.util.RecyclerItemClickListener;

import unnamed.ChangeHoleItemClickListener;

public class ChangeHoleActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Uses CourseDetailViewActivity's simple name, so log entries from this screen appear under
     * that tag.
     */
    private String logTag = CourseDetailViewActivity.class.getSimpleName();
    private CourseDataModel courseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.selecthole);
        setContentView(R.layout.activity_changehole);

        // Without the extra the list is never set up and the screen stays empty.
        if (getIntent().hasExtra("courseDataModel")) {

            String courseDataModel = getIntent().getStringExtra("courseDataModel");
            Log.v(logTag, "CourseDetailViewActivity Response Course Data model : " + courseDataModel.toString());
            // The holes of the parsed course are passed straight to the adapter below.
            courseData = new Gson().fromJson(courseDataModel, CourseDataModel.class);

            recyclerView = (RecyclerView) findViewById(R.id.changeHole_View);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
            recyclerView.addItemDecoration(dividerItemDecoration);
            ChangeHoleAdapter holeAdapter = new ChangeHoleAdapter(this, courseData.getHoles());
            recyclerView.setAdapter(holeAdapter);
            // Item taps are caught by a touch listener on the RecyclerView rather than by the
            // adapter.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new ChangeHoleItemClickListener(this)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up closes this screen; the item is still passed on to the superclass afterwards.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
