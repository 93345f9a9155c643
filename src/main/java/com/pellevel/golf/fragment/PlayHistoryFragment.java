/*
 * Lists played games and opens the score card of a tapped one. Each resume reloads the list,
 * either from the games URL by a background task when online or from the local swing database when
 * offline; fetched games are also saved to that database, so the offline path can show games saved
 * by earlier online loads. A card tap builds a score card URL from the game's id, a second task
 * fetches it, and showScoreCard parses the JSON into a ScoreCardModel and starts the score card
 * screen. While that fetch runs, the host activity's progress bar replaces its game mode layout;
 * the success, parse-failure, empty and 404 paths swap them back.
 */
package com.pellevel.golf.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.ScoreCardActivity;
import com.pellevel.golf.adapter.PlayedHistoryAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.listener.PlayHistoryCardClickedListener;
import com.pellevel.golf.model.GameModel;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.ScoreCardModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlayHistoryGameListToken;
import unnamed.PlayHistoryHoleListToken;

/**
 * The adapter is given this fragment, so card taps arrive in onPlayHistoryCardClicked.
 */
public class PlayHistoryFragment extends Fragment implements PlayHistoryCardClickedListener {

    private LinearLayout loadingLayout;
    private RecyclerView historyRecyclerView;
    private LinearLayoutManager historyLayoutManager;
    private AsyncTask<String, Void, String> gamesFetchTask, scoreCardFetchTask;
    private UserSwingDataHandler swingDataHandler;
    private PellevelApplication application;
    /**
     * Host activity cast in onCreate, so the fragment must be hosted by GameModeActivity; its
     * progress bar and game mode layout are toggled directly from here.
     */
    private GameModeActivity gameModeActivity;
    private TextView noDataText;
    private GestureDetectorCompat gestureDetector;
    /**
     * Thirds of the last parsed hole list, set in showScoreCard.
     */
    private List<HoleDataModel> firstHoleData;
    private List<HoleDataModel> secondHoleData;
    private List<HoleDataModel> thirdHoleData;
    private String logTag = PlayHistoryFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameModeActivity = (GameModeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_history, container, false);

        // The database handler comes from the application and is replaced later if its database
        // check fails.
        application = (PellevelApplication) gameModeActivity.getApplication();
        swingDataHandler = application.getUserSwingDataHandler();

        loadingLayout = (LinearLayout) view.findViewById(R.id.showLoadingDialog);
        noDataText = (TextView) view.findViewById(R.id.nodata_txt);
        historyRecyclerView = (RecyclerView) view.findViewById(R.id.history_View);
        historyLayoutManager = new LinearLayoutManager(gameModeActivity);
        historyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(historyLayoutManager);

        return view;
    }

    // Load the user's play history
    private void loadGames() {
        // The views are reset to the list first, so an earlier error text does not stay visible
        // after a reload.
        if (gameModeActivity != null) {
            noDataText.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
            if (Util.isConnected(gameModeActivity)) {
                // The loading view stays up until GamesFetchTask's result is handled.
                loadingLayout.setVisibility(View.VISIBLE);
                GamesFetchTask task = new GamesFetchTask();
                gamesFetchTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_GAMES_URL);
            } else {
                // When checkDataBase reports false, the handler is recreated through the
                // application and fetched again before reading.
                if (!swingDataHandler.checkDataBase(application)) {
                    application.setUserSwingDataHandler(gameModeActivity);
                    swingDataHandler = application.getUserSwingDataHandler();
                }
                try {
                    ArrayList<GameModel> playedHistoryArray = swingDataHandler.getGames();
                    if (playedHistoryArray.size() > 0) {
                        PlayedHistoryAdapter adapter = new PlayedHistoryAdapter(gameModeActivity, playedHistoryArray, this);
                        historyRecyclerView.setAdapter(adapter);
                    } else {
                        showNoDataMessage(getResources().getString(R.string.play_history_err_msg));
                    }
                } catch (Exception e) {
                    // Any read failure shows the same message as an empty history.
                    e.printStackTrace();
                    showNoDataMessage(getResources().getString(R.string.play_history_err_msg));
                }
            }
        }
    }

    // Display game results
    private void handleGamesResponse(String gameFetchResult) {
        Log.i("played", gameFetchResult);
        if (gameFetchResult != null && !gameFetchResult.isEmpty()) {
            try {
                // Expects an object whose games key holds an array; a missing key throws
                // JSONException and shows no_games.
                JSONObject objJSOnArr = new JSONObject(gameFetchResult);
                JSONArray gamesArray = objJSOnArr.getJSONArray("games");
                Gson gson = new Gson();
                // The token subclass's getType supplies the generic list type Gson needs to build
                // ArrayList<GameModel>.
                Type type = new PlayHistoryGameListToken(this).getType();
                ArrayList<GameModel> playedHistoryArray = gson.fromJson(gamesArray.toString(), type);
                // The adapter is set before the emptiness check; with an empty list the error text
                // then hides the list.
                PlayedHistoryAdapter adapter = new PlayedHistoryAdapter(gameModeActivity, playedHistoryArray, this);
                historyRecyclerView.setAdapter(adapter);
                if (!swingDataHandler.checkDataBase(application)) {
                    application.setUserSwingDataHandler(gameModeActivity);
                    swingDataHandler = application.getUserSwingDataHandler();
                }
                if (playedHistoryArray != null && playedHistoryArray.size() > 0) {
                    // Each fetched game is saved locally, which feeds the offline branch of
                    // loadGames.
                    for (GameModel model : playedHistoryArray) {
                        swingDataHandler.saveGameInfoData(model);
                    }
                } else {
                    showNoDataMessage(getResources().getString(R.string.no_games));
                }
            } catch (JSONException e) {
                showNoDataMessage(getResources().getString(R.string.no_games));
                e.printStackTrace();
            }
        } else {
            showNoDataMessage(getResources().getString(R.string.no_games));
        }
    }

    /**
     * Fetch the API using the provided URL
     * @param strURL URL to be executed
     * @return Response of the request
     */
    private String fetchUrl(String strURL) {
        // Blocking network call, run from the tasks' doInBackground and so off the UI thread.
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(strURL, gameModeActivity);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancel the Asynctask
        if (gamesFetchTask != null) {
            // cancel(true) interrupts a fetch still running, and a cancelled AsyncTask skips
            // onPostExecute, so it never updates the views.
            gamesFetchTask.cancel(true);
            gamesFetchTask = null;
        }
    }

    /**
     * Set error message in the view
     * @param message Message to be displayed
     */
    private void showNoDataMessage(String message) {
        // Hides the list so only the message shows; loadGames reverses this on the next load.
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(message);
        historyRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Load games
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the history.
        loadGames();
    }

    /**
     * Execute the Asynctask to fetch data from the URL
     * @param scoreCardFetchURL Score card request URL
     */
    private void fetchScoreCard(String scoreCardFetchURL) {
        if (Util.isConnected(gameModeActivity)) {
            // The activity's progress bar covers the game mode layout until the score card result
            // is handled.
            gameModeActivity.progressBarLayout.setVisibility(View.VISIBLE);
            gameModeActivity.gameModeLayout.setVisibility(View.GONE);
            ScoreCardFetchTask task = new ScoreCardFetchTask();
            scoreCardFetchTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, scoreCardFetchURL);
        } else {
            // Offline: a dialog is shown and the layouts are restored at once.
            Util.showErrorDialogue("Internet Not available", "No Internet Connection available", gameModeActivity).show();
            gameModeActivity.progressBarLayout.setVisibility(View.GONE);
            gameModeActivity.gameModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show score card for the selected game
     * @param scoreCardFetchResult Data associated with the game
     */
    private void showScoreCard(String scoreCardFetchResult) {
        Log.v(logTag, scoreCardFetchResult);
        // An empty object "{}" is treated as no data and nothing is opened; the game layout is
        // shown again.
        if (scoreCardFetchResult != null && !scoreCardFetchResult.isEmpty() && !scoreCardFetchResult.equals("{}")) {
            try {
                ProfileModel profile = Util.getProfileModelFromPrefs(gameModeActivity);
                ScoreCardModel scoreCardModel = new ScoreCardModel();
                JSONObject jsonObject = new JSONObject(scoreCardFetchResult);
                // Expects scoreCard to hold score and holes arrays plus totalScore, courseName,
                // gameUUID and playedOn; any missing key throws JSONException, which restores the
                // layouts.
                JSONObject scoreCardObject = jsonObject.getJSONObject("scoreCard");
                JSONArray scoreCardArray = scoreCardObject.getJSONArray("score");
                JSONArray holeCardArray = scoreCardObject.getJSONArray("holes");
                scoreCardModel.setTotalScore(scoreCardObject.getInt("totalScore"));
                scoreCardModel.setCourseName(scoreCardObject.getString("courseName"));
                scoreCardModel.setGameID(scoreCardObject.getString("gameUUID"));
                // playedOn is read as a long and stored as its decimal string.
                String gameDate = String.valueOf(scoreCardObject.getLong("playedOn"));
                scoreCardModel.setPlayedOn(gameDate);
                // Gender comes from the saved profile, not from the response.
                scoreCardModel.setGenderType(profile.getGender());

                // The TreeMap orders strokes by hole number whatever the array order; entries for
                // hole 3 then hole 1 become {1=…, 3=…}, and a repeated hole number keeps the last
                // count.
                TreeMap<Integer, Integer> scoreCardStrokes = new TreeMap<>();
                for (int i = 0; i < scoreCardArray.length(); i++) {
                    JSONObject score = (JSONObject) scoreCardArray.get(i);
                    int holeNumber = score.getInt("holeNo");
                    int strokeCount = score.getInt("totalShots");
                    scoreCardStrokes.put(holeNumber, strokeCount);
                }
                scoreCardModel.setStrokesCount(scoreCardStrokes);

                Gson gson = new Gson();
                Type type = new PlayHistoryHoleListToken(this).getType();
                ArrayList<HoleDataModel> holeDataModels = gson.fromJson(holeCardArray.toString(), type);
                // Integer division splits the holes into three equal runs: 18 holes give 6, so the
                // lists cover indices 0–5, 6–11 and 12–17; 9 holes give 3 each.
                int quaterSize = holeDataModels.size() / 3;

                // subList returns views backed by holeDataModels, not copies.
                firstHoleData = holeDataModels.subList(0, quaterSize);
                secondHoleData = holeDataModels.subList(quaterSize, quaterSize * 2);
                thirdHoleData = holeDataModels.subList(quaterSize * 2, quaterSize * 3);

                scoreCardModel.setScoreCardFirstHoleData(firstHoleData);
                scoreCardModel.setScoreCardSecondHoleData(secondHoleData);
                scoreCardModel.setScoreCardThirdHoleData(thirdHoleData);

                String gsonScoreModel = gson.toJson(scoreCardModel);
                Intent scoreCardIntent = new Intent(gameModeActivity, ScoreCardActivity.class);
                scoreCardIntent.putExtra("ScoreCardModel", gsonScoreModel);
                scoreCardIntent.putExtra("navigationIdentifier", "HistoryScoreCard");
                // holeCount carries the size of the full parsed hole list.
                scoreCardIntent.putExtra("holeCount", holeDataModels.size());
                startActivity(scoreCardIntent);
                // The layouts are restored right after the score card screen is started.
                gameModeActivity.progressBarLayout.setVisibility(View.GONE);
                gameModeActivity.gameModeLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                gameModeActivity.progressBarLayout.setVisibility(View.GONE);
                gameModeActivity.gameModeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            gameModeActivity.progressBarLayout.setVisibility(View.GONE);
            gameModeActivity.gameModeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayHistoryCardClicked(int position) {
        // The position indexes the list held by the current adapter, which must be the
        // PlayedHistoryAdapter set by loadGames or handleGamesResponse.
        PlayedHistoryAdapter adapter = (PlayedHistoryAdapter) historyRecyclerView.getAdapter();
        ArrayList<GameModel> gameModelList = adapter.getGameModelList();

        GameModel model = gameModelList.get(position);
        String gameID = model.getGameId();
        Log.v(logTag, "onPlayHistoryCardClicked - gameID :- " + gameID);
        // The game id is substituted into the GET_SCORECARD_URL format under the English locale.
        String scoreCardFetchURL = String.format(Locale.ENGLISH, Util.GET_SCORECARD_URL, gameID);
        fetchScoreCard(scoreCardFetchURL);
    }

    /**
     * Asynctask to fetch data from a URL
     */
    class GamesFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urlString) {
            // An inner, non-static class, so it reads the fragment's fields and calls its private
            // methods directly.
            Log.i("played", "doInBackground");
            return fetchUrl(urlString[0]);
        }

        @Override
        protected void onPostExecute(String gameFetchResult) {
            handleGamesResult(gameFetchResult);
        }

        protected void handleGamesResult(String gameFetchResult) {
            // Skips all view work once the fragment is detached, for example when the screen
            // closed while the request ran.
            if (PlayHistoryFragment.this.isAdded() && getActivity() != null) {
                loadingLayout.setVisibility(View.GONE);
                // Util.isErrorCode decides whether the string is an error code rather than a
                // response body.
                boolean isError = Util.isErrorCode(gameFetchResult);
                if (!isError) {
                    handleGamesResponse(gameFetchResult);
                } else {
                    String message = getActivity().getResources().getString(R.string.no_games);
                    showNoDataMessage(message);
                }
            }
        }
    }

    /**
     * Asynctask to fetch score card data from URL
     */
    class ScoreCardFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urlString) {
            Log.i("played", "doInBackground");
            return fetchUrl(urlString[0]);
        }

        @Override
        protected void onPostExecute(String scoreCardFetchResult) {
            handleScoreCardResult(scoreCardFetchResult);
        }

        protected void handleScoreCardResult(String scoreCardFetchResult) {
            if (PlayHistoryFragment.this.isAdded() && getActivity() != null) {
                // Hides the list's loading view; the progress bar shown by fetchScoreCard is reset
                // in showScoreCard or in the 404 branch.
                loadingLayout.setVisibility(View.GONE);
                boolean isError = Util.isErrorCode(scoreCardFetchResult);
                if (!isError) {
                    showScoreCard(scoreCardFetchResult);
                } else {
                    // A 404 still opens the score card screen, with the text "No Data Available"
                    // in place of the JSON model.
                    if (scoreCardFetchResult.equals("404")) {
                        gameModeActivity.progressBarLayout.setVisibility(View.GONE);
                        gameModeActivity.gameModeLayout.setVisibility(View.VISIBLE);
                        Intent scoreCardIntent = new Intent(gameModeActivity, ScoreCardActivity.class);
                        scoreCardIntent.putExtra("ScoreCardModel", "No Data Available");
                        scoreCardIntent.putExtra("navigationIdentifier", "HistoryScoreCard");
                        startActivity(scoreCardIntent);
                    }
                }
            }
        }
    }
}
