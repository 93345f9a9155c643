/*
 * Shows a title-less dialog listing course names. When a row is tapped, it closes and toasts the
 * tapped name. courseNames is built from courses in the same order, so a list position indexes
 * both lists.
 */
package com.pellevel.golf.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pellevel.golf.R;
import com.pellevel.golf.model.CourseDataModel;

import java.util.ArrayList;

public class GolfCoursesDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener{

	/**
	 * Starts empty, so the list shows no rows unless courses is filled before onActivityCreated.
	 */
	private ArrayList<CourseDataModel> courses = new ArrayList<CourseDataModel>();
	private ListView courseList;
	private ArrayList<String> courseNames;

	/**
	 * Fills courseNames from courses, in the same order.
	 */
	private void loadCourseNames() {
		courseNames = new ArrayList<String>();
		for(CourseDataModel course:courses) {
			courseNames.add(course.getName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.golf_course_dialog_fragment,null,false);
		courseList = (ListView) view.findViewById(R.id.golf_course_list);
		// requestFeature must be called before the dialog's content is set, and onCreateView runs
		// before that point.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The names are built here so that adapter positions line up with indexes in courses.
		loadCourseNames();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1 ,courseNames);
		courseList.setAdapter(adapter);
		courseList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// The duration 0 equals Toast.LENGTH_SHORT.
		Toast.makeText(getActivity(),courseNames.get(position),0).show();
		CourseDataModel clickedCourse = courses.get(position);
	}
}
