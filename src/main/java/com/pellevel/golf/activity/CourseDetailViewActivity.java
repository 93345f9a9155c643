package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.model.CourseInfoModel;
import com.pellevel.golf.model.GameModel;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.StrokeModel;
import com.pellevel.golf.model.TeeBoxDataModel;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CourseDetailAddStrokeListener;
import unnamed.CourseDetailCancelListener;
import unnamed.CourseDetailDismissListener;
import unnamed.CourseDetailEditHoleListener;
import unnamed.CourseDetailExitListener;
import unnamed.CourseDetailPurchaseDialogListener;

/**
 * In-round course screen. It shows one hole of the course: par, handicap and yards of the tee box
 * for the profile's gender, yards from the phone to the green and, during a game, the strokes taken.
 * With view_play_code 0 the course is only viewed and Play starts a game after the game allowance
 * check; with 1 a game starts, or the running one resumes. During a game the course and its holes
 * are stored, each swing the watch reports counts as a stroke of the current hole, the hole follows
 * the watch's hole changes and ChangeHoleActivity, and the hole is sent to the watch.
 */
public class CourseDetailViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = CourseDetailViewActivity.class.getSimpleName();
    private static final int CHANGE_HOLE_REQUEST = 100;
    /** Coordinate used by the watch and the database for "no location". */
    private static final double NO_LOCATION = -500;
    private static final double YARDS_PER_METER = 1.09361;

    private PellevelApplication app;
    private UserSwingDataHandler swingDataHandler;
    private String courseDataJson;
    private CourseDataModel courseData;
    private ArrayList<HoleDataModel> holes;
    private HoleDataModel currentHole;
    private Location currLoc;
    private Location golfCourseLoc;
    /** True while this screen plays the running game. */
    private boolean playing;
    private String teeType;
    private TextView holeText, parText, hcpText, yardsText, greenText, strokesText;
    private View playButton, addStrokeButton, scoreCardButton, strokesLayout;
    private GameReceiver gameReceiver;

    public static String getCourseDataModel(CourseDetailViewActivity activity) {
        return activity.courseDataJson;
    }

    public static void handleExit(CourseDetailViewActivity activity) {
        activity.saveGameProgress();
    }

    public static void handleConfirmation(CourseDetailViewActivity activity) {
        activity.startGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PellevelApplication) getApplication();
        swingDataHandler = app.getUserSwingDataHandler();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_course_detail);
        holeText = (TextView) findViewById(R.id.hole_number);
        parText = (TextView) findViewById(R.id.hole_par);
        hcpText = (TextView) findViewById(R.id.hole_hcp);
        yardsText = (TextView) findViewById(R.id.hole_yards);
        greenText = (TextView) findViewById(R.id.yards_to_green);
        strokesText = (TextView) findViewById(R.id.hole_strokes);
        strokesLayout = findViewById(R.id.strokes_layout);
        playButton = findViewById(R.id.play_course);
        addStrokeButton = findViewById(R.id.add_stroke);
        scoreCardButton = findViewById(R.id.show_score_card);
        playButton.setOnClickListener(this);
        scoreCardButton.setOnClickListener(this);
        addStrokeButton.setOnClickListener(new CourseDetailAddStrokeListener(this));
        findViewById(R.id.edit_hole).setOnClickListener(new CourseDetailEditHoleListener(this));

        courseDataJson = getIntent().getStringExtra("courseDataModel");
        courseData = new Gson().fromJson(courseDataJson, CourseDataModel.class);
        holes = courseData.getHoles() != null ? courseData.getHoles() : new ArrayList<HoleDataModel>();
        currLoc = getIntent().getParcelableExtra("currLoc");
        golfCourseLoc = getIntent().getParcelableExtra("golfCourseLoc");
        setTitle(courseData.getName());
        ProfileModel profile = Util.getProfileModelFromPrefs(this);
        teeType = profile != null && "F".equals(profile.getGender()) ? "women" : "men";

        gameReceiver = new GameReceiver();
        IntentFilter filter = new IntentFilter("Change-Hole");
        filter.addAction("Start-Test-Message");
        registerReceiver(gameReceiver, filter);

        if (getIntent().getIntExtra("view_play_code", 0) == 1) {
            if (app.getGameID() == null) {
                startGame();
            } else {
                // resume the running game at its hole
                playing = true;
                HoleDataModel hole = holeByNumber(app.getHoleNo());
                showHole(hole != null ? hole : firstHole());
            }
        } else {
            showHole(firstHole());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // strokes may have changed in AddStroke
        if (currentHole != null) {
            showHole(currentHole);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameReceiver != null) {
            unregisterReceiver(gameReceiver);
            gameReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (playing) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.course_exit_title);
            alert.setMessage(R.string.course_exit_desc);
            alert.setPositiveButton(R.string.dialog_yes, new CourseDetailExitListener(this));
            alert.setNegativeButton(R.string.dialog_no, new CourseDetailCancelListener(this));
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_course) {
            confirmPlay();
        } else if (v.getId() == R.id.show_score_card) {
            Intent intent = new Intent(this, ScoreCardActivity.class);
            intent.putExtra("navigationIdentifier", "CurrentScoreCard");
            intent.putExtra("courseDataModel", courseDataJson);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_HOLE_REQUEST && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("holePosition", -1);
            if (position >= 0 && position < holes.size()) {
                showHole(holes.get(position));
            }
        }
    }

    /**
     * Same allowance rule as the Play button of the course list: a watch must be chosen, then the
     * games left decide between "start game" and "buy".
     */
    private void confirmPlay() {
        if (app.getWearChoice() == null) {
            startActivity(new Intent(this, DeviceSelectionActivity.class));
            return;
        }
        int counterGames = app.getCounterGameSP();
        int maxAllowedGames = app.getMaxAllowedGamesFromSP();
        String positive, negative;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        if (maxAllowedGames - counterGames > 0) {
            alert.setTitle(R.string.start_game_title);
            alert.setMessage(String.format(getString(R.string.start_game_desc), counterGames + 1, maxAllowedGames));
            positive = getString(R.string.dialog_yes);
            negative = getString(R.string.dialog_no);
        } else {
            alert.setTitle(R.string.insufficient_games);
            alert.setMessage(R.string.insufficient_game_alert_text);
            positive = getString(R.string.buy);
            negative = getString(R.string.cancel);
        }
        alert.setPositiveButton(positive, new CourseDetailPurchaseDialogListener(this, positive));
        alert.setNegativeButton(negative, new CourseDetailDismissListener(this));
        alert.show();
    }

    /**
     * Starts a game on this course: new game id, game mode "G", and the game, course, holes and
     * tee boxes stored for the hole count, yards to green and the end-of-game totals.
     */
    private void startGame() {
        String gameId = UUID.randomUUID().toString();
        String courseId = String.valueOf(courseData.getId());
        app.setGameID(gameId);
        app.setMode("G");

        GameModel game = new GameModel();
        game.setGameId(gameId);
        game.setCourseId(courseId);
        game.setCourseName(courseData.getName());
        game.setCourseProvider(courseData.getSource());
        game.setTotalHolesCount(courseData.getHole_count());
        game.setPlayedOn(System.currentTimeMillis());
        swingDataHandler.saveGameInfoData(game);

        // Course, hole and tee rows are unique, so a course played before is not stored again.
        CourseInfoModel course = new CourseInfoModel();
        course.setCourseId(courseId);
        course.setCourseName(courseData.getName());
        course.setTotalHoles(courseData.getHole_count());
        course.setLatitude(golfCourseLoc.getLatitude());
        course.setLongitude(golfCourseLoc.getLongitude());
        swingDataHandler.saveCourseInfoData(course);
        for (HoleDataModel hole : holes) {
            if (hole.getGreen_location() != null) {
                swingDataHandler.saveHoleInfoData(hole, courseId);
            }
            if (hole.getTee_boxes() != null) {
                for (TeeBoxDataModel tee : hole.getTee_boxes()) {
                    if (tee.getLocation() != null) {
                        swingDataHandler.saveTeeInfoData(tee, hole.getId(), courseId);
                    }
                }
            }
        }
        playing = true;
        showHole(firstHole());
    }

    /**
     * Shows the hole; during a game it also becomes the current hole of the game and is sent to
     * the watch.
     */
    private void showHole(HoleDataModel hole) {
        currentHole = hole;
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        addStrokeButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        scoreCardButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        strokesLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
        if (hole == null) {
            return;
        }
        TeeBoxDataModel tee = null;
        if (hole.getTee_boxes() != null) {
            for (TeeBoxDataModel teeBox : hole.getTee_boxes()) {
                if (teeType.equalsIgnoreCase(teeBox.getTee_type())) {
                    tee = teeBox;
                }
            }
        }
        double yardsToGreen = yardsToGreen(hole);
        holeText.setText(String.valueOf(hole.getHole_num()));
        parText.setText(tee != null ? String.valueOf(tee.getPar()) : "-");
        hcpText.setText(tee != null ? String.valueOf(tee.getHcp()) : "-");
        yardsText.setText(tee != null ? String.valueOf(tee.getYards()) : "-");
        greenText.setText(yardsToGreen >= 0 ? String.format(Locale.ENGLISH, "%.0f", yardsToGreen) : "-");

        if (playing) {
            int holeNo = hole.getHole_num();
            app.setHoleNo(holeNo);
            app.setHoleID(hole.getId());
            strokesText.setText(String.valueOf(app.getStrokeCountForHole(holeNo)));
            try {
                JSONObject holeInfo = new JSONObject();
                holeInfo.put(getString(R.string.hole_key), holeNo);
                holeInfo.put(getString(R.string.par_key), tee != null ? tee.getPar() : 0);
                holeInfo.put(getString(R.string.handicap_key), tee != null ? tee.getHcp() : 0);
                sendToWatch("Mode", "G" + courseData.getHole_count());
                sendToWatch("HoleInfo", holeInfo.toString());
                sendToWatch("Strokes", String.valueOf(app.getStrokeCountForHole(holeNo)));
                if (yardsToGreen >= 0) {
                    sendToWatch("refreshYards", String.format(Locale.ENGLISH, "%.0f", yardsToGreen));
                }
            } catch (JSONException e) {
                Log.d(logTag, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Yards from the phone's last known location (or the one it was opened with) to the green,
     * -1 when either is unknown.
     */
    private double yardsToGreen(HoleDataModel hole) {
        Location here = Util.getLastKnownLocation(this);
        if (here == null) {
            here = currLoc;
        }
        if (here == null || hole.getGreen_location() == null || hole.getGreen_location().lat == null
                || hole.getGreen_location().lng == null) {
            return -1;
        }
        float[] distance = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), hole.getGreen_location().lat,
                hole.getGreen_location().lng, distance);
        return distance[0] * YARDS_PER_METER;
    }

    /**
     * Records the swing the watch just reported as the next stroke of the current hole. The
     * previous stroke of the hole gets its distance: from where it was hit to where this one is.
     */
    private void addSwingStroke(int swingNo, double lat, double lng, String clubName) {
        int holeNo = currentHole.getHole_num();
        StrokeModel stroke = new StrokeModel();
        stroke.setSwingNo(swingNo);
        stroke.setGameId(app.getGameID());
        stroke.setHoleId(currentHole.getId());
        stroke.setUsername(app.getEmailIdSP());
        stroke.setLatitude(lat);
        stroke.setLongitude(lng);
        stroke.setClubName(clubName);
        swingDataHandler.saveStrokeInfoData(stroke);

        int lastSwingNo = app.getLastShotSwingNoForHole(holeNo);
        if (lastSwingNo != 0 && lat != NO_LOCATION && lng != NO_LOCATION) {
            LatLng from = swingDataHandler.getLocationFromShotInfo(lastSwingNo);
            if (from.latitude != NO_LOCATION && from.longitude != NO_LOCATION) {
                float[] distance = new float[1];
                Location.distanceBetween(from.latitude, from.longitude, lat, lng, distance);
                swingDataHandler.updateStrokeDistance(lastSwingNo, distance[0] * YARDS_PER_METER);
            }
        }
        app.setLastShotSwingNoForHole(holeNo, swingNo);
        app.setStrokeCountForHole(holeNo, app.getStrokeCountForHole(holeNo) + 1);
        showHole(currentHole);
    }

    /**
     * Keeps the game's stroke total so far when the user leaves the screen; the game goes on and
     * is resumed or ended from the dashboard.
     */
    private void saveGameProgress() {
        int totalStrokes = 0;
        for (HoleDataModel hole : holes) {
            totalStrokes += app.getStrokeCountForHole(hole.getHole_num());
        }
        GameModel game = new GameModel();
        game.setGameId(app.getGameID());
        game.setGameTotalShots(totalStrokes);
        swingDataHandler.updateGameInfoData(game);
    }

    private void sendToWatch(String path, String data) {
        if ("Android Wear".equalsIgnoreCase(app.getWearChoice())) {
            if (googleApiClient != null) {
                new SendMessage(path, data, googleApiClient);
            }
        } else if ("Samsung Gear".equalsIgnoreCase(app.getWearChoice())) {
            if (mConsumerService != null) {
                mConsumerService.sendGameData(path.concat(data));
            }
        }
    }

    private HoleDataModel firstHole() {
        return holes.isEmpty() ? null : holes.get(0);
    }

    private HoleDataModel holeByNumber(int holeNo) {
        for (HoleDataModel hole : holes) {
            if (hole.getHole_num() == holeNo) {
                return hole;
            }
        }
        return null;
    }

    /**
     * Global broadcasts of the game: "Change-Hole" (int "HoleChange") when the watch picks a hole,
     * and "Start-Test-Message" with "Stop-test" when a swing has been captured.
     */
    class GameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!playing || currentHole == null) {
                return;
            }
            if ("Change-Hole".equals(intent.getAction())) {
                HoleDataModel hole = holeByNumber(intent.getIntExtra("HoleChange", 0));
                if (hole != null) {
                    showHole(hole);
                }
            } else if ("Stop-test".equals(intent.getStringExtra("message"))) {
                addSwingStroke(intent.getIntExtra("swingCounter", 0), intent.getDoubleExtra("swingLat", NO_LOCATION),
                        intent.getDoubleExtra("swingLng", NO_LOCATION), intent.getStringExtra("clubName"));
            }
        }
    }
}
