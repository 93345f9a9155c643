/*
 * Builds the navigation drawer: a profile line and a RecyclerView of icon-and-title rows whose set
 * depends on whether a login token exists. onCreate keeps the application object, and onCreateView
 * binds the views and calls drawerItemsData. drawerItemsData sets isUserLoggedIn before it asks
 * getDrawerItems for the rows, because that flag selects the row set. The host must call setUp
 * after the view exists; it reads the same flag to decide whether to show a red menu indicator for
 * unread notifications.
 */
package com.pellevel.golf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.adapter.NavigationDrawerAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.DrawerModel;
import com.pellevel.golf.util.RecyclerItemClickListener;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DashBoardDrawerToggle;
import unnamed.DrawerButtonClickListener;
import unnamed.DrawerItemClickListener;
import unnamed.DrawerSyncRunnable;

public class FragmentDrawer extends Fragment {
	private static String TAG = FragmentDrawer.class.getSimpleName();
	private RecyclerView drawerList;
	private View drawerView;
	private DrawerLayout drawerLayout;
	/**
	 * Public, and replaced with a new adapter on every call to drawerItemsData.
	 */
	public NavigationDrawerAdapter adapter;
	private FragmentDrawerListener listener;
	private TextView profileTextView;
	private PellevelApplication application;
	public ActionBarDrawerToggle drawerToggle;
	/**
	 * Only ever set to true here, inside drawerItemsData, so getDrawerItems and setUp see the
	 * correct state only after drawerItemsData has run.
	 */
	public Boolean isUserLoggedIn=false;

	public static interface FragmentDrawerListener {
		public void onDrawerItemSelected(View view, int position);
	}

	/**
	 * These static getters let classes outside this fragment, given a drawer, reach its private
	 * listener and views.
	 */
	public static FragmentDrawerListener getListener(FragmentDrawer drawer) {
		return drawer.listener;
	}

	public static View getDrawerView(FragmentDrawer drawer) {
		return drawer.drawerView;
	}

	public static DrawerLayout getDrawerLayout(FragmentDrawer drawer) {
		return drawer.drawerLayout;
	}

	public void setDrawerListener(FragmentDrawerListener fragmentDrawerListener) {
		this.listener = fragmentDrawerListener;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public FragmentDrawer() {

	}


	/**
	 * Each map entry becomes a DrawerModel built from the title and the icon resource id, and the
	 * rows follow the map's insertion order. That gives nine rows when logged in and three
	 * otherwise.
	 */
	public void drawerItemsData() {
		List<DrawerModel> objDrawerList = new ArrayList<DrawerModel>();
		// When a token is present, the profile text shows the stored e-mail, and the flag is set
		// before the row set is chosen.
		if (new TokenHelper(getActivity()).isTokenAvailable()) {
			profileTextView.setText(application.getEmailIdSP());
			isUserLoggedIn=true;
		}

		for (Map.Entry<Integer, String> entry : getDrawerItems().entrySet()) {
			DrawerModel objDrawerModel = new DrawerModel(String.valueOf(entry.getValue()), entry.getKey());
			objDrawerModel.setTitle(String.valueOf(entry.getValue()));
			objDrawerList.add(objDrawerModel);
		}
		adapter = new NavigationDrawerAdapter(getActivity(), objDrawerList);
		drawerList.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (PellevelApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View layout = inflater.inflate(R.layout.fragment_drawer, container, false);
		profileTextView = (TextView) layout.findViewById(R.id.drawer_profileTV);
		drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
		drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Declares that the RecyclerView's own size does not change with adapter content, which
		// lets it skip relayout on item changes.
		drawerList.setHasFixedSize(true);
		// Row taps go through RecyclerItemClickListener to a DrawerItemClickListener that holds
		// this fragment.
		drawerList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new DrawerItemClickListener(this)));

		drawerItemsData();
		return layout;
	}

	/**
	 * Uses getActivity(), so the fragment must be attached. For example, with 3 unread
	 * notifications and a logged-in user, the hamburger icon is replaced by menu_red with its own
	 * click listener; with 0 unread, the default toggle icon stays.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {

		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		drawerToggle = new DashBoardDrawerToggle(this, getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close, toolbar);
		if (Util.getUnreadCountForGCMClickAction(getActivity()) > 0 && isUserLoggedIn) {
			drawerToggle.setDrawerIndicatorEnabled(false);
			drawerToggle.setHomeAsUpIndicator(R.drawable.menu_red);
			drawerToggle.setToolbarNavigationClickListener(new DrawerButtonClickListener(this));
		}
		// The toggle becomes the drawer's listener so that opening and closing update the
		// indicator.
		this.drawerLayout.setDrawerListener(drawerToggle);
		// Posting defers the sync until after the drawer layout's pending layout pass.
		this.drawerLayout.post(new DrawerSyncRunnable(this));

	}

	/**
	 * Keys are drawable ids, so putting an id that is already present would replace that row's
	 * title in its existing position instead of adding a row.
	 */
	public LinkedHashMap<Integer, String> getDrawerItems() {
		LinkedHashMap<Integer, String> drawerItems;

		if(isUserLoggedIn) {
			drawerItems = new LinkedHashMap<Integer, String>();
			drawerItems.put(R.drawable.nav_drawer_dashboard, "Dashboard");
			drawerItems.put(R.drawable.nav_drawer_club_selection, "Club Selection");
			drawerItems.put(R.drawable.nav_drawer_edit_profile, "Edit Profile");
			drawerItems.put(R.drawable.nav_drawer_detailed_stats, "Detailed Statistics");
			drawerItems.put(R.drawable.ic_add_shopping_cart_black_24dp,"Add On Packs");
			drawerItems.put(R.drawable.nav_drawer_report,"Report Issue");
			drawerItems.put(R.drawable.nav_drawer_settings, "Settings");
			drawerItems.put(R.drawable.nav_drawer_aboutus, "About Us");
			drawerItems.put(R.drawable.nav_drawer_logout,"Logout");
		}else {
			drawerItems = new LinkedHashMap<Integer, String>();
			drawerItems.put(R.drawable.nav_drawer_login, "Login");
			drawerItems.put(R.drawable.nav_drawer_dashboard, "Dashboard");
			drawerItems.put(R.drawable.nav_drawer_aboutus, "About Us");
		}



		return drawerItems;

	}


}
