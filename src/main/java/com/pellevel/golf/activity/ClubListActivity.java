/*
 * Shows the user's golf clubs under five headers (woods, irons, wedges, hybrids, putter), lets the
 * user toggle them, and submits the chosen set. When online it downloads the club list and writes
 * each club into the local database while parsing it; when offline it rebuilds the list from that
 * database. Each toggle is written through updateClubsSelction and is written again in onStop
 * unless a submit has happened. On submit it reads the selected clubs back from the database and
 * builds a JSON list of their names. It then sends that list to a paired wearable and to the
 * server, and leaves the screen.
 */
package com.pellevel.golf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.ClubExpandableAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.ClubHeader;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WearSendResultCallback;

/**
 * Hosts the club list and owns the three background tasks. Each task reports back on the main
 * thread through this activity's private methods.
 */
public class ClubListActivity extends BaseActivity {

    /**
     * Inner task classes read this tag through the static getTag accessor.
     */
    private String logTag=ClubListActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ClubExpandableAdapter adapter;
    private PellevelApplication app;
    private UserSwingDataHandler dataHandler;
    private ArrayList<ClubModel> savedClubs;
    private ArrayList<ClubModel> selectedClubs;
    private LinearLayout loadingLayout;
    private CoordinatorLayout coordinatorLayout;
    private Context context;

    /**
     * Holds the running download so that onPause can cancel it; showFetchResult sets it back to
     * null when the download completes.
     */
    private AsyncTask<String, Void, String> fetchTask;
    /**
     * Set only when onPause cancels a download that was still running, so that onResume knows to
     * start loadClubs again.
     */
    private boolean fetchCancelled = false;
    private AsyncTask<String, Void, String> postTask;
    /**
     * Non-null while a wearable send is running; startWearSync uses it to allow only one send at a
     * time.
     */
    private AsyncTask<String, Void, Void> wearTask;

    /**
     * Receives each club that was selected at the moment updateClubsSelction switched it off.
     */
    private ArrayList<ClubModel> changedClubs;

    public static String getTag(ClubListActivity activity) {
        return activity.logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);
        context=this;

        Util.sendGoogleAnalyticsTrackerInfo(this, logTag);
        // When the extra is absent the field keeps its default of false, and submit then just
        // finishes this activity.
        if (getIntent().hasExtra("clubSelection")) {
            if (getIntent().getExtras().getBoolean("clubSelection"))
                fromClubSelection = true;
            else
                fromClubSelection = false;
        }
        loadingLayout = (LinearLayout) findViewById(R.id.showLoadingDialog);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        app=(PellevelApplication)getApplication();
        dataHandler=app.getUserSwingDataHandler();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.club_selection));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView=(RecyclerView)findViewById(R.id.club_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        changedClubs = new ArrayList<>();

        // The adapter is created later, either in showClubs or in populateFromJson, so the submit
        // menu does nothing until one of them has run.
        loadClubs();
    }


    /**
     * Picks the source of the list: the network when connected, otherwise the clubs stored for the
     * signed-in email.
     */
    private void loadClubs(){
        // If the application's database check fails, the application builds a new handler and this
        // activity switches to it before any reads or writes.
        if (!dataHandler.checkDataBase(app)) {
            app.setUserSwingDataHandler(this.context);
            dataHandler = app.getUserSwingDataHandler();
        }

        try {
            boolean networkStatus=Util.isConnected(context);
            if(networkStatus) {
                // The download runs on the thread pool executor; its result arrives in
                // FetchClubsTask.showFetchResult.
                fetchTask = new FetchClubsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_CLUBS_URL);
            }else{
                savedClubs=dataHandler.retrieveClubData(app.getEmailIdSP());
                // A null result and an empty result are treated the same: the loading view is
                // hidden and a message is shown instead of a list.
                if(savedClubs!=null && savedClubs.size()>0){
                    showClubs(savedClubs);
                }else{
                    loadingLayout.setVisibility(View.GONE);
                    Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_clubdata_msg), Snackbar.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){

            e.printStackTrace();
        }
    }



    /**
     * Cancelling interrupts the download. Without the flag, a download cut off by pausing would
     * never be retried, because the callback that fills the list would not run.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (fetchTask != null) {
            fetchTask.cancel(true);
            fetchTask = null;
            fetchCancelled = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (fetchCancelled) {
            fetchCancelled = false;
            loadClubs();
        }
    }

    /**
     * Builds the expandable list from locally stored clubs by copying each one into a fresh
     * ClubModel and bucketing it by parent type.
     */
    private void showClubs(ArrayList<ClubModel> clubList){

        List<ClubHeader> clubHeaderList =Util.getClubHeadres();
        List<ParentListItem> parentItems = new ArrayList<>();

        List<ClubModel> woods=new ArrayList<>();
        List<ClubModel> irons=new ArrayList<>();
        List<ClubModel> wedges=new ArrayList<>();
        List<ClubModel> hybrids=new ArrayList<>();
        List<ClubModel> putter=new ArrayList<>();

        // Type matching ignores case, so a club of type "Irons" lands in irons. A club whose type
        // matches none of the five names is left out of the list.
        for(int i=0;i<clubList.size();i++){
            if("woods".equalsIgnoreCase(clubList.get(i).getParentClubType())){
                woods.add(new ClubModel(clubList.get(i).getParentClubType(),clubList.get(i).getClubName(),clubList.get(i).isSelected(),clubList.get(i).getLength(),clubList.get(i).getLoftAngle()));
            }else if("irons".equalsIgnoreCase(clubList.get(i).getParentClubType())){
                irons.add(new ClubModel(clubList.get(i).getParentClubType(),clubList.get(i).getClubName(),clubList.get(i).isSelected(),clubList.get(i).getLength(),clubList.get(i).getLoftAngle()));
            }else if("wedges".equalsIgnoreCase(clubList.get(i).getParentClubType())){
                wedges.add(new ClubModel(clubList.get(i).getParentClubType(),clubList.get(i).getClubName(),clubList.get(i).isSelected(),clubList.get(i).getLength(),clubList.get(i).getLoftAngle()));
            }else if("hybrids".equalsIgnoreCase(clubList.get(i).getParentClubType())){
                hybrids.add(new ClubModel(clubList.get(i).getParentClubType(),clubList.get(i).getClubName(),clubList.get(i).isSelected(),clubList.get(i).getLength(),clubList.get(i).getLoftAngle()));
            }else if("putter".equalsIgnoreCase(clubList.get(i).getParentClubType())){
                putter.add(new ClubModel(clubList.get(i).getParentClubType(),clubList.get(i).getClubName(),clubList.get(i).isSelected(),clubList.get(i).getLength(),clubList.get(i).getLoftAngle()));
            }
        }

        // Each header's position chooses its bucket (0 woods, 1 irons, 2 wedges, 3 hybrids, 4
        // putter). A header with any other position is still added, but with its child list left
        // unchanged.
        for (ClubHeader clubHeader : clubHeaderList) {

            switch(clubHeader.getPosition()){
                case 0:
                    clubHeader.setChildItemList(woods);
                    break;
                case 1:
                    clubHeader.setChildItemList(irons);
                    break;
                case 2:
                    clubHeader.setChildItemList(wedges);
                    break;
                case 3:
                    clubHeader.setChildItemList(hybrids);
                    break;
                case 4:
                    clubHeader.setChildItemList(putter);
                    break;
            }
            parentItems.add(clubHeader);
        }

        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new ClubExpandableAdapter(this, parentItems);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Runs on the background thread. Its string result is what showFetchResult later tests with
     * Util.isErrorCode.
     */
    private String fetchClubs(String urlLink){
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(urlLink, context);
    }

    /**
     * Parses the server response, fills each header from its JSON array, and stores every club in
     * the database along the way through fillClubHeader.
     */
    private void populateFromJson(String clubsJson){

        List<ClubHeader> clubHeaderList = Util.getClubHeadres();
        List<ParentListItem> parentItems = new ArrayList<>();

        try{
            // A null or empty body does nothing: no adapter is set and the list stays as it was.
            if(clubsJson!=null && !clubsJson.isEmpty()) {

                JSONObject clubList=new JSONObject(clubsJson);

                clubList.keys();

                // getJSONArray throws if any of the five keys is missing. The catch below then
                // only logs, and no adapter is attached.
                JSONArray woods=clubList.getJSONArray("woods");
                JSONArray irons=clubList.getJSONArray("irons");
                JSONArray wedges=clubList.getJSONArray("wedges");
                JSONArray hybrids=clubList.getJSONArray("hybrids");
                JSONArray putter=clubList.getJSONArray("putter");


                for(ClubHeader clubHeader:clubHeaderList){

                    switch(clubHeader.getPosition()){
                        case 0:
                            fillClubHeader(clubHeader,woods);
                            break;
                        case 1:
                            fillClubHeader(clubHeader,irons);
                            break;
                        case 2:
                            fillClubHeader(clubHeader,wedges);
                            break;
                        case 3:
                            fillClubHeader(clubHeader,hybrids);
                            break;
                        case 4:
                            fillClubHeader(clubHeader,putter);
                            break;

                    }

                    parentItems.add(clubHeader);

                }

                this.adapter=new ClubExpandableAdapter(this, parentItems);
                recyclerView.setAdapter(adapter);

            }
        }catch(Exception npe){
            Log.d(logTag, Log.getStackTraceString(npe));
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.club_menu, menu);
        return true;
    }


    /**
     * Only club_submit is handled here; any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.club_submit:

                // Starts empty so that the size checks below still work when the database read
                // throws and the assignment never happens.
                selectedClubs=new ArrayList<ClubModel>();

                // Submit is ignored until a list has been shown, because the adapter is only set
                // once clubs are displayed.
                if(adapter!=null){

                    try{
                        // The selection is taken from the database, not from the adapter, so it
                        // reflects whatever updateClubsSelction and fillClubHeader last wrote.
                        selectedClubs=dataHandler.getSelectedClubs(app.getEmailIdSP());
                    }catch(Exception e){
                        e.printStackTrace();;
                    }

                    if(selectedClubs!=null && selectedClubs.size()>0) {
                        // At most 14 clubs can be submitted: 15 selected shows the validation
                        // message and saves nothing, while 14 goes through.
                        if(selectedClubs.size()>14) {
                            Snackbar.make(coordinatorLayout, getResources().getString(R.string.club_validation_msg), Snackbar.LENGTH_LONG).show();
                        } else {
                            saveSelectedClubs(selectedClubs);
                        }
                    }else{
                        Snackbar.make(coordinatorLayout, getResources().getString(R.string.select_clubs), Snackbar.LENGTH_LONG).show();
                    }

                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes every selected club to the database, turns their names into the payload stored on the
     * application, then sends it, navigates away and uploads, in that order.
     */
    private void saveSelectedClubs(ArrayList<ClubModel> clubList){
        // Marks the submit so that onStop skips writing back the toggles recorded in
        // clubSelections.
        submitted = true;
        JSONArray selectedClubs= new JSONArray();

        for(int i=0;i<clubList.size();i++){

            ClubModel club=clubList.get(i);
            dataHandler.updateClubData(club,app.getEmailIdSP());
            selectedClubs.put(club.getClubName());
        }

        // Produces a payload such as {"selectedClubs":["Driver","7 Iron"]}. sendToWearable and
        // PostClubsTask both send this same string, read from the application.
        JSONObject data = new JSONObject();
        try {
            data.put("selectedClubs", selectedClubs);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.v(logTag, data.toString());
        app.setClubList(null);
        app.setClubList(data.toString());
        sendToWearable(app.getClubList());
        // Navigation is started before the upload. finish() only asks for this activity to close,
        // so uploadClubs still runs just after it.
        returnToPrevious();
        uploadClubs();

    }

    private void returnToPrevious() {

        if (fromClubSelection) {
            Intent dashboard = new Intent(this, DashboardActivity.class);
            dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dashboard);
        } else {
            finish();
        }
    }

    /**
     * The upload is skipped without notice when there is no connection. The local database already
     * holds the selection.
     */
    private void uploadClubs() {
        boolean networkStatus = Util.isConnected(context);

        if (networkStatus) {
            postTask = new PostClubsTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_CLUBS_URL);
        }
    }

    /**
     * Written by postClubData on the background thread and read by logResponseStatus on the main
     * thread after the task completes.
     */
    private int responseCode;

    /**
     * Posts the payload stored on the application. If getResponseCode throws, responseCode keeps
     * its earlier value, which is still passed on to read the response.
     */
    private String postClubData(String urlLink) {
        HttpURLConnection connection = NetworkRequestCallUtil
                .createHttpsPostURLConnection(urlLink, context, app.getClubList(),true);
        try {
            responseCode = connection.getResponseCode();
            Log.v(logTag, "ClubList POST req " + urlLink);
            Log.v(logTag, "ClubList Status Code " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(
                responseCode, connection);
    }

    /**
     * Logs a status only when the body parses as JSON and contains a "code" key. A parse failure
     * is only logged at debug level.
     */
    private void handlePostResponse(String responseData) {
        try {
            if (responseData != null && !responseData.isEmpty()) {
                JSONObject responseObj = new JSONObject(responseData);
                if (responseObj != null && responseObj.has("code")) {
                    logResponseStatus(responseObj.getString("code"));
                }
            }
        } catch (Exception npe) {
            Log.d(logTag, Log.getStackTraceString(npe));
        }
    }

    /**
     * Success is decided by the HTTP status stored in the responseCode field, with 200 meaning
     * success.
     */
    private void logResponseStatus(String responseCode) {

        if (this.responseCode == 200) {
            Log.i("ClubList", "Status is SuccessFull");
        } else {
            Log.i("ClubList", "Status is Faliure");
        }
    }

    /**
     * Runs postClubData off the main thread and hands its body to handlePostResponse on the main
     * thread.
     */
    private class PostClubsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return postInBackground(params);
        }

        protected String postInBackground(String... params) {
            Log.i("PostClub", "doInBackground");
            return postClubData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            handlePostResult(result);
        }

        protected void handlePostResult(String result) {
            handlePostResponse(result);
        }
    }

    /**
     * fromClubSelection picks the exit path in returnToPrevious; submitted is set only by
     * saveSelectedClubs.
     */
    private boolean fromClubSelection = false,submitted=false;

    /**
     * Downloads the club list off the main thread and shows it once it returns.
     */
    private class FetchClubsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urlLink) {
            return fetchInBackground(urlLink);
        }

        protected String fetchInBackground(String... urlLink) {
            Log.i("Clubs", "doInBackground");
            return fetchClubs(urlLink[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            showFetchResult(result);
        }

        protected void showFetchResult(String result) {
            // Clears the reference before anything else so that a later onPause does not cancel,
            // or flag for retry, a download that has already finished.
            fetchTask = null;
            // Error results go to the shared error dialog instead of being parsed as club data.
            if (!Util.isErrorCode(result)) {

                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                Log.d(ClubListActivity.getTag(ClubListActivity.this), result);
                populateFromJson(result);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(result, context);
            }
        }
    }

    /**
     * Keyed by club name, so toggling the same club several times keeps only its latest model.
     */
    HashMap<String,ClubModel>clubSelections = new HashMap<String, ClubModel>();
    /**
     * Writes the club with its current selected state, then flips the flag on the same object and
     * records it. A club that was selected is also added to changedClubs.
     */
    public void updateClubsSelction(ClubModel club){

        dataHandler.updateClubData(club, app.getEmailIdSP());

        if(club.isSelected()){
            club.setIsSelected(false);
            changedClubs.add(club);
            clubSelections.put(club.getClubName(),club);
        }else{
            club.setIsSelected(true);
            clubSelections.put(club.getClubName(), club);
        }
    }

    /**
     * Reads the stored state of one club for the signed-in email. It returns null when the lookup
     * throws.
     */
    public ClubModel getParticularClubSelection(ClubModel club){
        ClubModel activeClub = null;
        try {
            Crashlytics.log(1,"getParticularClubSelectionCalled ",app.getEmailIdSP()+"and clubname is "+club.getClubName());
            activeClub = dataHandler.getParticularClub(app.getEmailIdSP(),club.getClubName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeClub;
    }

    /**
     * Writes each recorded toggle to the database when the screen stops, unless a submit happened
     * first.
     */
    @Override
    protected void onStop() {
        super.onStop();


        if(!submitted){
            if(clubSelections!=null && clubSelections.size()>0){

                for(Map.Entry<String,ClubModel> clubVal:clubSelections.entrySet()){
                    dataHandler.updateClubData(clubVal.getValue(),app.getEmailIdSP());
                }
            }
        }

    }

    /**
     * Sends nothing when no wear choice is stored or it matches neither name; matching ignores
     * case.
     */
    private void sendToWearable(String syncData) {
        if (app.getWearChoice() != null) {
            if (app.getWearChoice().equalsIgnoreCase(
                    "Android Wear")) {
                startWearSync(syncData);
            } else if (app.getWearChoice().equalsIgnoreCase(
                    "Samsung Gear")) {
                sendToGear(syncData);
            }
        }
    }

    /**
     * If a send is already running, this call is dropped rather than queued, and its data is not
     * sent.
     */
    private void startWearSync(String string) {
        if (wearTask == null) {
            wearTask = new WearSendTask();
            wearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, string);
        }
    }

    /**
     * Runs inside WearSendTask, off the main thread. It sends the same bytes on the "Club-list"
     * path to each node id returned by getConnectedNodeIds, and each send reports its result to a
     * WearSendResultCallback.
     */
    private void sendMessageToWear(String message) {

        // String.getBytes() uses the platform default charset.
        byte[] data = message.getBytes();
        for (String node : getConnectedNodeIds()) {
            Log.i(logTag, "Message --- > Club List " + message);
            Wearable.MessageApi.sendMessage(googleApiClient, node,
                    "Club-list", data).setResultCallback(
                    new WearSendResultCallback(this));
        }
    }

    private void sendToGear(String syncData) {
        mConsumerService.sendData(syncData);
    }

    private class WearSendTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return sendClubs(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSendFinished(aVoid);
        }

        protected void onSendFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.v(getTag(ClubListActivity.this), "Wearable Aync task finished");
            // Clearing the reference lets the next startWearSync start a new send.
            wearTask = null;
        }

        protected Void sendClubs(String... params) {
            sendMessageToWear(params[0]);
            return null;
        }
    }

    /**
     * Turns one JSON array into the header's child clubs and either updates or inserts each club
     * in the database for the signed-in email.
     */
    private void fillClubHeader(ClubHeader clubHeader,JSONArray clubLists){

        List<ClubModel> clubsVals=new ArrayList<ClubModel>();

        for (int i = 0; i < clubLists.length(); i++) {
            JSONObject jsonClub=null;

            try {
                jsonClub=clubLists.getJSONObject(i);

                // Each entry needs clubName, selected, length and loftAngle. For example,
                // {"clubName":"Driver","selected":true,"length":45.5,"loftAngle":10.5} under
                // header position 0 becomes a selected club with length 45.5 and loft 10.5, typed
                // by that header.
                ClubModel club=new ClubModel(clubHeader.getClubType(),jsonClub.getString("clubName"),jsonClub.getBoolean("selected"),(float)jsonClub.getDouble("length"),(float)jsonClub.getDouble("loftAngle"));
                clubsVals.add(club);


                    // An existing row for this email and club name is updated, so reloading the
                    // list does not add the same club twice.
                    boolean exists=dataHandler.checkUserClubData(app.getEmailIdSP(), club.getClubName());

                    if(exists){
                        dataHandler.updateClubData(club, app.getEmailIdSP());
                    }else{
                        dataHandler.saveClubData(club,app.getEmailIdSP());
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        clubHeader.setChildItemList(clubsVals);
    }
}
