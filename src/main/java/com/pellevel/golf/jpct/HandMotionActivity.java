/*
 * Plays back one recorded golf swing as an animated 3D figure and lets the user compare it with a
 * pro's swing. At creation it reads the profile and swing number, then gets sensor data from the
 * local database or, when none is stored, from the server. It builds a JpctAlgorithm whose start,
 * hold, top, impact and stop indices split the swing into phases. A Timer runs a
 * HandMotionTimerTask; the pose methods spread fixed per-phase rotation totals over each phase's
 * frames and drop one colored marker per frame, and the GLSurfaceView renderer draws the jPCT
 * world and steps the orbit camera. Bottom sheets show a speed graph, a list of pros and a
 * five-column stats table, and loading a pro's data builds a second algorithm and restarts both
 * swings together. Most state is shared through fields, so loadProfile must run before
 * loadArmModel, and initAlgorithms must set the phase indices before startAnimationTimer.
 */
package com.pellevel.golf.jpct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.ProComapreStatsAdapter;
import com.pellevel.golf.adapter.ProUserChoiceAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.SampleSwingDatabaseHandler;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.glfont.GLFont;
import com.pellevel.golf.jpctblendae.JPCTBlendScene;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.ProStatsModel;
import com.pellevel.golf.model.ProUserModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.JpctUtil;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.PuttGraphDisplay;
import com.pellevel.golf.util.RecyclerItemClickListener;
import com.pellevel.golf.util.Util;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.BonesIO;
import raft.jpct.bones.SkeletonPose;
import raft.jpct.bones.SkinClipSequence;

import unnamed.GlConfigChooser;
import unnamed.HandMotionDismissListener;
import unnamed.NoOpHandMotionListener;
import unnamed.SheetDismissClickListener;
import unnamed.HandMotionActionClickListener;
import unnamed.FabClickListener;
import unnamed.ProUserItemClickListener;
import unnamed.FinishOnClickListener;
import unnamed.HandMotionListener;
import unnamed.HandMotionTimerTask;
import unnamed.FinishActivityClickListener;
import unnamed.ReplayImageResetTask;
import unnamed.ToastMessageTask;

public class HandMotionActivity extends Activity implements CompoundButton.OnCheckedChangeListener , BottomSheetLayout.OnSheetStateChangeListener, OnSheetDismissedListener{
    /**
     * The length of this array caps how many clones addNinja will add; each call reads the entry
     * at the current clone count.
     */
    private static final float[] NINJA_ANGLES = { 0, 180, 90, 270, 45, 225, 315, 135 };

    /**
     * The loaded Bones group; every pose method edits the SkeletonPose of its first member, so all
     * of them need loadArmModel to have succeeded first.
     */
    private AnimatedGroup armGroup;
    private ArrayList<SensorDataBean> gravityData;
    /**
     * Handedness code. "R" picks the right-handed model and joints, and other values fall to the
     * left-handed side in most checks. loadProfile, loadSavedSwing or the server response replace
     * this default.
     */
    private String armType = "R";
    /**
     * Club code. "P" selects the putter models and an extra quarter turn about X in loadArmModel;
     * it is replaced by the loaded club model's name when one exists.
     */
    private String clubType = "I1";
    public static final String STATISTICS_DATA = "Stat_List";
    public static final String PREFS_NAME = "Stat_Data";
    private Typeface tf;
    private AsyncTask<String, Void, String> proUserTask,proStatsTask;
    /**
     * Accumulated pelvis and chest angles. They are divided by JpctUtil.RAD2DEG before use, grow
     * each frame in applyChestPelvisRotation, feed the shoulder turns in applyDominantArm and
     * applyOtherArm, and are zeroed by resetSkeleton.
     */
    private float pelvisRotX, pelvisRotY, pelvisRotZ, chestRotX, chestRotY, chestRotZ;
    /**
     * Pelvis axes cached by updateJointAxes. applyChestPelvisRotation turns about them to undo and
     * to reapply the pelvis rotation, so they must stay the same between those two steps.
     */
    private SimpleVector pelvisXAxis, pelvisYAxis, pelvisZAxis;
    /**
     * Chest axes are refreshed after every chest update so the next frame's undo turns about the
     * same axes. The head axes are re-read on each call to applyHeadRotation.
     */
    private SimpleVector chestXAxis, chestYAxis, chestZAxis, headXAxis, headYAxis, headZAxis;
    private SimpleVector scratchVectorA, scratchVectorB, scratchVectorC, scratchVectorD, scratchVectorE, scratchVectorF;
    private SimpleVector dominantHipXAxis, dominantHipYAxis, dominantHipZAxis, dominantKneeXAxis, dominantKneeYAxis, dominantKneeZAxis, dominantAnkleXAxis, dominantAnkleYAxis, dominantAnkleZAxis;
    private SimpleVector otherHipXAxis, otherHipYAxis, otherHipZAxis, otherKneeXAxis, otherKneeYAxis, otherKneeZAxis, otherAnkleXAxis, otherAnkleYAxis, otherAnkleZAxis;
    Matrix rotationMatrix;
    /**
     * Ground scene, created at most once by loadGroundScene while null and removed from the world
     * by clearGroundScene.
     */
    private JPCTBlendScene groundScene;
    Texture ninjaTexture;
    /**
     * The marker created most recently by addMarkerCube; resetSkeleton counts object ids down from
     * its id to find every earlier marker.
     */
    private Object3D markerCube;
    /**
     * Long thin guide boxes, built once on the start frame at the first marker's center and added
     * to the world again with each later marker.
     */
    private Object3D horizontalLine;
    private Object3D verticalLine;
    private Properties properties;
    private String jsonStatus, swingStatus;
    private ImageView arrowIcon;
    private String proId, proName;
    private BottomSheetLayout bottomSheet;
    private RecyclerView statsRecycler,proUserRecycler;
    private GridLayoutManager statsLayoutManager;
    private GridLayoutManager proUserLayoutManager;
    private LinearLayout statsLayout;
    private RelativeLayout footerBar;
    private TextView backSwingText,frontSwingText;
    private ProComapreStatsAdapter statsAdapter;
    private CoordinatorLayout rootLayout;
    private ProUserChoiceAdapter proUserAdapter;
    private TextView compareText;
    private ImageView showButton;
    /**
     * Flipped on every sheet state change to choose which arrow icon to show next.
     */
    private boolean arrowExpanded = false;

    private ArrayList<ProUserModel> proUsers;
    private ArrayList<String> statsRows;
    private Button hideButton;
    private String responseStatus,responseMessage,responseData;

    private HandMotionActivity activity;
    public static int STATCOUNTER = 0;
    private HashMap<String,String> profileData;


    private UserSwingDataBean swingData,proSwingData;
    private ArrayList<SensorDataBean> acclData,gyroData;

    private UserSwingDataHandler userSwingDataHandler;
    private String userName;

    private SampleSwingDatabaseHandler sampleDataHandler;
    private PellevelApplication app;
    private String handType,clubName;

    /**
     * Taken from the "swingNo" intent extra, 0 when absent. It keys every database lookup and the
     * swing-data URL.
     */
    private int swingNumber;

    private boolean isSampleSwing;

    private ClubModel clubModel = null;
    /**
     * Nineteen rows of 16 floats: the local 4x4 matrix dump of each joint, captured after the
     * model is placed so resetSkeleton can restore that pose.
     */
    private float[][] jointPoses;

    private LineChart lineChart;
    private PuttGraphDisplay graphDisplay;
    private Util.graphTitles graphTitle;
    private boolean hasCompareData;


    private final static int DEFAULT_SLOT = 0;
    private final static int ALT_SLOT = 1;
    /**
     * Two corner rectangles, rebuilt at each surface size change. The array is static, so all
     * instances share it.
     */
    private static final Rect[] TOUCH_ZONES = new Rect[2];
    /**
     * Step size of the fixed-step camera update in onDrawFrame.
     */
    private final static int FRAME_INTERVAL_MS = 25;

    private boolean isPaused=false;

    /**
     * Index of the primary swing's current sample. Pose methods compare it against the phase
     * indices, and applyPoseStep stops advancing it once it reaches stopIndex + 1.
     */
    private int currentFrame = 0;
    /**
     * Index of the pro swing's current sample, reset to compareStartFrame on replay and advanced
     * through nextCompareFrame.
     */
    private int compareFrame;
    private int currentFrameBiomech = -1;
    private float frameProgress = 0f;
    private float playbackSpeed = 1.0f;
    private int swingCount = 0;
    private float frameSpeed = 0f;
    /**
     * Milliseconds between timer ticks; startAnimationTimer sets it back to 20 on each start.
     */
    private long timerPeriod = 20;
    private Timer animationTimer;
    private TimerTask animationTask;
    /**
     * Skin animation position, kept in the range above 0 up to 1 by advanceSkinAnimation and set
     * back to 0 by resetSkeleton.
     */
    private float animationPhase = 0f;
    private float[] lastSensorReading = new float[] { 0f, 0f, 0f };
    private float[] jointAngles = new float[20];
    /**
     * Number of markers added since the last reset; resetSkeleton uses it to know how many id
     * pairs to remove.
     */
    private int markerCount = 0;
    private boolean swingLoaded = false;
    private boolean isAnimating = true;
    private boolean isReplaying = false;
    private final List<AnimatedGroup> ninjaGroups = new LinkedList<AnimatedGroup>();
    /**
     * cameraSide is 1 for the front view and 0 for the side view; armSign is +1 for "R" and -1
     * otherwise, and mirrors the side camera target and angle.
     */
    private int cameraSide = 1,armSign ;
    private HandMotionRenderer renderer;
    private Context context;

    private AsyncTask<Void, Void, String> swingDataTask;
    private GLSurfaceView glSurfaceView;
    private World world = null;
    private CameraOrbitController cameraController;

    /**
     * lastFrameTime and elapsedTime form the time accumulator for the fixed-step camera update;
     * onResume resets both.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private long elapsedTime = 0;

    private String logTag = HandMotionActivity.class.getSimpleName();
    private PowerManager.WakeLock wakeLock;
    /**
     * Joint indices default to the right-handed layout; initAlgorithms swaps each dominant and
     * other pair when the profile arm type is "L".
     */
    private int dominantShoulderJoint = JpctUtil.jointNumR;
    private int otherShoulderJoint = JpctUtil.jointNumL;
    private int dominantHipJoint=JpctUtil.jointHipR;
    private int dominantKneeJoint=JpctUtil.jointKneeR;
    private int dominantAnkleJoint=JpctUtil.jointAnkleR;
    private int otherAnkleJoint=JpctUtil.jointAnkleL;
    private int otherHipJoint=JpctUtil.jointHipL;
    private int otherKneeJoint=JpctUtil.jointKneeL;

    /**
     * The primary algorithm drives the user's swing. The compare algorithm exists only after
     * loadProStatsForId and is used only while isCompareEnabled is true.
     */
    private JpctAlgorithm primaryAlgorithm=null;
    private JpctAlgorithm compareAlgorithm=null;

    /**
     * Public playback flags. onClickAnimFab sets runupFlag, handMotionFlag and replayFlag on
     * replay, and handMotionFlag is cleared by stopAnimation and by the error paths of
     * initAlgorithms.
     */
    public boolean flag = false;
    public boolean runupFlag = true;
    public boolean handMotionFlag = true;
    public boolean replayFlag = false;

    private FloatingActionButton playFab;
    private SampleSwingDatabaseHandler sampleSwingDataHandler;
    private String defaultEmail = "newusr1@g.c";

    /**
     * Phase boundaries read from primaryAlgorithm in initAlgorithms. The pose methods divide each
     * phase's fixed totals by the frame count between two of them, so their order start ≤ hold ≤
     * top ≤ impact ≤ stop decides which branch runs.
     */
    private int startIndex = 0;
    private int holdIndex = 0;
    private int topIndex = 0;
    private int impactIndex = 0;
    private int stopIndex = 0;
    private boolean isCompareEnabled = false;
    /**
     * Start, stop and top indices of the pro swing, read from compareAlgorithm in
     * loadProStatsForId.
     */
    private int compareStartFrame = 0;
    private int compareStopIndex = 0;
    private int compareTopIndex = 0;
    private Switch viewToggle;
    private ProgressDialog progressDialog;
    /**
     * Static accessors that read, write or forward to private members of the given instance.
     * Setters return the value they assign, and nextCompareFrame returns compareFrame before
     * incrementing it.
     */
    public static String setProName(HandMotionActivity p, String s) { return p.proName = s; }
    public static TimerTask setAnimationTask(HandMotionActivity p, TimerTask t) { return p.animationTask = t; }
    public static void loadProUsers(HandMotionActivity p) { p.fetchProUsers(); }
    public static void loadProStatsFor(HandMotionActivity p, String id, String club) { p.loadProStats(id, club); }
    public static boolean setHasCompareData(HandMotionActivity p, boolean b) { return p.hasCompareData = b; }
    public static int nextCompareFrame(HandMotionActivity p) { return p.compareFrame++; }
    public static Timer getAnimationTimer(HandMotionActivity p) { return p.animationTimer; }
    public static FloatingActionButton getPlayFab(HandMotionActivity p) { return p.playFab; }
    public static int getCompareFrame(HandMotionActivity p) { return p.compareFrame; }
    public static HandMotionRenderer getRenderer(HandMotionActivity p) { return p.renderer; }
    public static TimerTask getAnimationTask(HandMotionActivity p) { return p.animationTask; }
    public static JpctAlgorithm getPrimaryAlgorithm(HandMotionActivity p) { return p.primaryAlgorithm; }
    public static boolean isCompareEnabled(HandMotionActivity p) { return p.isCompareEnabled; }
    public static int getCompareStopIndex(HandMotionActivity p) { return p.compareStopIndex; }
    public static JpctAlgorithm getCompareAlgorithm(HandMotionActivity p) { return p.compareAlgorithm; }
    public static BottomSheetLayout getBottomSheet(HandMotionActivity p) { return p.bottomSheet; }
    public static String setProId(HandMotionActivity p, String s) { return p.proId = s; }
    public static boolean setIsAnimating(HandMotionActivity p, boolean b) { return p.isAnimating = b; }
    public static String getLogTag(HandMotionActivity p) { return p.logTag; }
    public static boolean setIsReplaying(HandMotionActivity p, boolean b) { return p.isReplaying = b; }
    public static ArrayList getProUsers(HandMotionActivity p) { return p.proUsers; }
    public static void buildStatsRowsFor(HandMotionActivity p) { p.buildStatsRows(); }
    public static ProUserChoiceAdapter getProUserAdapter(HandMotionActivity p) { return p.proUserAdapter; }
    public static ClubModel getClubModel(HandMotionActivity p) { return p.clubModel; }
    public static HandMotionActivity getActivity(HandMotionActivity p) { return p.activity; }
    public static int getCurrentFrame(HandMotionActivity p) { return p.currentFrame; }
    public static int getStopIndex(HandMotionActivity p) { return p.stopIndex; }

    /**
     * Chart colors; only the first entry is passed to the chart setup in drawSwingGraph.
     */
    private int[] graphColors = {

            Color.rgb(137, 230, 81),
            Color.rgb(0, 102, 48),
            Color.rgb(246, 146, 30),
            Color.rgb(153, 31, 35)
    };
    /**
     * Builds the views, reads the intent extras and decides where swing data comes from. It then
     * creates the world, lights, camera controller and wake lock, and either loads the saved swing
     * and starts playback or fetches the swing from the server.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.i("tag","onCreate");
        super.onCreate(savedInstanceState);
        context = this;
        profileData = new HashMap<String, String>();
        renderer = new HandMotionRenderer();
        // Sized to match the 19 joints that loadArmModel snapshots and resetSkeleton restores.
        jointPoses = new float[19][16];
        pelvisXAxis = new SimpleVector(); pelvisYAxis = new SimpleVector(); pelvisZAxis = new SimpleVector();
        chestXAxis = new SimpleVector(); chestYAxis = new SimpleVector(); chestZAxis = new SimpleVector();
        headXAxis = new SimpleVector(); headYAxis = new SimpleVector(); headZAxis = new SimpleVector();
        scratchVectorA = new SimpleVector(); scratchVectorB = new SimpleVector(); scratchVectorC = new SimpleVector(); scratchVectorD = new SimpleVector(); scratchVectorE = new SimpleVector(); scratchVectorF = new SimpleVector();
        dominantHipXAxis = new SimpleVector(); dominantHipYAxis = new SimpleVector(); dominantHipZAxis = new SimpleVector(); dominantKneeXAxis = new SimpleVector(); dominantKneeYAxis = new SimpleVector(); dominantKneeZAxis = new SimpleVector(); dominantAnkleXAxis = new SimpleVector(); dominantAnkleYAxis = new SimpleVector(); dominantAnkleZAxis = new SimpleVector();
        otherHipXAxis = new SimpleVector(); otherHipYAxis = new SimpleVector(); otherHipZAxis = new SimpleVector(); otherKneeXAxis = new SimpleVector(); otherKneeYAxis = new SimpleVector(); otherKneeZAxis = new SimpleVector(); otherAnkleXAxis = new SimpleVector(); otherAnkleYAxis = new SimpleVector(); otherAnkleZAxis = new SimpleVector();

        activity=HandMotionActivity.this;

        setContentView(R.layout.hand_motion);


        rootLayout=(CoordinatorLayout)findViewById(R.id.handmotion_layout);
        showButton=(ImageView)findViewById(R.id.show_btn);
        footerBar=(RelativeLayout)findViewById(R.id.upFooter);
        backSwingText=(TextView)findViewById(R.id.proBackSwingTV);
        frontSwingText=(TextView)findViewById(R.id.proFrontSwingTV);

        Util.sendGoogleAnalyticsTrackerInfo(activity,logTag);


        app = (PellevelApplication) getApplication();

        userSwingDataHandler=app.getUserSwingDataHandler();
        sampleDataHandler=app.getSampleSWingDatabaseHandler();
        sampleSwingDataHandler=app.getSampleSWingDatabaseHandler();


        swingNumber=(int)getIntent().getIntExtra("swingNo",0);
        setTitle("");


        glSurfaceView = (GLSurfaceView) findViewById(R.id.hand_motion_glSurface);

        viewToggle=(Switch)findViewById(R.id.viewProfileToggle);
        viewToggle.setOnCheckedChangeListener(this);

        playFab = (FloatingActionButton)findViewById(R.id.playAnimFab);
        bottomSheet = (BottomSheetLayout)findViewById(R.id.proFilterSheet);

        compareText=(TextView)findViewById(R.id.compareText);

        properties = new Properties();

        try {
            properties = Util.loadPropties(activity);
        } catch (IOException e) {
            Log.e(logTag, "Exception", e);
        }

        // isSampleSwing stays false unless the intent carries "sample_swing"; the compare link is
        // hidden for sample swings.
        if(getIntent().hasExtra("sample_swing")){
            Bundle extras = getIntent().getExtras();
            isSampleSwing = extras.getBoolean("sample_swing");
            if(isSampleSwing){
                compareText.setVisibility(View.INVISIBLE);
            }else{
                compareText.setVisibility(View.VISIBLE);
            }
        }
        // Sample swings come from the bundled sample database, so they are treated as always
        // having raw data and never trigger a network fetch.
        if(isSampleSwing){
            hasRawData = true;
        }

        // For user swings the handler is rebuilt when its database check fails, then asked whether
        // raw sensor rows exist for this account and swing. Any exception leaves hasRawData false,
        // which leads to a server fetch.
        if(!isSampleSwing){
            try {
                if (!userSwingDataHandler.checkDataBase(app)) {
                    app.setUserSwingDataHandler(activity);
                    userSwingDataHandler = app.getUserSwingDataHandler();
                }
                hasRawData = userSwingDataHandler.isAvailableRawSwingData(app.getEmailIdSP(), swingNumber);
                Log.v(logTag, "raw data available status : " + hasRawData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        userName=getIntent().getExtras().getString("name");

        // The EGL config chooser must be set before setRenderer, because GLSurfaceView rejects it
        // afterwards.
        glSurfaceView.setEGLConfigChooser(new GlConfigChooser(this));
        Log.i("TAG", "before renderer");

        if(startIndex == -1)
            finish();

        glSurfaceView.setRenderer(renderer);

        // loadProfile must come first because it sets armType, armSign and clubModel, which choose
        // the model loadArmModel loads.
        if (world == null) {
            world = new World();

            loadProfile();
            loadArmModel();


            // The model and ground are taken out of the world again right after loading. armGroup
            // is still set, so getBoundingBox2 below can read it, and initAlgorithms calls
            // loadArmModel again when raw data exists.
            removeArmModel();

            clearGroundScene();

            // With no ambient light the four lights below provide all the lighting.
            world.setAmbientLight(0, 0, 0);

            // depth is the height of the merged bounding box (entries 2 and 3 are the Y extent).
            // For example, a Y range of -6 to 2 gives depth 8 and lights at (±5, -4, ±8).
            float[] boundingBox = renderer.getBoundingBox2();
            float depth = (boundingBox[3] - boundingBox[2]);
            new Light(world).setPosition(new SimpleVector(5f, -depth / 2f, depth));
            new Light(world).setPosition(new SimpleVector(5f, -depth / 2f, -depth));
            new Light(world).setPosition(new SimpleVector(-5f, -depth / 2f, depth));
            new Light(world).setPosition(new SimpleVector(-5f, -depth / 2f, -depth));

            // The orbit controller wraps the world camera; touch and key events are forwarded to
            // it.
            cameraController = new CameraOrbitController(world.getCamera());
            // The side view turns the camera a quarter turn toward the dominant side through
            // armSign; the front view uses angle 0. cameraSide starts at 1, so the first view is
            // the front one.
            cameraController.cameraAngle = cameraSide == 0 ? armSign * JpctUtil.DEG90RAD : 0;

            PowerManager pwrman = (PowerManager) getSystemService(POWER_SERVICE);
            // Keeps the screen bright while held; onResume acquires it and onPause and
            // onBackPressed release it.
            wakeLock = pwrman.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Bones-Demo");

            Log.i("TAG", "before sync");
            // Without stored raw data the swing is fetched asynchronously, and SwingDataTask calls
            // initAlgorithms once it is saved. Otherwise the swing is read from the database and
            // playback starts right away.
            if(!hasRawData){
                checkNetworkThenLoad();
            } else {
                loadSavedSwing(swingNumber, isSampleSwing);

                initAlgorithms();
            }

            // Registered only when the world is created here, which is the only path that reaches
            // this block.
            compareText.setOnClickListener(new HandMotionActionClickListener(this));
        }



    }

    /**
     * True once sensor rows for this swing are known to be stored locally; it decides between
     * database and network loading and whether initAlgorithms reloads the model.
     */
    private boolean hasRawData;



    /**
     * Toggles the speed-graph sheet. Opening it hides the play button and footer, shows the graph
     * card in peek state and plots absolute gyro Y speeds; onDismissed brings the hidden controls
     * back.
     */
    private void toggleStatsSheet() {
        if (!bottomSheet.isSheetShowing()) {
            playFab.hide();
            footerBar.setVisibility(View.GONE);

            View v = LayoutInflater.from(this).inflate(R.layout.graph_card_animation, bottomSheet, false);

            bottomSheet.showWithSheetView(v,null,this);

            bottomSheet.peekSheet();

            arrowIcon=(ImageView) v.findViewById(R.id.arrow_Icon);
            lineChart = (LineChart) v.findViewById(R.id.graph);

            drawSwingGraph(getGyroSpeeds());


            Log.v(logTag,"Bottom Sheet isShowing - "+bottomSheet.isSheetShowing());
            arrowIcon.setOnClickListener(new FabClickListener(this));
        }

        else {
            bottomSheet.dismissSheet();
        }
    }

    /**
     * Returns one absolute gyroscope Y value per sample from startIndex up to, but not including,
     * stopIndex. For example, start 40 and stop 100 give 60 values from samples 40 to 99. If
     * swingData is null the array keeps all zeros.
     */
    private float[] getGyroSpeeds(){
        float[] gyroSpeedArray = new float[stopIndex-startIndex];
        if(swingData!=null) {
            ArrayList<SensorDataBean> gryoSensorList = swingData.getGyroData();
            for(int i = 0; i < stopIndex - startIndex; i++){
                gyroSpeedArray[i]=Math.abs(gryoSensorList.get(startIndex + i).getY());
            }
        }

        return gyroSpeedArray;
    }

    /**
     * Splits the speed samples at the top of the backswing, so everything before offset topIndex -
     * startIndex is backswing and the rest is downswing. For example, 60 samples with start 40 and
     * top 70 give 30 in each set. With no samples the chart is left untouched.
     */
    private void drawSwingGraph(float[] plotData){

        graphTitle = Util.graphTitles.PUTTERDATA;
        float[]backSwingDataSet = new float[topIndex-startIndex];
        float[]frontSwingDataSet = new float[plotData.length-(topIndex-startIndex)];

        int frontSwingIndex = 0;
        Log.v(logTag, "DataSetLength - " + plotData.length + " BackSwing DataSet length - " + (topIndex - startIndex));
        // Each index goes to exactly one of the two arrays, so their lengths must add up to
        // plotData.length.
        for(int i = 0; i< plotData.length; i++) {
            if (i < topIndex - startIndex){
                backSwingDataSet[i]=plotData[i];
            }
            else {
                frontSwingDataSet[frontSwingIndex] = plotData[i];
                frontSwingIndex++;
            }
        }
        if (plotData.length != 0) {
            lineChart.setVisibility(View.VISIBLE);
            graphDisplay = new PuttGraphDisplay(plotData, graphTitle, Util.isTablet(this), tf);
            Log.v(logTag, "Graph data length" + plotData.length);
            // These are the same two colors addMarkerCube uses for primary markers before and
            // after the top, so the graph halves match the marker trail.
            int colorBack = Color.rgb(250,175,64);
            int colorFront = Color.rgb(240,90,40);
            LineData data = graphDisplay.getData(backSwingDataSet, frontSwingDataSet, plotData.length, 100.0f, colorBack, colorFront, "Back Swing Speed v/s Time", "Front Swing Speed v/s Time");

            String nodataText = activity.getString(R.string.noDataText);
            String nodataDescription = activity.getString(R.string.noDataDescription);

            graphDisplay.setupChart(lineChart, data, graphColors[0], nodataText, nodataDescription);
        }
    }


    /**
     * Rebuilds the flat cell list for the stats grid: five header labels, then the user's row of
     * five cells. The grid in showCompareStatsUI has five columns, so every row added here or by
     * addStatsRow must add exactly five entries.
     */
    private void buildStatsRows() {
        statsRows = new ArrayList<>();
        statsRows.add("Name");
        // Two-word labels are split on the space and stacked on two lines, so each of these
        // resource strings needs at least one space, or index 1 does not exist.
        String [] swingSpeedArray1= getResources().getString(R.string.swingSpeed).split(" ");
        statsRows.add(swingSpeedArray1[0]+"\n"+swingSpeedArray1[1]);
        String [] impactAngleArray1= getResources().getString(R.string.impactAngle).split(" ");
        statsRows.add(impactAngleArray1[0]+"\n"+impactAngleArray1[1]);
        statsRows.add(getResources().getString(R.string.tempo));
        String [] swingPlaneAngleArray1= getResources().getString(R.string.planeAngle).split(" ");
        statsRows.add(swingPlaneAngleArray1[0]+"\n"+swingPlaneAngleArray1[1]);
        // Any failure while reading the user's statistics is printed, and the grid keeps only the
        // header row.
        try {
            if (!userSwingDataHandler.checkDataBase(app)) {
                app.setUserSwingDataHandler(activity);
                userSwingDataHandler = app.getUserSwingDataHandler();
            }
            addStatsRow(userSwingDataHandler.retrieveStatisticsData(app.getEmailIdSP(), swingNumber),getResources().getString(R.string.you),false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends one five-cell row: name, rounded swing speed with its unit, rounded impact angle
     * with a closed or open suffix, tempo and rounded plane angle. For a pro row the footer bar is
     * shown too.
     */
    private void addStatsRow(UserGolfStat golfStats,String name,boolean isProUser) {

                statsRows.add(name);
                statsRows.add(String.valueOf(Math.round(golfStats.getSwingSpeed())+getResources().getString(R.string.mph)));
                // A negative angle gets the closed suffix and zero or positive gets open; for
                // example -3.6 rounds to -4 and is shown with the closed text.
                String impactUnit = golfStats.getImpactAngle() < 0 ? getResources().getString(R.string.closed) : getResources().getString(R.string.open);
                statsRows.add(String.valueOf(Math.round(golfStats.getImpactAngle())+impactUnit));
                // Tempo is cut, not rounded, to one decimal: 2.87 becomes (int) 28.7 = 28, then
                // 2.8, shown as "2.8:1".
                float tempoFrame = golfStats.getTempo();
                tempoFrame = (int) (tempoFrame * 10);
                tempoFrame = tempoFrame / 10;
                statsRows.add(String.valueOf(tempoFrame+":1"));
                statsRows.add(String.valueOf("" + Math.round(golfStats.getSwingPlaneAngle())));
                Log.v(logTag, "Stats data available status : " + hasRawData);
                if(isProUser){
                    footerBar.setVisibility(View.VISIBLE);
                }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The sheet height is set in raw pixels, 450 for fewer than four pros and 800 otherwise, and
     * the grid shows three pros per row. A tap goes through RecyclerItemClickListener to
     * ProUserItemClickListener.
     */
    private void setupProUserSheet(View view) {

        LinearLayout parentLayout = (LinearLayout)view.findViewById(R.id.parentlayout);
        if(proUsers.size()<4){
            updateLayoutHeight(450, parentLayout);
        }
        else{
            updateLayoutHeight(800, parentLayout);
        }
        proUserRecycler = (RecyclerView) view.findViewById(R.id.bottom_sheet_recycler_view);
        proUserLayoutManager = new GridLayoutManager(this, 3);
        proUserRecycler.setLayoutManager(proUserLayoutManager);
        proUserAdapter = new ProUserChoiceAdapter(this,proUsers);
        proUserRecycler.setAdapter(proUserAdapter);
        proUserRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new ProUserItemClickListener(this)));

    }

    /**
     * Fills profileData with gender, arm type, arm length and height. Sample swings get fixed
     * values; user swings read the saved profile JSON, and when raw data exists the stored swing
     * record overrides arm type and club. armType and armSign are derived at the end.
     */
    private void loadProfile() {
        // Fixed profile for sample swings, whose records carry no user profile.
        if(isSampleSwing){
            profileData.put("gender","M");
            profileData.put("armType", "R");
            profileData.put("armLength", "59.1");
            profileData.put("height", "172");
        } else {
            // Util.settings is a shared field, so this also replaces whatever preferences object
            // it held before.
            Util.settings = getBaseContext().getSharedPreferences("Profile", 0);
            if (Util.settings != null && Util.settings.contains("Profile_data")) {
                String profileJson = Util.settings.getString("Profile_data", null);
                if (profileJson != null) {
                    Gson gson = new Gson();
                    ProfileModel prfle = gson.fromJson(profileJson, ProfileModel.class);
                    profileData.put("armLength", prfle.getArmLength());
                    profileData.put("height", prfle.getHeight());
                    profileData.put("gender", prfle.getGender());
                    profileData.put("armType", prfle.getHandType());
                    Log.v(logTag, "action getprofileFrom default  height .." + prfle.getHeight() + " , arm length= " + prfle.getArmLength());
                }
            }
            // The swing record's handedness and club take precedence over the saved profile,
            // because the model must match how this swing was recorded.
            if (hasRawData) { // rawdata is available
                if (!userSwingDataHandler.checkDataBase(app)) {
                    app.setUserSwingDataHandler(activity);
                    userSwingDataHandler = app.getUserSwingDataHandler();
                }
                HashMap<String, String> clubProfile = userSwingDataHandler.retrieveProfileInformation(app.getEmailIdSP(), swingNumber);
                profileData.put("armType", clubProfile.get("armType"));
                profileData.put("clubName", clubProfile.get("clubName"));
                try {
                    clubModel = userSwingDataHandler.getParticularClub(app.getEmailIdSP(), clubProfile.get("clubName"));
                    Log.v(logTag, "Club Name " + clubModel.getClubName() + " clubAngle " + clubModel.getLoftAngle());
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
                Log.v(logTag, "action getprofileFrom , arm type= " + profileData.get("armType") + " action getprofileFrom default  height .." + profileData.get("height") + " , arm length= " + profileData.get("armLength"));
            }
        }
        // A missing arm type leaves armType null and gives armSign -1, the left-handed sign.
        armType = profileData.get("armType");
        armSign = ((armType != null) && (armType.equals("R"))) ? +1 : -1;
    }

    /**
     * Play button with three states. A pending replay resets both algorithms, skeleton and
     * markers, then restarts from the start frames. While animating it pauses by cancelling the
     * timer. Otherwise it starts a fresh timer.
     */
    public void onClickAnimFab(View view) {

        // isReplaying is set by loadProStatsForId, so this branch is how a newly loaded comparison
        // starts both swings from the top.
        if(isReplaying){
            // The reset is done while holding the activity's monitor, and replayAnimation runs
            // only after the block has been left.
            synchronized (HandMotionActivity.this) {
                if (animationTimer != null) {
                    animationTimer.cancel();
                    animationTask = null;
                }
                primaryAlgorithm.resetJpct();
                runupFlag = true;
                handMotionFlag = true;
                replayFlag = true;
                currentFrame = startIndex;
                if (isCompareEnabled) {
                    compareFrame = compareStartFrame;
                    compareAlgorithm.resetJpct();
                }
                resetSkeleton();
                playFab.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                isAnimating = true;
                isReplaying = false;
            }
            replayAnimation();
        } else if(isAnimating){
            playFab.setImageDrawable(getResources().getDrawable(R.drawable.play));
            if(animationTimer!=null) {
                animationTask.cancel();
                animationTimer.cancel();
            }
            isAnimating = false;
        }else{
            playFab.setImageDrawable(getResources().getDrawable( R.drawable.pause));
            startAnimationTimer();
            isAnimating = true;
        }
    }

    /**
     * Puts the figure back to the pose captured in loadArmModel, zeroes the accumulated pelvis and
     * chest angles, removes every marker and rewinds the skin animation. applyChestPelvisRotation
     * depends on those angles being zero when currentFrame is back at startIndex.
     */
    private void resetSkeleton(){

        // Setting each joint's local matrix from its dump undoes all the incremental turns and
        // moves made by the pose methods.
        SkeletonPose pose = armGroup.get(0).getSkeletonPose();
        for (int j = 0; j < 19; j++) {
            pose.getLocal(j).setDump(jointPoses[j]);
        }
        // Without zeroing these, the first frame after a reset would add its start offsets on top
        // of the previous run's totals.
        chestRotX = 0;
        chestRotY = 0;
        chestRotZ = 0;
        pelvisRotX = 0;
        pelvisRotY = 0;
        pelvisRotZ = 0;
        Object3D obj;
        // Marker ids are walked down by 2 from the last marker, matching one parent cube and one
        // marker object created per frame. The last step back (+1) reaches the object created
        // right after the first marker, and the first marker itself is removed last.
        int getID= markerCube.getID();
        // marker cubes were added every other object id
        while (markerCount > 0) {
            obj = world.getObject(getID);
            if (obj != null) {
                world.removeObject(obj);
            }
            markerCount--;
            getID-=2;
        }
        getID+=1;
        obj = world.getObject(getID);
        if (obj != null) {
            world.removeObject(obj);
        }
        obj = world.getObject(getID - 1);
        if (obj != null) {
            world.removeObject(obj);
        }

        // Rewinds the skin animation so the clip plays from its start again.
        animationPhase=0;
    }

    /**
     * Removes the scene's objects from the world and drops the reference so loadGroundScene builds
     * a new one next time.
     */
    private void clearGroundScene() {
        if (groundScene != null) {
            groundScene.removeSceneFromWorld();
            groundScene = null;
        }
    }

    /**
     * Chooses one of four Bones groups by club ("P" picks a putter group) and handedness, loads
     * the texture and ground, builds every mesh, places the root and adds the group to the world.
     * It then snapshots the 19 joint poses. Any failure is logged and rethrown as a
     * RuntimeException.
     */
    private void loadArmModel() {

        try {
                Log.v(logTag, "loading armType = " + armType);
                Resources res = getResources();
                // A loaded club model overrides the default club code; its name decides between
                // putter and other groups.
                if(clubModel != null){
                    clubType = clubModel.getClubName();
                }

                if((clubType != null)&&clubType.equals("P")){
                    if("R".equals(armType)){
                        armGroup = BonesIO.loadGroup(res.openRawResource(R.raw.putter_right_group));
                    } else {
                        armGroup = BonesIO.loadGroup(res.openRawResource(R.raw.putter_left_group));
                    }
                } else {
                    if("R".equalsIgnoreCase(armType))
                        armGroup = BonesIO.loadGroup(res.openRawResource(R.raw.rightarm_group));
                    else
                        armGroup = BonesIO.loadGroup(res.openRawResource(R.raw.leftarm_group));
                }
                // The texture has to be registered under "ninja" before the loop below assigns it
                // to each mesh.
                loadArmTexture();
                loadGroundScene();

                // discardMeshData runs after build, so this mesh data can only be read before that
                // point.
                for (Animated3D obj : armGroup) {
                    obj.setTexture("ninja");
                    obj.build();
                    obj.discardMeshData();
                }
                // Kept for getClipTime and advanceSkinAnimation.
                skinClips = armGroup.getSkinClipSequence();


                // The root is turned a half turn about Y, with a further quarter turn about X for
                // putters, before the shared translation places the figure in front of the camera.
                armGroup.getRoot().rotateY(3.141592f);
                if((clubType != null)&&clubType.equals("P")) {
                    armGroup.getRoot().rotateX(JpctUtil.DEG90RAD);
                }
                armGroup.getRoot().translate(-.5f, -5f, -4f);

                armGroup.addToWorld(world);

                // Taken after placement so resetSkeleton returns each joint to this starting pose
                // rather than the raw file pose.
                SkeletonPose pose = armGroup.get(0).getSkeletonPose();
                for (int j = 0; j < 19; j++) {
                    jointPoses[j] = pose.getLocal(j).getDump();
                }

        } catch (Exception e) {
            // Wrapping in RuntimeException lets the failure escape callers that do not declare
            // checked exceptions.
            Log.d(logTag, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }
    }

    private SkinClipSequence skinClips;

    /**
     * Builds the ground from the bundled XML scene only when none exists, then calls
     * MemoryHelper.compact to free memory left over from loading.
     */
    private void loadGroundScene() {

        if (groundScene == null) {

            groundScene = new JPCTBlendScene("media/CGround_small_012.xml",getAssets(),world);
            // Compacting right after the load clears the loading garbage before the arm model
            // allocates its meshes.
            MemoryHelper.compact();
        }
    }

    /**
     * Empties the texture manager first, so the name "ninja" can be added again whenever the model
     * is reloaded.
     */
    private void loadArmTexture() {
        // flush drops every registered texture, not just this one.
        TextureManager.getInstance().flush();
        Resources res = getResources();
        if("R".equalsIgnoreCase(armType))
            ninjaTexture = new Texture(res.openRawResource(R.raw.ltexture));
        else
            ninjaTexture = new Texture(res.openRawResource(R.raw.ltexture));
        // Keeping pixel data lets the texture be uploaded again if the GL context is recreated.
        ninjaTexture.keepPixelData(true);
        TextureManager.getInstance().addTexture("ninja", ninjaTexture);
    }







    private LinearLayout parentLayout;

    /**
     * Online it starts the swing download. Offline it closes any progress dialog and shows an
     * error whose OK button gets a FinishOnClickListener.
     */
    private void checkNetworkThenLoad() {
        if(Util.isConnected(getBaseContext())){
            startSwingDataTask();
        } else {
            Util.dismissProgressDialog();
            AlertDialog.Builder alertDialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further",activity);
            alertDialog.setPositiveButton("Ok", new FinishOnClickListener(this));
            alertDialog.show();
        }
    }

    /**
     * Stores only the top-level "status" string. Parse errors are logged, and jsonStatus keeps its
     * previous value.
     */
    public void readAndParseJSON(String jsonData) {
        try {
            Log.i("ReadAndParse Data", " " + jsonData);
            jsonStatus = new JSONObject(jsonData).getString("status");
            Log.i("json status", " " + jsonStatus);
        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks are
     * dropped, then closes the stream.
     */
    private static String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String result = "";
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // Each append copies the whole string, so the cost grows with the square of the line
            // count.
            result = result + line;
        }
        stream.close();
        return result;
    }


    /**
     * Cancelable spinner dialog kept in progressDialog.
     */
    private void showLoginDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Login in progress...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Pauses the GL thread and releases the screen lock while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
        if (wakeLock.isHeld()) wakeLock.release();
    }

    /**
     * The frame clock is reset so the time spent paused is not counted as elapsed on the first
     * drawn frame.
     */
    @Override
    protected void onResume() {
        Logger.log("onResume");
        super.onResume();
        glSurfaceView.onResume();
        lastFrameTime = System.currentTimeMillis();
        elapsedTime = 0;
        // The screen stays lit while the activity is resumed. The lock is released when the
        // activity pauses.
        if (!wakeLock.isHeld()) wakeLock.acquire();
    }

    /**
     * Calls super first, then tears the scene down: hides the surface, releases the lock, stops
     * the timer, removes model and ground, flushes textures, and drops the renderer and world.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(glSurfaceView != null) {
            glSurfaceView.setVisibility(View.INVISIBLE);
        }
        if (wakeLock.isHeld()) wakeLock.release();
        // The timer is cancelled only when both timer and task exist; purge then drops the
        // cancelled task from its queue.
        if(animationTimer!=null&&animationTask!=null){
            animationTimer.cancel();
            animationTask.cancel();
            animationTimer.purge();
        }
        removeArmModel();
        clearGroundScene();
        if (ninjaTexture != null) {
            Log.i(logTag, "texture not null ");
            TextureManager.getInstance().flush();
        }

        if(armGroup!=null){
            armGroup.resetAnimation();
            armGroup = null;
        }

        // renderer is set to null here, so code that dereferences it after this point would throw.
        if (renderer != null) {
            renderer.frameBuffer.clear();
            renderer = null;
        }
        if(world!=null){
            world.removeAllObjects();
            world.removeAll();
            world.dispose();
        }
    }

    /**
     * Touches go first to the orbit controller; only unhandled events reach the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        long cTime = System.currentTimeMillis();
        if (cameraController.onTouchEvent(me, false)) return true;
        else return super.onTouchEvent(me);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (cameraController.onKeyUp(keyCode, event)) return true;
        else return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (cameraController.onKeyDown(keyCode, event)) return true;
        else return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds one clone of the arm group, up to NINJA_ANGLES.length clones. Each clone copies the
     * current skeleton pose, is rotated by the axis and count in JpctUtil.mRotation, shifted 6.5
     * along its Z axis and 0.6 along its Y axis, tipped 1.57 rad about X and moved before being
     * added to the world.
     */
    private void addNinja() {
        // Once the list holds as many clones as NINJA_ANGLES has entries, further calls do
        // nothing.
        if (ninjaGroups.size() != NINJA_ANGLES.length) {
            AnimatedGroup ninja = armGroup.clone(false);
            float[] boundingBox = renderer.getBoundingBox2();
            float radius = (boundingBox[3] - boundingBox[2]) * 0.5f;
            Math.toRadians(NINJA_ANGLES[ninjaGroups.size()]);
            ninja.setSkeletonPose(armGroup.get(0).getSkeletonPose());
            // mRotation holds an axis letter followed by the number of quarter turns
            if (JpctUtil.mRotation.charAt(0) == 'X') {
                ninja.getRoot().rotateAxis(ninja.getRoot().getXAxis(), Integer.parseInt("" + JpctUtil.mRotation.charAt(1)) * JpctUtil.DEG90RAD);
            } else if (JpctUtil.mRotation.charAt(0) == 'Y') {
                ninja.getRoot().rotateAxis(ninja.getRoot().getYAxis(), Integer.parseInt("" + JpctUtil.mRotation.charAt(1)) * JpctUtil.DEG90RAD);
            } else {
                ninja.getRoot().rotateAxis(ninja.getRoot().getZAxis(), Integer.parseInt("" + JpctUtil.mRotation.charAt(1)) * JpctUtil.DEG90RAD);
            }
            // The offsets use the root's own axes after the rotation above. For example, "Y2"
            // turns the root by 2 × JpctUtil.DEG90RAD before these moves.
            SimpleVector zOffset = ninja.getRoot().getZAxis();
            zOffset.scalarMul(6.5f);
            ninja.getRoot().translate(zOffset);
            SimpleVector yOffset = ninja.getRoot().getYAxis();
            yOffset.scalarMul(0.6f);
            ninja.getRoot().translate(yOffset);
            // This last turn and move happen after the axis-based offsets, so they act in the
            // rotated frame.
            ninja.getRoot().rotateX(1.57f);
            ninja.getRoot().translate(0f, -1f, 5f);
            ninja.addToWorld(world);
            ninjaGroups.add(ninja);
            Logger.log("added new ninja: " + ninjaGroups.size());
        }
    }

    /**
     * Takes the group out of the world but keeps armGroup set; a failure is logged, not thrown.
     */
    private void removeArmModel() {
        if (armGroup != null) {
            try {
                armGroup.removeFromWorld(world);
                Log.v(logTag, "Remove 3d model from world");
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    /**
     * Static forwards to the per-frame pose step, marker creation and toast methods of a renderer
     * instance.
     */
    public static void applyPoseStep(HandMotionRenderer renderer, Object3D cube) {
        renderer.applyPoseStep(cube);
    }

    public static void addMarkerCube(HandMotionRenderer renderer, Object3D cube, int id) {
        renderer.addMarkerCube(cube, id);
    }

    public static void showMessage(HandMotionRenderer renderer, String message) {
        renderer.showMessage(message);
    }

    /**
     * GLSurfaceView renderer that sets up the FrameBuffer for each surface size, advances the
     * orbit camera in fixed steps and draws the world on every frame.
     */
    public class HandMotionRenderer implements GLSurfaceView.Renderer {
        public final HandMotionActivity activity = HandMotionActivity.this;
        private FrameBuffer frameBuffer = null;

        private int frameCount = 0;
        private int fps = 0;
        private long fpsTimestamp = System.currentTimeMillis();


        /**
         * These Config values are static jPCT settings, so they apply to every world in the
         * process, not just this renderer's.
         */
        public HandMotionRenderer() {
            Config.maxPolysVisible = 5000;
            Config.farPlane = 1500;

        }
        private GLFont titleFont,subtitleFont;



        /**
         * Replaces the FrameBuffer for the new size, rebuilds the corner touch zones and re-aims
         * the camera.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            Logger.log("onSurfaceChanged");
            if (frameBuffer != null) {
                frameBuffer.dispose();
            }
            frameBuffer = new FrameBuffer(gl, w, h);


            // Both zones are 100-pixel squares along the top edge. For example, a width of 1080
            // gives a left zone from 0 to 100 and a right zone from 980 to 1080.
            TOUCH_ZONES[DEFAULT_SLOT] = new Rect(0, 0, 100, 100);
            TOUCH_ZONES[ALT_SLOT] = new Rect(w - 100, 0, w, 100);



            // adjustCamera already calls placeCamera, so the camera is placed twice here.
            adjustCamera(cameraSide);
            cameraController.placeCamera();

        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.i("tag","onSurfaceCreated");
        }

        /**
         * Accumulates wall time and calls placeCamera once per 25 ms step, then renders, draws and
         * shows the world and updates a smoothed frames-per-second value. Render errors are logged
         * so one bad frame does not end the GL thread.
         */
        @Override
        public void onDrawFrame(GL10 gl) {


            if (frameBuffer != null) {
                long currTime = System.currentTimeMillis();
                // Elapsed time builds up across frames, so a 10 ms frame adds no step until the
                // total passes 25 ms.
                elapsedTime += currTime - lastFrameTime;
                lastFrameTime = currTime;
                // A gap of over a second is thrown away rather than caught up, which would
                // otherwise run up to 40 camera steps in one frame.
                if (elapsedTime > 1000) {
                    elapsedTime = 0;
                }
                // For example, 60 ms of elapsed time runs two steps and keeps 10 ms for the next
                // frame.
                while (elapsedTime > FRAME_INTERVAL_MS) {
                    elapsedTime -= FRAME_INTERVAL_MS;
                    cameraController.placeCamera();
                }
                frameBuffer.clear();

            if (frameBuffer != null && world != null) {
                try {
                    world.renderScene(frameBuffer);
                    world.draw(frameBuffer);
                    frameBuffer.display();

                    // Once a second the count is averaged with the previous value: a previous 40
                    // and 60 frames this second give (60 + 40) >> 1 = 50.
                    if (System.currentTimeMillis() - fpsTimestamp >= 1000) {
                        fps = (frameCount + fps) >> 1;
                        frameCount = 0;
                        fpsTimestamp = System.currentTimeMillis();
                    }
                    frameCount++;
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }

            }
        }
    }

        /**
         * Posts a ToastMessageTask to the UI thread, since this may be called from the timer or GL
         * thread.
         */
        private void showMessage(final String message ) {
            getActivity(HandMotionActivity.this).runOnUiThread(new ToastMessageTask(this, message));
        }

        /**
         * Gives the root joint a small turn of 0.0785 rad about Y, negative for "R" and positive
         * otherwise, then caches the pelvis and chest axes that applyChestPelvisRotation rotates
         * about. initAlgorithms calls it once when the start index is valid.
         */
        private void updateJointAxes() {

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();

            // armType must not be null here; loadProfile or the server response must have set it.
            if(armType.equalsIgnoreCase("R")) {
                pose.getLocal(0).rotateY(-0.0785f);
            }
            else {
                pose.getLocal(0).rotateY(0.0785f);
            }

            // Extract the initial axis vectors of pelvis and chest
            pelvisXAxis = pose.getLocal(JpctUtil.jointPelvis).getXAxis();
            pelvisYAxis = pose.getLocal(JpctUtil.jointPelvis).getYAxis();
            pelvisZAxis = pose.getLocal(JpctUtil.jointPelvis).getZAxis();
            chestXAxis = pose.getLocal(JpctUtil.jointChest).getXAxis();
            chestYAxis = pose.getLocal(JpctUtil.jointChest).getYAxis();
            chestZAxis = pose.getLocal(JpctUtil.jointChest).getZAxis();
        }

        /**
         * Clip 0 means the whole sequence; any other number n reads clip n - 1 of the sequence.
         */
        protected float getClipTime(int clip, boolean deep) {
            if (clip == 0) {
                return skinClips.getTime();
            }
            return skinClips.getClip(clip-1).getTime();
        }

        /**
         * Adds speed to the phase, wraps values above 1 back down (0.95 + 0.1 gives 0.05) and
         * poses the skin from skin sequence 1 at that phase.
         */
        private void advanceSkinAnimation(float speed) {
            int ssq = 1; // ninja skin seq
            int clip = 1;
            getClipTime(clip, true);
            animationPhase += speed;
            // Only values strictly above 1 wrap, so a phase of exactly 1 is kept.
            while (animationPhase > 1f) {
                animationPhase -= 1f;
            }

            armGroup.animateSkin(animationPhase, ssq);
        }


        /**
         * One playback tick for the primary swing. Until currentFrame passes stopIndex it picks a
         * skin speed for the current phase, advances the skin, adds one marker and moves to the
         * next frame.
         */
        private void applyPoseStep(Object3D cube) {
            SkeletonPose pose = armGroup.get(0).getSkeletonPose();

            float advanceSpeed = 0f;
            // currentFrame only increases inside this block, so once it reaches stopIndex + 1
            // further ticks leave the pose and markers unchanged.
            if (currentFrame != stopIndex + 1) {
                if (currentFrame != startIndex) {
                    // Each moving phase adds 0.33 of the clip spread over its frames. For example,
                    // start 40 and hold 60 give 0.0165 per frame for frames 41 to 60. Frames after
                    // hold up to top keep speed 0, so the skin holds still there.
                    if (currentFrame <= holdIndex) {
                        advanceSpeed = 0.33f / (holdIndex - startIndex);
                    } else if (currentFrame > topIndex) {
                        if (currentFrame <= impactIndex) {
                            advanceSpeed = 0.33f / (impactIndex - topIndex);
                        } else {
                            advanceSpeed = 0.33f / (stopIndex - impactIndex);
                        }
                    }
                }

                // The three moving phases add up to 0.99, so one full swing moves the skin just
                // under one full cycle.
                advanceSkinAnimation(advanceSpeed);

                addMarkerCube(cube, 0);
                currentFrame++;
            }

        }


        /**
         * Moves the root joint along its own Y and Z axes by a small amount per frame in four
         * stages set by holdSize. These moves are never undone, so they add up over the swing.
         */
        private void applyRootOffset() {
            // holdSize is half of the frames from ten after the start up to the top, using integer
            // division: start 40 and top 90 give (90 - 50) / 2 = 20.
            int holdSize = (topIndex - (startIndex + 10)) / 2;
            SkeletonPose pose = armGroup.get(0).getSkeletonPose();

            SimpleVector yOffset = pose.getLocal(0).getYAxis();
            // The stages compare the absolute frame number with 10 and multiples of holdSize plus
            // 10, not the offset from startIndex. With holdSize 20, frames 10 to 29 each move 1/20
            // = 0.05 against the Y axis.
            if (currentFrame < 10)
                yOffset.scalarMul(-0.1f);
            else if (currentFrame < holdSize + 10)
                yOffset.scalarMul(-1f / holdSize);
            else if (currentFrame < holdSize * 2 + 10)
                yOffset.scalarMul(-1.5f / holdSize);
            else if (currentFrame < holdSize * 4 + 10)
                yOffset.scalarMul(-2f / holdSize);

            // Frame 0 gets an almost zero move; frames up to 9 move 0.030151 each, then the totals
            // for each stage are spread over its frames.
            SimpleVector zOffset = pose.getLocal(0).getZAxis();
            if(currentFrame==0){
                zOffset.scalarMul(0.000001000f);
            }
             else if( currentFrame < 10)
              zOffset.scalarMul(0.030150998f);
            else if (currentFrame < holdSize + 10)
                zOffset.scalarMul(0.33385f / holdSize);
            else if (currentFrame < holdSize * 2 + 10)
                zOffset.scalarMul(0.44074f / holdSize);
            else if (currentFrame < holdSize * 4 + 10)
                zOffset.scalarMul(-1.28531f / (holdSize * 2));

            pose.getLocal(0).translate(yOffset);
            pose.getLocal(0).translate(zOffset);


        }


        /**
         * Keeps pelvis and chest at accumulated angles by undoing the previous frame's rotation
         * and applying the new totals. Each phase adds a fixed total spread over its frames, and
         * the pelvis is also moved per phase.
         */
        private void applyChestPelvisRotation() {
            SkeletonPose pose = armGroup.get(0).getSkeletonPose();
            int holdSize = 0;

            // undo the rotation applied in the previous frame
            if (currentFrame != startIndex) {
                pose.getLocal(JpctUtil.jointChest).rotateAxis(chestZAxis, chestRotZ / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointChest).rotateAxis(chestYAxis, chestRotY / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointChest).rotateAxis(chestXAxis, chestRotX / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointPelvis).rotateAxis(pelvisZAxis, pelvisRotZ / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointPelvis).rotateAxis(pelvisYAxis, pelvisRotY / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointPelvis).rotateAxis(pelvisXAxis, pelvisRotX / JpctUtil.RAD2DEG);
            }

            // The start frame sets the initial tilt. The near-zero Y and Z values keep those
            // angles from being exactly 0.
            if (currentFrame == startIndex) {
                pelvisRotX += 25.631f;
                pelvisRotY += 0.000001000f;
                pelvisRotZ += 0.000001000f;
                chestRotX += 26.473f;
                chestRotY += 0.000001000f;
                chestRotZ += 0.000001000f;
            } else if (currentFrame <= holdIndex) {
                // For example, hold - start = 20 makes pelvisRotY drop by 42.049 / 20 ≈ 2.10 per
                // frame, reaching -42.049 at the hold frame. Frames after hold up to top add
                // nothing.
                holdSize = (holdIndex - startIndex);
                pelvisRotX += -7.243f / holdSize;
                pelvisRotY += -42.049f * 1.0f / holdSize;
                pelvisRotZ += 1.948999f * 1.0f / holdSize;
                chestRotX += -4.497999f / holdSize;
                chestRotY += -22.279001f * 1.0f / holdSize;
                chestRotZ += 1.0f * -0.3920009999999975 / holdSize;
            } else if (currentFrame > topIndex) {
                // Down to impact the pelvis Y total grows by 56.072 spread over impact - top
                // frames, then by 37.592 more before stop.
                if (currentFrame <= impactIndex) {
                    holdSize = (impactIndex - topIndex);
                    pelvisRotX += 2.7039986f / holdSize;
                    pelvisRotY += 56.072f * 1.0f / holdSize;
                    pelvisRotZ += 8.856f * 1.0f / holdSize;
                    chestRotX += 2.6599998f / holdSize;
                    chestRotY += 1.0f * 32.824999526977535 / holdSize;
                    chestRotZ += 1.0f * 4.657999794006348 / holdSize;
                } else if (currentFrame <= stopIndex) {
                    holdSize = (stopIndex - impactIndex);
                    pelvisRotX += -20.925999f / holdSize;
                    pelvisRotY += 37.592003f * 1.0f / holdSize;
                    pelvisRotZ += -9.001f * 1.0f / holdSize;
                    chestRotX += -0.07800102f / holdSize;
                    chestRotY += 12.541f * 1.0f / holdSize;
                    chestRotZ += 1.0f * 10.375000205993652 / holdSize;
                }
            }



            // The new totals are applied with a negative sign in X, Y, Z order, while the undo
            // step above turns back with a positive sign in Z, Y, X order, so the two cancel
            // exactly.
            pose.getLocal(JpctUtil.jointPelvis).rotateAxis(pelvisXAxis, pelvisRotX * -1f / JpctUtil.RAD2DEG);
            pose.getLocal(JpctUtil.jointPelvis).rotateAxis(pelvisYAxis, pelvisRotY * -1f / JpctUtil.RAD2DEG);
            pose.getLocal(JpctUtil.jointPelvis).rotateAxis(pelvisZAxis, pelvisRotZ * -1f / JpctUtil.RAD2DEG);
            // Chest axes are re-read after the pelvis turn and stored, so the next frame's undo
            // turns about these same axes.
            chestXAxis = pose.getLocal(JpctUtil.jointChest).getXAxis();
            chestYAxis = pose.getLocal(JpctUtil.jointChest).getYAxis();
            chestZAxis = pose.getLocal(JpctUtil.jointChest).getZAxis();
            pose.getLocal(JpctUtil.jointChest).rotateAxis(chestXAxis, chestRotX * -1f / JpctUtil.RAD2DEG);
            pose.getLocal(JpctUtil.jointChest).rotateAxis(chestYAxis, chestRotY * -1f / JpctUtil.RAD2DEG);
            pose.getLocal(JpctUtil.jointChest).rotateAxis(chestZAxis, chestRotZ * -1f / JpctUtil.RAD2DEG);

            // The start frame lifts the pelvis 2.2 in Y. The phases then move it -0.9, 2.0 and 1.0
            // in X and lower it 2.2 in Y at the end, so Y returns to its base and X ends 2.1 from
            // the start.
            if (currentFrame == startIndex) {
                pose.getLocal(JpctUtil.jointPelvis).translate(0.00f, 2.2f, 0.00f);
            } else if (currentFrame <= holdIndex) {
                pose.getLocal(JpctUtil.jointPelvis).translate(-0.9f / holdSize, 0.00f / holdSize, 0.00f / holdSize);
            } else if (currentFrame > topIndex) {
                if (currentFrame <= impactIndex) {
                    pose.getLocal(JpctUtil.jointPelvis).translate(2.0f / holdSize, 0.00f / holdSize, 0.00f / holdSize);
                } else if (currentFrame <= stopIndex) {
                    // holdSize was set in the matching branch above, so each move here is spread
                    // over the same frame count as the rotation.
                    pose.getLocal(JpctUtil.jointPelvis).translate(1.0f / holdSize, -2.2f / holdSize, 0.60f / holdSize);
                }
            }

        }


        /**
         * Turns the head about its own axes in four stages set by holdSize, mirroring the Y and Z
         * turns for left-handed swings. The turns are never undone, so they add up over the swing.
         */
        private void applyHeadRotation() {
            float xRot;
            float yRot;
            float zRot;
            float f = 1.0f;
            // Uses the same stage schedule as applyRootOffset and the leg methods, so head, root
            // and legs change stage on the same frames.
            int holdSize = (topIndex - (startIndex + 10)) / 2;

            // Only "L" flips the sign here, while the arm model choice treats any value other than
            // "R" as left-handed.
            if (armType.equalsIgnoreCase("L"))
                f = -1f;

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();

            headXAxis = pose.getLocal(JpctUtil.jointHead).getXAxis();
            headYAxis = pose.getLocal(JpctUtil.jointHead).getYAxis();
            headZAxis = pose.getLocal(JpctUtil.jointHead).getZAxis();
            headYAxis.scalarMul(f);
            headZAxis.scalarMul(f);

            // Frame 0 gets the initial head pose and then also the first small step below, because
            // the next test is a separate if.
            if(currentFrame==0){

                xRot = 0.0953997f;
                yRot = -0.3043505f;
                zRot = 0.16402604f;
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headXAxis, xRot);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headYAxis, yRot);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headZAxis, zRot);
            }
            // The first two branches pass radians directly; the later stages spread degree totals
            // over their frames, negate them and divide by JpctUtil.RAD2DEG.
            if (currentFrame < 10) {
                xRot = 0.0055100042f;
                yRot = -0.008150687f;
                zRot = 0.00818734f;
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headXAxis, xRot);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headYAxis, yRot);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headZAxis, zRot);
            } else if (currentFrame < holdSize + 10) {
                // For example, holdSize 20 turns the head by 14.064 / 20 ≈ 0.70 about X per frame
                // in this stage.
                xRot = -14.064f / holdSize;
                yRot = 20.137999f / holdSize;
                zRot = -20.327f / holdSize;
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headYAxis, (yRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headZAxis, (zRot * -1) / JpctUtil.RAD2DEG);
            } else if (currentFrame < holdSize * 2 + 10) {
                xRot = 14.041f / holdSize;
                yRot = 10.129002f / holdSize;
                zRot = 17.112f / holdSize;
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headYAxis, (yRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headZAxis, (zRot * -1) / JpctUtil.RAD2DEG);
            } else if (currentFrame < holdSize * 4 + 10) {
                xRot = -12.448f / (holdSize * 2);
                yRot = -64.269f / (holdSize * 2);
                zRot = 12.539001f / (holdSize * 2);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headYAxis, (yRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(JpctUtil.jointHead).rotateAxis(headZAxis, (zRot * -1) / JpctUtil.RAD2DEG);
            }
        }

        /**
         * Turns the dominant shoulder by the accumulated chest and pelvis angles, with signs from
         * JpctUtil.getRevCSign and getRevPSign by handedness.
         */
        private void applyDominantArm() {

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();
            SimpleVector pelvisZ = new SimpleVector();
            SimpleVector pelvisX = new SimpleVector();
            SimpleVector pelvisY = new SimpleVector();
            SimpleVector chestY = new SimpleVector();
            SimpleVector chestX = new SimpleVector();
            SimpleVector chestZ = new SimpleVector();

            // Copies of the cached axes are used, so these turns cannot change the fields that
            // applyChestPelvisRotation relies on.
            pelvisZ.set(pelvisZAxis);
            pelvisX.set(pelvisXAxis);
            pelvisY.set(pelvisYAxis);
            chestY.set(chestYAxis);
            chestX.set(chestXAxis);
            chestZ.set(chestZAxis);

            // Angles are paired with axes as written: chest Z about chest Z, chest Y about chest
            // X, chest X about chest Y, pelvis Z about pelvis Y, pelvis Y about pelvis X and
            // pelvis X about pelvis Z.
            pose.getLocal(dominantShoulderJoint).rotateAxis(chestZ, JpctUtil.getRevCSign(2, armType) * chestRotZ / JpctUtil.RAD2DEG);
            pose.getLocal(dominantShoulderJoint).rotateAxis(chestX, JpctUtil.getRevCSign(1, armType) * chestRotY / JpctUtil.RAD2DEG);
            pose.getLocal(dominantShoulderJoint).rotateAxis(chestY, JpctUtil.getRevCSign(0, armType) * chestRotX / JpctUtil.RAD2DEG);
            pose.getLocal(dominantShoulderJoint).rotateAxis(pelvisY, JpctUtil.getRevPSign(2, armType) * pelvisRotZ / JpctUtil.RAD2DEG);
            pose.getLocal(dominantShoulderJoint).rotateAxis(pelvisX, JpctUtil.getRevPSign(1, armType) * pelvisRotY / JpctUtil.RAD2DEG);
            pose.getLocal(dominantShoulderJoint).rotateAxis(pelvisZ, JpctUtil.getRevPSign(0, armType) * pelvisRotX / JpctUtil.RAD2DEG);
        }


        /**
         * Same as applyDominantArm for the other shoulder, with every angle negated.
         */
        private void applyOtherArm() {

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();
            SimpleVector pelvisZ = new SimpleVector();
            SimpleVector pelvisX = new SimpleVector();
            SimpleVector pelvisY = new SimpleVector();
            SimpleVector chestY = new SimpleVector();
            SimpleVector chestX = new SimpleVector();
            SimpleVector chestZ = new SimpleVector();

            pelvisZ.set(pelvisZAxis);
            pelvisX.set(pelvisXAxis);
            pelvisY.set(pelvisYAxis);
            chestY.set(chestYAxis);
            chestX.set(chestXAxis);
            chestZ.set(chestZAxis);

            // The extra -1 turns this shoulder opposite to the dominant one for each accumulated
            // angle.
            pose.getLocal(otherShoulderJoint).rotateAxis(chestZ, JpctUtil.getRevCSign(2, armType) * -1.0f * chestRotZ / JpctUtil.RAD2DEG);
            pose.getLocal(otherShoulderJoint).rotateAxis(chestX, JpctUtil.getRevCSign(1, armType) * -1.0f * chestRotY / JpctUtil.RAD2DEG);
            pose.getLocal(otherShoulderJoint).rotateAxis(chestY, JpctUtil.getRevCSign(0, armType) * -1.0f * chestRotX / JpctUtil.RAD2DEG);
            pose.getLocal(otherShoulderJoint).rotateAxis(pelvisY, JpctUtil.getRevPSign(2, armType) * -1.0f * pelvisRotZ / JpctUtil.RAD2DEG);
            pose.getLocal(otherShoulderJoint).rotateAxis(pelvisX, JpctUtil.getRevPSign(1, armType) * -1.0f * pelvisRotY / JpctUtil.RAD2DEG);
            pose.getLocal(otherShoulderJoint).rotateAxis(pelvisZ, JpctUtil.getRevPSign(0, armType) * -1.0f * pelvisRotX / JpctUtil.RAD2DEG);
        }



        /**
         * Raises both shoulders 0.5 along their local Y. The move adds up on each call and is
         * removed only by resetSkeleton.
         */
        private void translateShoulders() {
            SkeletonPose pose = armGroup.get(0).getSkeletonPose();
            pose.getLocal(dominantShoulderJoint).translate(0.00f, 0.5f, 0.00f);
            pose.getLocal(otherShoulderJoint).translate(0.00f, 0.5f, 0.00f);

        }


        /**
         * Poses the dominant shoulder about its own axes: a fixed offset and turn on the start
         * frame, then degree totals spread across the start-to-top, top-to-impact and
         * impact-to-stop frames.
         */
        private void applyDominantArmPose() {


            SkeletonPose pose = armGroup.get(0).getSkeletonPose();

            // The axes are read once before any turn, so all three turns of a frame use the
            // shoulder's orientation at the start of that frame.
            SimpleVector xAxis = pose.getLocal(dominantShoulderJoint).getXAxis();
            SimpleVector yAxis = pose.getLocal(dominantShoulderJoint).getYAxis();
            SimpleVector zAxis = pose.getLocal(dominantShoulderJoint).getZAxis();


            float xRot;
            float yRot;
            float zRot;
            int holdSize;


            xRot = 1.2041899f;
            yRot = 1.0970441f;
            zRot = 0.34601152f;

            // Only the start frame moves the shoulder, -0.5 in X; the later phases only rotate it.
            if (currentFrame == startIndex) {
                pose.getLocal(dominantShoulderJoint).translate(-0.5f, 0.0f, 0.0f);
                pose.getLocal(dominantShoulderJoint).rotateAxis(xAxis, xRot);
                pose.getLocal(dominantShoulderJoint).rotateAxis(yAxis, yRot);
                pose.getLocal(dominantShoulderJoint).rotateAxis(zAxis, zRot);

            }
            else if (currentFrame <= topIndex) { // start-to-top
                // For example, top - start = 50 turns X by 51.317 / 50 ≈ 1.03 per frame. Unlike
                // the pelvis, this arm keeps moving through the hold-to-top frames.
                holdSize = (topIndex - startIndex);

                xRot = 51.316994f;
                yRot = 1.8139992f;
                zRot = -1.408001f;
                pose.getLocal(dominantShoulderJoint).rotateAxis(xAxis, xRot / (holdSize * JpctUtil.RAD2DEG));
                pose.getLocal(dominantShoulderJoint).rotateAxis(yAxis, yRot / (holdSize * JpctUtil.RAD2DEG));
                pose.getLocal(dominantShoulderJoint).rotateAxis(zAxis, zRot / (holdSize * JpctUtil.RAD2DEG));
            }
            else if (currentFrame > topIndex) {
                if (currentFrame <= impactIndex) { // top-to-impact
                    holdSize = (impactIndex - topIndex);
                    xRot = -58.659996f;
                    yRot = -7.8929977f;
                    zRot = 2.3169994f;
                    pose.getLocal(dominantShoulderJoint).rotateAxis(xAxis, xRot / (holdSize * JpctUtil.RAD2DEG));
                    pose.getLocal(dominantShoulderJoint).rotateAxis(yAxis, yRot / (holdSize * JpctUtil.RAD2DEG));
                    pose.getLocal(dominantShoulderJoint).rotateAxis(zAxis, zRot / (holdSize * JpctUtil.RAD2DEG));

                }

                else if (currentFrame <= stopIndex) { // impact-to-finish
                    holdSize = (stopIndex - impactIndex);
                    xRot = -21.328999f;
                    yRot = -5.348999f;
                    zRot = 14.744001f;
                    pose.getLocal(dominantShoulderJoint).rotateAxis(xAxis, xRot / (holdSize * JpctUtil.RAD2DEG));
                    pose.getLocal(dominantShoulderJoint).rotateAxis(yAxis, yRot / (holdSize * JpctUtil.RAD2DEG));
                    pose.getLocal(dominantShoulderJoint).rotateAxis(zAxis, zRot / (holdSize * JpctUtil.RAD2DEG));


                }
            }

        }

        /**
         * Poses the other shoulder only on the start frame and through the start-to-hold frames;
         * after the hold frame it gets no further turns.
         */
        private void applyOtherArmPose() {

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();

            SimpleVector xAxis = pose.getLocal(otherShoulderJoint).getXAxis();
            SimpleVector yAxis = pose.getLocal(otherShoulderJoint).getYAxis();
            SimpleVector zAxis = pose.getLocal(otherShoulderJoint).getZAxis();


            float xRot;
            float yRot;
            float zRot;
            int holdSize;


            xRot = 0.7111693f;
            yRot = -1.0910403f;
            zRot = -0.49343947f;

            // The start-frame values are radians passed straight in; the hold phase spreads degree
            // totals over hold - start frames.
            if(currentFrame == startIndex) {
                pose.getLocal(otherShoulderJoint).rotateAxis(xAxis, xRot);
                pose.getLocal(otherShoulderJoint).rotateAxis(yAxis, yRot);
                pose.getLocal(otherShoulderJoint).rotateAxis(zAxis, zRot);

            }
            else if( currentFrame <= holdIndex ) {
                // For example, hold - start = 20 turns Z by 79.199 / 20 ≈ 3.96 per frame.
                holdSize = (holdIndex - startIndex);
                xRot = 59.451996f ;
                yRot = 3.771f ;
                zRot = 79.199f ;
                pose.getLocal(otherShoulderJoint).rotateAxis(xAxis, xRot / (holdSize * JpctUtil.RAD2DEG));
                pose.getLocal(otherShoulderJoint).rotateAxis(yAxis, yRot / (holdSize * JpctUtil.RAD2DEG));
                pose.getLocal(otherShoulderJoint).rotateAxis(zAxis, zRot / (holdSize * JpctUtil.RAD2DEG));
            }


        }




    /**
     * Bends the other leg's hip, knee and ankle in stages set by holdSize, with mirrored axes for
     * left-handed swings. The moves add up over the swing.
     */
    private void applyOtherLegPose() {
            float xRot,temp;

            // Same integer schedule as applyHeadRotation: start 40 and top 90 give holdSize 20, so
            // stages change at frames 10, 30, 50 and 90.
            int holdSize = (topIndex - (startIndex + 10)) /2;

            float f = 1.0f;
            if(armType.equalsIgnoreCase("L"))
                f = -1.0f;

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();



            otherHipXAxis = pose.getLocal(otherHipJoint).getXAxis();
            otherHipYAxis = pose.getLocal(otherHipJoint).getYAxis();
            otherHipZAxis = pose.getLocal(otherHipJoint).getZAxis();

            otherKneeXAxis = pose.getLocal(otherKneeJoint).getXAxis();
            otherKneeYAxis = pose.getLocal(otherKneeJoint).getYAxis();
            otherKneeZAxis = pose.getLocal(otherKneeJoint).getZAxis();

            otherAnkleXAxis = pose.getLocal(otherAnkleJoint).getXAxis();
            otherAnkleYAxis = pose.getLocal(otherAnkleJoint).getYAxis();
            otherAnkleZAxis = pose.getLocal(otherAnkleJoint).getZAxis();

            // Only the listed axes are flipped by f. Axes re-read later in a frame come straight
            // from the pose and are not flipped.
            otherHipYAxis.scalarMul(f);
            otherHipZAxis.scalarMul(f);
            otherKneeYAxis.scalarMul(f);
            otherKneeZAxis.scalarMul(f);
            otherAnkleXAxis.scalarMul(f);
            otherAnkleZAxis.scalarMul(f);

            // Frame 0 places the leg and then also runs the first small step below, because the
            // next test is a separate if.
            if(currentFrame == 0){
                pose.getLocal(otherHipJoint).translate(0.0f, -3f, -1f);
                temp = 0.61086524f;
                pose.getLocal(otherHipJoint).rotateAxis(otherHipXAxis, temp);
                temp = -0.06981317f;
                pose.getLocal(otherHipJoint).rotateAxis(otherHipZAxis, temp);
                // The knee and ankle axes are re-read after the joint above them changes, and then
                // used for their own turns.
                otherKneeXAxis = pose.getLocal(otherKneeJoint).getXAxis();
                otherKneeYAxis = pose.getLocal(otherKneeJoint).getYAxis();
                otherKneeZAxis = pose.getLocal(otherKneeJoint).getZAxis();

                temp = -1.7453292e-08f;
                pose.getLocal(otherKneeJoint).rotateAxis(otherKneeXAxis, temp);
                otherAnkleXAxis = pose.getLocal(otherAnkleJoint).getXAxis();
                otherAnkleYAxis = pose.getLocal(otherAnkleJoint).getYAxis();


                temp = -0.61086524f;
                pose.getLocal(otherAnkleJoint).rotateAxis(otherAnkleXAxis, temp);
                temp = -0.06981317f;
                pose.getLocal(otherAnkleJoint).rotateAxis(otherAnkleYAxis, temp);
                pose.getLocal(otherAnkleJoint).translate(0f, 0.5f, -1.3f);



            }
            // Frames 0 to 9 add small fixed radian turns. Later stages spread degree totals over
            // holdSize frames, or twice that in the last stage, with negated values divided by
            // JpctUtil.RAD2DEG.
            if (currentFrame < 10) {

                xRot = -0.008726646f;
                pose.getLocal(otherHipJoint).rotateAxis(otherHipXAxis, xRot);
                pose.getLocal(otherKneeJoint).translate(0f, -0.02f, -0.07f);
                otherKneeXAxis = pose.getLocal(otherKneeJoint).getXAxis();
                otherKneeYAxis = pose.getLocal(otherKneeJoint).getYAxis();
                otherKneeZAxis = pose.getLocal(otherKneeJoint).getZAxis();


                xRot = -0.024434607f;
                pose.getLocal(otherKneeJoint).rotateAxis(otherKneeXAxis, xRot);
                otherAnkleXAxis = pose.getLocal(otherAnkleJoint).getXAxis();


                xRot = 0.033161256f;
                pose.getLocal(otherAnkleJoint).rotateAxis(otherAnkleXAxis, xRot);
                pose.getLocal(otherAnkleJoint).translate(-0.01f, 0f, 0.08f);

            } else if (currentFrame < holdSize + 10) {
                // For example, holdSize 20 raises the hip 0.75 / 20 = 0.0375 per frame in this
                // stage.
                pose.getLocal(otherHipJoint).translate(0f, 0.75f / holdSize, 0f / holdSize);
                xRot = 2.000f / holdSize;
                pose.getLocal(otherHipJoint).rotateAxis(otherHipXAxis, (xRot * -1) / JpctUtil.RAD2DEG);


                pose.getLocal(otherKneeJoint).translate(0f, 0.3f / holdSize, -0.2f / holdSize);
                otherKneeXAxis = pose.getLocal(otherKneeJoint).getXAxis();
                otherKneeYAxis = pose.getLocal(otherKneeJoint).getYAxis();
                otherKneeZAxis = pose.getLocal(otherKneeJoint).getZAxis();


                xRot = 10.000f / holdSize;
                pose.getLocal(otherKneeJoint).rotateAxis(otherKneeXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                otherAnkleXAxis = pose.getLocal(otherAnkleJoint).getXAxis();

                xRot = -12.000f / holdSize;
                pose.getLocal(otherAnkleJoint).rotateAxis(otherAnkleXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(otherAnkleJoint).translate(0f, 0f, 0.5f / holdSize);

            } else if (currentFrame < holdSize * 2 + 10) {
                pose.getLocal(otherHipJoint).translate(0f, 1.6f / holdSize, 0f / holdSize);
                xRot = 23.000000f / holdSize;
                pose.getLocal(otherHipJoint).rotateAxis(otherHipXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                otherKneeXAxis = pose.getLocal(otherKneeJoint).getXAxis();
                otherKneeYAxis = pose.getLocal(otherKneeJoint).getYAxis();
                otherKneeZAxis = pose.getLocal(otherKneeJoint).getZAxis();

                xRot = 1.000f / holdSize;
                pose.getLocal(otherKneeJoint).rotateAxis(otherKneeXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                otherAnkleXAxis = pose.getLocal(otherAnkleJoint).getXAxis();

                xRot = -7.0000f / holdSize;
                pose.getLocal(otherAnkleJoint).rotateAxis(otherAnkleXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(otherAnkleJoint).translate(0f, 0f, 0.2f / holdSize);

            }
            else if( currentFrame < holdSize * 4 + 10)
            {
                // The last stage spans frames holdSize*2+10 up to holdSize*4+10, twice as long as
                // the others, so its totals are divided by holdSize * 2, except the ankle move,
                // which uses holdSize alone.
                pose.getLocal(otherHipJoint).translate(0f,3.6f/(holdSize*2) ,0f);
                xRot = 25.000f / (holdSize * 2);
                pose.getLocal(otherHipJoint).rotateAxis(otherHipXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(otherKneeJoint).translate(0f, (-0.3f/(holdSize*2)) , (-0.5f/(holdSize*2)));
                otherKneeXAxis = pose.getLocal(otherKneeJoint).getXAxis();
                otherKneeYAxis = pose.getLocal(otherKneeJoint).getYAxis();
                otherKneeZAxis = pose.getLocal(otherKneeJoint).getZAxis();
                xRot = 10.000f / (holdSize * 2);
                pose.getLocal(otherKneeJoint).rotateAxis(otherKneeXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                otherAnkleXAxis = pose.getLocal(otherAnkleJoint).getXAxis();
                xRot = -17.000f / (holdSize * 2);
                pose.getLocal(otherAnkleJoint).rotateAxis(otherAnkleXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(otherAnkleJoint).translate(0f, 0f, 0.4f/holdSize);


            }

        }

        /**
         * Mirror of applyOtherLegPose for the dominant leg, on the same stage schedule, with
         * different totals and with no knee step in the last stage.
         */
        private void applyDominantLegPose() {

            float xRot,zRot;

            int holdSize = (topIndex - (startIndex + 10))/2;

            float f = 1.0f;
            if(armType.equalsIgnoreCase("L"))
                f = -1.0f;

            SkeletonPose pose = armGroup.get(0).getSkeletonPose();


            dominantHipXAxis = pose.getLocal(dominantHipJoint).getXAxis();
            dominantHipYAxis = pose.getLocal(dominantHipJoint).getYAxis();
            dominantHipZAxis = pose.getLocal(dominantHipJoint).getZAxis();

            dominantKneeXAxis = pose.getLocal(dominantKneeJoint).getXAxis();
            dominantKneeYAxis = pose.getLocal(dominantKneeJoint).getYAxis();
            dominantKneeZAxis = pose.getLocal(dominantKneeJoint).getZAxis();

            dominantAnkleXAxis = pose.getLocal(dominantAnkleJoint).getXAxis();
            dominantAnkleYAxis = pose.getLocal(dominantAnkleJoint).getYAxis();
            dominantAnkleZAxis = pose.getLocal(dominantAnkleJoint).getZAxis();

            dominantHipYAxis.scalarMul(f);
            dominantHipZAxis.scalarMul(f);
            dominantKneeYAxis.scalarMul(f);
            dominantKneeZAxis.scalarMul(f);
            dominantAnkleXAxis.scalarMul(f);
            dominantAnkleZAxis.scalarMul(f);

            // f also sets the side of the first hip move, 0.6 toward the dominant side.
            if(currentFrame == 0){
                pose.getLocal(dominantHipJoint).translate(f * 0.6f, 1.5f, 0f);
                xRot = -0.33161256f;
                pose.getLocal(dominantHipJoint).rotateAxis(dominantHipXAxis, xRot);
                zRot = 0.06981317f;
                pose.getLocal(dominantHipJoint).rotateAxis(dominantHipZAxis, zRot);

                pose.getLocal(dominantKneeJoint).translate(0f, -0.3f, -1.5f);
                dominantKneeXAxis = pose.getLocal(dominantKneeJoint).getXAxis();
                dominantKneeYAxis = pose.getLocal(dominantKneeJoint).getYAxis();
                dominantKneeZAxis = pose.getLocal(dominantKneeJoint).getZAxis();

                xRot = -0.61086524f;
                pose.getLocal(dominantKneeJoint).rotateAxis(dominantKneeXAxis, xRot);

                dominantAnkleXAxis = pose.getLocal(dominantAnkleJoint).getXAxis();
                dominantAnkleYAxis = pose.getLocal(dominantAnkleJoint).getYAxis();


                xRot = 0.13962634f;
                pose.getLocal(dominantAnkleJoint).rotateAxis(dominantAnkleXAxis, xRot);

                zRot = 0.06981317f;
                pose.getLocal(dominantAnkleJoint).rotateAxis(dominantAnkleYAxis, zRot);

            }



            // As in the other leg, frame 0 also runs this first small step.
            if (currentFrame < 10) {
                pose.getLocal(dominantHipJoint).translate(0f, -0.05f, 0f);
                xRot = 0.013962634f;
                pose.getLocal(dominantHipJoint).rotateAxis(dominantHipXAxis, xRot);


                pose.getLocal(dominantKneeJoint).translate(0f, -0.030000001f, 0f);
                dominantKneeXAxis = pose.getLocal(dominantKneeJoint).getXAxis();
                dominantKneeYAxis = pose.getLocal(dominantKneeJoint).getYAxis();
                dominantKneeZAxis = pose.getLocal(dominantKneeJoint).getZAxis();


                xRot = -0.012217305f;
                pose.getLocal(dominantKneeJoint).rotateAxis(dominantKneeXAxis, xRot);


                dominantAnkleXAxis = pose.getLocal(dominantAnkleJoint).getXAxis();

                xRot = -0.017453292f;
                pose.getLocal(dominantAnkleJoint).rotateAxis(dominantAnkleXAxis, xRot);

                pose.getLocal(dominantAnkleJoint).translate(0.02f,0f,0f);
            } else if (currentFrame < holdSize + 10) {
                pose.getLocal(dominantHipJoint).translate(0f / holdSize, -1.5f / holdSize, 0f / holdSize);
                xRot = -20f * 1 / holdSize;
                pose.getLocal(dominantHipJoint).rotateAxis(dominantHipXAxis, (xRot * -1) / JpctUtil.RAD2DEG);


                pose.getLocal(dominantKneeJoint).translate(0f / holdSize, 0f / holdSize, -0.7f / holdSize);
                dominantKneeXAxis = pose.getLocal(dominantKneeJoint).getXAxis();
                dominantKneeYAxis = pose.getLocal(dominantKneeJoint).getYAxis();
                dominantKneeZAxis = pose.getLocal(dominantKneeJoint).getZAxis();


                xRot = 18f / holdSize;
                pose.getLocal(dominantKneeJoint).rotateAxis(dominantKneeXAxis, (xRot * -1) / JpctUtil.RAD2DEG);


                dominantAnkleXAxis = pose.getLocal(dominantAnkleJoint).getXAxis();

                xRot = 15.000f / holdSize;
                pose.getLocal(dominantAnkleJoint).rotateAxis(dominantAnkleXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(dominantAnkleJoint).translate(0f, 0f,( -0.8f / holdSize));

            } else if (currentFrame < holdSize * 2 + 10) {
                pose.getLocal(dominantHipJoint).translate(0f / holdSize, -3f / holdSize, 0f / holdSize);
                xRot = -26.000f / holdSize;
                pose.getLocal(dominantHipJoint).rotateAxis(dominantHipXAxis, (xRot * -1) / JpctUtil.RAD2DEG);


                pose.getLocal(dominantKneeJoint).translate(0f / holdSize, 0f / holdSize, -0.3f / holdSize);
                dominantKneeXAxis = pose.getLocal(dominantKneeJoint).getXAxis();
                dominantKneeYAxis = pose.getLocal(dominantKneeJoint).getYAxis();
                dominantKneeZAxis = pose.getLocal(dominantKneeJoint).getZAxis();


                xRot = 7.000f / holdSize;
                pose.getLocal(dominantKneeJoint).rotateAxis(dominantKneeXAxis, (xRot * -1) / JpctUtil.RAD2DEG);


                dominantAnkleXAxis = pose.getLocal(dominantAnkleJoint).getXAxis();

                xRot = -12.000f / holdSize;
                pose.getLocal(dominantAnkleJoint).rotateAxis(dominantAnkleXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(dominantAnkleJoint).translate(0f, 0f, 0.5f / holdSize);

            }
            else if( currentFrame < holdSize * 4 + 10)
            {

                // The hip move in this stage is zero in every direction, so only the hip and ankle
                // turns take effect.
                pose.getLocal(dominantHipJoint).translate((0f/(holdSize*2)) ,(0f/(holdSize*2)) ,( 0f/(holdSize*2)));
                xRot = -15.000f / (holdSize * 2);
                pose.getLocal(dominantHipJoint).rotateAxis(dominantHipXAxis, (xRot * -1) / JpctUtil.RAD2DEG);

                dominantAnkleXAxis = pose.getLocal(dominantAnkleJoint).getXAxis();

                xRot = -12.000f / (holdSize * 2);
                pose.getLocal(dominantAnkleJoint).rotateAxis(dominantAnkleXAxis, (xRot * -1) / JpctUtil.RAD2DEG);
                pose.getLocal(dominantAnkleJoint).translate(0f, 0f, 0.3f/holdSize);
            }



        }





        /**
         * Adds one trail marker: a 0.5 parent cube placed in front of the figure and a 0.05 child
         * cube 7 units along X, colored by swing and phase and oriented from the given cube's
         * rotation. On the start frame it also builds the two guide lines at the marker.
         */
        private void addMarkerCube(Object3D cube, int id) {
            // Counted before anything else, so each call is counted for resetSkeleton.
            markerCount++;
            RGBColor color;
            // The parent is created just before the marker, so their object ids are consecutive,
            // which resetSkeleton relies on when it counts ids down by 2.
            Object3D temp = Primitives.getCube(0.5f);

            temp.translate(-0.5f, -7f, -3f);
            temp.build();

            // markerCube is replaced on each call, so the field always holds the newest marker.
            markerCube = Primitives.getCube(0.05f);
            temp.addChild(markerCube);
            markerCube.translate(7, 0, 0);
            markerCube.setLighting(Object3D.LIGHTING_NO_LIGHTS);
            // Id 0 is the user's swing: amber up to the top, orange-red after. Any other id is the
            // pro swing: green up to compareTopIndex, blue after.
            if (id == 0) {
                if (currentFrame <= topIndex) {
                    color = new RGBColor(250, 175, 64);
                    markerCube.setAdditionalColor(color);
                    markerCube.setEnvmapped(true);
                } else {
                    color = new RGBColor(240,90,40);
                    markerCube.setAdditionalColor(color);
                    markerCube.setEnvmapped(true);
                }
            } else {
                if (getCompareFrame(HandMotionActivity.this) <= compareTopIndex) {
                    color = new RGBColor(0,255, 0);
                    markerCube.setAdditionalColor(color);
                    markerCube.setEnvmapped(true);
                } else {
                    color = new RGBColor(0,0, 255);
                    markerCube.setAdditionalColor(color);
                    markerCube.setEnvmapped(true);
                }
            }
            // strip drops data not needed for drawing, then build finishes the object.
            markerCube.strip();
            markerCube.build();

            // The dump is the 16 floats of the 4x4 matrix, four per row, so indices 0 to 2 and 4
            // to 6 are the first three entries of rows 0 and 1.
            float[] markerCubeRotationMatrix = cube.getRotationMatrix().getDump();

            // swap the first two rows of the rotation matrix
            float swap1 = markerCubeRotationMatrix[0];
            markerCubeRotationMatrix[0] = markerCubeRotationMatrix[4];
            markerCubeRotationMatrix[4] = swap1;

            float swap2 = markerCubeRotationMatrix[1];
            markerCubeRotationMatrix[1] = markerCubeRotationMatrix[5];
            markerCubeRotationMatrix[5] = swap2;

            float swap3 = markerCubeRotationMatrix[2];
            markerCubeRotationMatrix[2] = markerCubeRotationMatrix[6];
            markerCubeRotationMatrix[6] = swap3;

            // The edited matrix goes on the parent, followed by a quarter turn about Z, so the
            // child marker takes its position from the parent.
            Matrix matrix = new Matrix();
            matrix.setDump(markerCubeRotationMatrix);
            temp.setRotationMatrix(matrix);
            temp.rotateZ(-JpctUtil.DEG90RAD);

            // Only the marker is added to the world; the parent acts only through the child
            // relation.
            world.addObject(markerCube);

            // The guide lines get their place only here, from the first marker's transformed
            // center, and keep it for the rest of the swing.
            if(currentFrame == startIndex){
                horizontalLine = Primitives.getBox(0.01f, 600f);
                horizontalLine.rotateZ(JpctUtil.DEG90RAD);
                horizontalLine.rotateX(JpctUtil.DEG90RAD);
                horizontalLine.translate(markerCube.getTransformedCenter());
                horizontalLine.build();
                verticalLine = Primitives.getBox(0.01f, 600f);
                verticalLine.rotateX(JpctUtil.DEG90RAD);

                verticalLine.translate(markerCube.getTransformedCenter());
                verticalLine.build();
            }
            // The same two line objects are passed to addObject with each marker.
            world.addObject(horizontalLine);
            world.addObject(verticalLine);
        }

        /**
         * Sets radius 15 and minimum 1, aims at the body for the front view or at a point beside
         * the dominant side for the side view, and places the camera. For a left-handed side view
         * the target X is -5.
         */
        protected void adjustCamera(int cameraSide) {
            cameraController.cameraRadius = 15f;
            cameraController.minCameraRadius = 1f;
            Log.v(logTag, "autoAdjust camera " + cameraSide);
            // Values other than 0 and 1 keep the previous target.
            if(cameraSide == 1){
                cameraController.cameraTarget.set(0.0f, -6.0f, 1.0f);
            } else if (cameraSide == 0){
                cameraController.cameraTarget.set(armSign * 5, -6.0f, -3.0f);
            }
            cameraController.placeCamera();
        }

        /**
         * Merges the bounding boxes of all meshes in the group into one {minX, maxX, minY, maxY,
         * minZ, maxZ} array. It returns null for an empty group.
         */
        protected float[] getBoundingBox2() {
            float[] shared = null;
            for (Animated3D a : armGroup) {
                float[] comp = a.getMesh().getBoundingBox();
                // The first mesh's own array becomes the result, so later meshes widen it in
                // place.
                if (shared == null) shared = comp;
                else {
                    shared[0] = Math.min(shared[0], comp[0]);
                    shared[1] = Math.max(shared[1], comp[1]);
                    shared[2] = Math.min(shared[2], comp[2]);
                    shared[3] = Math.max(shared[3], comp[3]);
                    shared[4] = Math.min(shared[4], comp[4]);
                    shared[5] = Math.max(shared[5], comp[5]);
                }
            }
            return shared;
        }


        /**
         * Projects a point half the model length up and one unit ahead through a fresh camera with
         * the same field of view, and returns its offset from the screen center divided by half
         * the screen height. For example, 300 pixels from center on a 1000-pixel screen gives 0.6.
         */
        protected float projectScale(Camera camera, FrameBuffer buffer, float screenHeight, float modelLength) {
            Camera trial = new Camera();
            trial.setFOV(camera.getFOV());
            SimpleVector topPoint = new SimpleVector(0, modelLength / 2f, 1);
            float projectedY = Interact2D.project3D2D(trial, buffer, topPoint).y;
            float normalizedY = projectedY - buffer.getCenterY();
            float screenSw = 1f / (screenHeight / 2f);
            return screenSw * normalizedY;
        }


    }




    /**
     * Builds the primary algorithm, maps the dominant and other joints by handedness, gets the
     * start index and the phase indices, fast-forwards the algorithm to the start frame and starts
     * the timer. Running out of memory finishes the activity; any other failure stops playback and
     * shows the fetch error dialog.
     */
    private void initAlgorithms() {

        // The listener is built around this activity.
        HandMotionListener handMotionListener = new HandMotionListener(this);

        try{
            primaryAlgorithm=new JpctAlgorithm(handMotionListener, swingData,clubModel);
            if(profileData!=null){
                primaryAlgorithm.setProfileData(profileData);
                // profileData must hold "armType" here; a missing value throws and ends in the
                // error dialog.
                if(profileData.get("armType").equalsIgnoreCase("L"))
                {
                    dominantShoulderJoint = JpctUtil.jointNumL;
                    otherShoulderJoint = JpctUtil.jointNumR;
                    dominantHipJoint=JpctUtil.jointHipL;
                    dominantKneeJoint=JpctUtil.jointKneeL;
                    dominantAnkleJoint=JpctUtil.jointAnkleL;
                    otherHipJoint=JpctUtil.jointHipR;
                    otherKneeJoint=JpctUtil.jointKneeR;
                    otherAnkleJoint=JpctUtil.jointAnkleR;
                }
                else{
                    dominantShoulderJoint = JpctUtil.jointNumR;
                    otherShoulderJoint = JpctUtil.jointNumL;
                    dominantHipJoint=JpctUtil.jointHipR;
                    dominantKneeJoint=JpctUtil.jointKneeR;
                    dominantAnkleJoint=JpctUtil.jointAnkleR;
                    otherHipJoint=JpctUtil.jointHipL;
                    otherKneeJoint=JpctUtil.jointKneeL;
                    otherAnkleJoint=JpctUtil.jointAnkleL;
                }
                Log.i("tag", "profile data taken");
            }
            // initJoints must run before initData, which returns the start index, or a negative
            // value when the swing cannot be used.
            primaryAlgorithm.initJoints();
            // The model is loaded after this returns, because loading a new swing from the server
            // may have changed the club and handedness.
            startIndex = primaryAlgorithm.initData(swingNumber);

            // Skipped on replays and without raw data, so the model loaded in onCreate stays in
            // place then.
            if(!replayFlag && hasRawData){
                loadArmModel();
            }

            // With a negative start index, the phase indices keep their old values and
            // currentFrame is not moved.
            if(startIndex >= 0){
                renderer.updateJointAxes();
                holdIndex = primaryAlgorithm.getHoldIndex();
                topIndex = primaryAlgorithm.getTopIndex();
                impactIndex = primaryAlgorithm.getImpactIndex();
                stopIndex = primaryAlgorithm.getStopIndex();
                currentFrame = startIndex;

                // Brings the algorithm's joint state up to the start frame. For example, start
                // index 40 runs 40 updates; a failing update is logged and the loop goes on.
                for(int i = 0; i < startIndex; i++){
                    try {
                        primaryAlgorithm.updateJoints();
                    } catch (Exception e) {
                        Log.d(logTag, Log.getStackTraceString(e));
                    }
                }
            }

            Util.dismissProgressDialog();
            Log.v(logTag, "indexes..." + startIndex + "," + topIndex);

             // A thin 0.1 by 10 box kept in clubBox.
             clubBox = Primitives.getBox(0.1f, 10);

             // Putter swings show the footer bar right away.
             if( (clubModel!=null) && (clubModel.getClubName().equals("P"))){
                   footerBar.setVisibility(View.VISIBLE);
             }



            // Started last, so the timer never runs before the indices and axes are ready.
            startAnimationTimer();

        }catch(OutOfMemoryError e){
            // After logging, the running task is stopped and the activity finishes instead of
            // showing a dialog.
            Log.d(logTag, Log.getStackTraceString(e));
            handMotionFlag = false;
            if(animationTask != null){
                animationTask.cancel();
                animationTask = null;
            }
            finish();

        }catch (Exception e) {
            // Any other failure during setup clears handMotionFlag, stops the task and shows the
            // fetch error dialog.
            Log.d(logTag, Log.getStackTraceString(e));
            handMotionFlag = false;
            if(animationTask != null){
                animationTask.cancel();
                animationTask = null;
            }
            Util.dismissProgressDialog();
            showFetchErrorDialog();
        }
    }



    /**
     * Each call makes a new task and Timer, because cancelled ones cannot run again. Ticks are
     * scheduled every 20 ms only when the start index is valid and the primary or compare swing
     * still has frames left; otherwise the new Timer has nothing to run.
     */
    private void startAnimationTimer() {
        animationTask = new HandMotionTimerTask(this);
        animationTimer = new Timer();
        timerPeriod = 20;
        // -1 is the failed value from initData.
        if(startIndex != -1) {
            if (currentFrame < stopIndex || compareFrame < compareStopIndex)
                animationTimer.scheduleAtFixedRate(animationTask, 0, timerPeriod);
        }
    }

    /**
     * Created in initAlgorithms.
     */
    private Object3D clubBox;

    /**
     * The null check stops a second download while one is pending; the field is cleared on success
     * or cancellation.
     */
    private void startSwingDataTask(){
        if(swingDataTask == null) {
            swingDataTask = new SwingDataTask();
            swingDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Error dialog whose OK button gets a FinishActivityClickListener.
     */
    private void showFetchErrorDialog(){
        AlertDialog.Builder alertDialog = Util.showErrorDialogue("Error Message", "Cannot fetch data",activity);
        alertDialog.setPositiveButton("Ok", new FinishActivityClickListener(this));
        alertDialog.show();
    }

    /**
     * Appends the swing number to the base URL, for example "/12" for swing 12, and returns the
     * raw response text.
     */
    private String fetchSwingDataFromServer() {
        String url = Util.GET_SWING_DATA_URL+"/"+swingNumber;
        Log.i(logTag, "URL for get Swing data " +url);
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(url, activity);
    }

    /**
     * The three sensor lists must be parsed first, because buildSwingData inside saveSwingData
     * reads them from the fields.
     */
    private boolean parseAndSaveSwing(JSONObject response) throws JSONException {
        Log.v(logTag, "db handmotion preparing list");
        acclData = parseSensorList(response,"accl");
        gyroData = parseSensorList(response,"gyro");
        gravityData = parseSensorList(response,"gravity");
        return saveSwingData(response);
    }

    /**
     * Maps "accl", "gyro" and "gravity" to their JSON array keys and parses each element with
     * Gson. Any other id, a missing key or a bad element is logged, and the list built so far is
     * returned, possibly empty.
     */
    private ArrayList<SensorDataBean> parseSensorList(JSONObject jsonObject,String id){
        ArrayList<SensorDataBean> sensorDataList = new ArrayList<>();
        try {
            JSONArray acclArray = null;

            switch(id){
                case "accl":acclArray = jsonObject.getJSONArray("accelerometerData");
                    break;
                case "gyro":acclArray = jsonObject.getJSONArray("gyroscopeData");
                    break;
                case "gravity":acclArray = jsonObject.getJSONArray("gravityData");
                    break;
            }


            // An id outside the three cases leaves the array null, so the length call throws into
            // the generic catch and the list comes back empty.
            if(acclArray.length() > 0) {
                for (int i = 0; i < acclArray.length(); i++) {
                    String acclObject = acclArray.getString(i);
                    Gson gson = new Gson();
                    SensorDataBean sensorDataBean = gson.fromJson(acclObject, SensorDataBean.class);
                    sensorDataList.add(sensorDataBean);
                }
            }
        } catch (JSONException e) {
            Log.d(logTag, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }
        return sensorDataList;
    }

    /**
     * Builds the swing record, writes it to the user database and reports whether a row id came
     * back. On success hasRawData becomes true, so later loads come from the database.
     */
    private boolean saveSwingData(JSONObject response) throws JSONException {
        boolean status = true;

        swingData = buildSwingData(response);

        if (!userSwingDataHandler.checkDataBase(app)) {
            app.setUserSwingDataHandler(activity);
            userSwingDataHandler = app.getUserSwingDataHandler();
        }

        // A row id of -1 means the write failed.
        int rowid = userSwingDataHandler.updateSensorData(swingData);
        Log.v(logTag, "db handmotion saveDataIn rowid: " + rowid);

        if(rowid != -1){
            hasRawData = true;
        } else {
            status = false;
        }

        return status;
    }

    /**
     * Copies user, swing number, capture time and the parsed sensor lists into a new record.
     * handType defaults to "L" when the response has none.
     */
    private UserSwingDataBean buildSwingData(JSONObject response) throws JSONException {
        String time = response.getString("timeCaptured");
        String handType = "L";
        // This handType is local and does not change the field set in SwingDataTask.
        if(response.has("handType")){
            handType = response.getString("handType");
            Log.v(logTag, "armTypeFromServer handType: " + handType);
        }

        UserSwingDataBean userSwingDataBean = new UserSwingDataBean();
        userSwingDataBean.setUser(response.getString("userName"));
        userSwingDataBean.setSwingNo(Integer.parseInt(response.getString("swingNo")));
        userSwingDataBean.setHandType(handType);
        userSwingDataBean.setTimeCaptured(time);
        Log.i(logTag, "Time captured  " + time + " for swing " + swingNumber + " , HandType = " + handType);

        userSwingDataBean.setAccelData(acclData);
        userSwingDataBean.setGyroData(gyroData);
        userSwingDataBean.setGravityData(gravityData);

        return userSwingDataBean;
    }

    /**
     * Replays the joint updates up to each start frame after a reset, primary first and then the
     * compare swing, before a new timer starts.
     */
    private void replayAnimation() {
        Log.i(logTag, "replayAnimation");
        for(int i = 0; i < startIndex; i++){
            try {
                primaryAlgorithm.updateJoints();
            } catch (Exception e) {
                Log.d(logTag, Log.getStackTraceString(e));
            }
        }
        // The compare algorithm is fast-forwarded only when a comparison is loaded.
        if(isCompareEnabled)
        for(int i = 0; i < compareStartFrame; i++){
            try {
                compareAlgorithm.updateJoints();
            } catch (Exception e) {
                Log.d(logTag, Log.getStackTraceString(e));
            }
        }
        startAnimationTimer();
    }

    /**
     * Ends playback: clears handMotionFlag, cancels task and timer, drops the timer and asks the
     * UI thread to reset the play image.
     */
    private void stopAnimation() {
        handMotionFlag=false;
        if(animationTask!=null)
            animationTask.cancel();
        if(animationTimer!=null) {
            animationTimer.cancel();
            animationTimer=null;
        }
        // UI changes must run on the main thread, and this may be called from the timer thread.
        activity.runOnUiThread(new ReplayImageResetTask(this));
    }

    /**
     * Cancels a download that has not finished; cancel(true) may interrupt its background thread.
     */
    private void cancelSwingTask() {
        if(swingDataTask != null && swingDataTask.getStatus() != AsyncTask.Status.FINISHED){
            Log.v(logTag, "cancel asyntask " + swingDataTask);
            swingDataTask.cancel(true);
        }
    }

    /**
     * Reads the stored sensor record. Sample swings come from the sample database and also set
     * handedness, club and armSign from the record; user swings come from the user database by
     * account and swing. Any failure is printed, and swingData keeps its previous value.
     */
    private void loadSavedSwing(int swingNo,boolean sampleSwing){
        try {
            if (!userSwingDataHandler.checkDataBase(app)) {
                app.setUserSwingDataHandler(context);
                userSwingDataHandler = app.getUserSwingDataHandler();
            }
            // For sample swings the club is looked up in the sample database by name alone,
            // without an account.
            if(sampleSwing) {
                swingData = sampleDataHandler.retrieveSensorData(defaultEmail,swingNo);
                profileData.put("armType",swingData.getHandType());
                profileData.put("clubName",swingData.getClubName());
                try {
                    clubModel=sampleSwingDataHandler.getParticularClub(swingData.getClubName());
                    Log.v(logTag, "Club Name sample " + clubModel.getClubName()+" clubAngle "+clubModel.getLoftAngle());
                }catch (Exception e){
                    Log.d(logTag,Log.getStackTraceString(e));
                }
                armType = profileData.get("armType");
                armSign = "R".equals(armType) ? +1 : -1;
            }else{
                swingData = userSwingDataHandler.retrieveSensorData(app.getEmailIdSP(), swingNo);
            }



        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stops a pending download so its onPostExecute does not run on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSwingTask();
    }

    /**
     * Looks up the club by name for this account, stores it in clubModel and returns it. On
     * failure it returns null and the field keeps its previous value.
     */
    private ClubModel loadClubModel(String clubName){
        ClubModel clubModel = null;

        Log.v(logTag, "getClubModelFromDB " + clubName);
        try {
            if (!userSwingDataHandler.checkDataBase(app)) {
                app.setUserSwingDataHandler(activity);
                userSwingDataHandler = app.getUserSwingDataHandler();
            }
            this.clubModel = userSwingDataHandler.getParticularClub(app.getEmailIdSP(), clubName);
            clubModel = this.clubModel;
        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }

        return clubModel;
    }


    /**
     * Rebuilds proUsers, preferring the cached JSON both online and offline. Online without a
     * cache it starts ProUserListTask; offline without a cache it shows a network error dialog.
     */
    private void fetchProUsers() {

            if (context != null) {
                // The cache holds the Gson list written by parseProUsersFromServer.
                String ProUserDetailFromSP = app.getProUserDetailFromSP();
                proUsers = new ArrayList<ProUserModel>();

                if (Util.isConnected(context)) {
                    Util.showProgressDialog(context, getResources().getString(R.string.loading));
                    // parseProUsers dismisses the progress dialog shown just above.
                    if(ProUserDetailFromSP!=null){
                        parseProUsers(ProUserDetailFromSP);
                    }
                    else {
                        proUserTask = new ProUserListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_PRO_USER_DETAILS_URL);
                    }
                } else {
                    // Offline, the cached list is still used, so the pro sheet works without a
                    // network.
                    if(ProUserDetailFromSP!=null) {
                        parseProUsers(ProUserDetailFromSP);
                    } else {
                        AlertDialog.Builder alertDialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", context);
                        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new HandMotionDismissListener(this));
                        alertDialog.show();
                    }
                }
            }

    }


    /**
     * Downloads the swing record in the background; on the main thread it sets handedness and
     * club, saves the sensor data and starts playback, or shows an error.
     */
    class SwingDataTask extends AsyncTask<Void, Void, String> {
        private SwingDataTask() {}

        @Override
        protected String doInBackground(Void... params) {
            // If cancelled before the work starts, no request is made.
            return !isCancelled() ? fetchSwingDataFromServer() : null;
        }

        /**
         * A null or empty response and a parse or save failure show the fetch error dialog; an
         * HTTP error code gets Util's error handling; a good response leads to initAlgorithms.
         */
        @Override
        protected void onPostExecute(String jsonData) {
            Log.i(getLogTag(HandMotionActivity.this), "db " + jsonData);
            Util.dismissProgressDialog();
            // Logged twice, once before the checks and once inside.
            if (jsonData != null && !jsonData.isEmpty()) {
                Log.i(getLogTag(HandMotionActivity.this), "db " + jsonData);
                // swingDataTask is cleared only on this branch and in onCancelled.
                if (!Util.isErrorCode(jsonData)) {
                    swingDataTask = null;
                    try {
                        JSONObject response = new JSONObject(jsonData);
                        // Handedness defaults to "L" when the server sends none.
                        handType = "L";
                        if (response.has("handType")) {
                            handType = response.getString("handType");
                            Log.v(getLogTag(HandMotionActivity.this), "armTypeFromServer : " + handType);
                        }
                        // Without "clubName", clubName keeps its previous value, which may be
                        // null.
                        if (response.has("clubName")) {
                            clubName = response.getString("clubName");
                        }
                        profileData.put("armType", handType);
                        profileData.put("clubName", clubName);
                        loadClubModel(clubName);
                        armType = handType;
                        armSign = "R".equals(armType) ? +1 : -1;
                        // Playback starts only after the record has been written, because
                        // initAlgorithms needs the swing data and the club loaded here.
                        if (parseAndSaveSwing(response)) {
                            initAlgorithms();
                        } else {
                            showFetchErrorDialog();
                        }
                    } catch (JSONException e) {
                        Log.d(getLogTag(HandMotionActivity.this), Log.getStackTraceString(e));
                        showFetchErrorDialog();
                    } finally {
                        // Set whether parsing succeeded or failed.
                        swingLoaded = true;
                    }
                } else {
                    Util.httpResponseCodeErrorHandlingDialog(jsonData, getActivity(HandMotionActivity.this));
                }
            } else {
                showFetchErrorDialog();
            }
        }

        /**
         * Any open progress dialog is closed first so only one spinner is shown.
         */
        @Override
        protected void onPreExecute() {
            Util.dismissProgressDialog();
            Util.showProgressDialog(getActivity(HandMotionActivity.this), getResources().getString(R.string.preparingAnimation));
            super.onPreExecute();
        }

        /**
         * Clearing the field lets startSwingDataTask start a new download.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            swingDataTask = null;
        }
    }


    /**
     * Downloads the pro list from the URL given as the first parameter and hands the raw text to
     * parseProUsersFromServer, or to Util's error handling for an HTTP error code.
     */
    class ProUserListTask extends AsyncTask<String, Void, String> {
        private ProUserListTask() {}

        @Override
        protected String doInBackground(String... params) {
            return fetchProUsersInBackground(params);
        }

        @Override
        protected void onPostExecute(String jsonData) {
            handleProUsersResult(jsonData);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        protected String fetchProUsersInBackground(String... params) {
            Log.i("Preferences", "doInBackground");
            return fetchProUserListRaw(params[0]);
        }

        /**
         * The progress dialog from fetchProUsers is closed before the result is checked.
         */
        protected void handleProUsersResult(String jsonRawData) {
            Util.dismissProgressDialog();
            if(!Util.isErrorCode(jsonRawData)) {
                parseProUsersFromServer(jsonRawData);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(jsonRawData,context);
            }
        }
    }
    /**
     * Parses the cached pro list, a top-level JSON array, and appends each entry to proUsers. If
     * any pros exist it opens the pro sheet, or closes it when already open; an empty list shows a
     * snackbar.
     */
    private void parseProUsers(String serverData) {
        Util.dismissProgressDialog();
        try {
            JSONArray jsonArray = new JSONArray(serverData);
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ProUserModel proUserModel  = new ProUserModel();
                    proUserModel.setTitle(jsonObject.getString("title"));
                    proUserModel.setProductId(jsonObject.getString("productId"));
                    proUserModel.setOrderId(jsonObject.getString("orderId"));
                    proUserModel.setPurchaseTime(jsonObject.getLong("purchaseTime"));
                    Log.d(logTag, jsonObject.getString("productId"));
                    proUsers.add(proUserModel);
                }
                // The sheet open state decides between opening and closing, so a second call with
                // the sheet open dismisses it.
                if (!bottomSheet.isSheetShowing()) {
                    playFab.hide();
                    View v = LayoutInflater.from(this).inflate(R.layout.hand_motion_bottom_sheet, bottomSheet, false);
                    bottomSheet.showWithSheetView(v,null,this);
                    footerBar.setVisibility(View.GONE);
                    setupProUserSheet(v);

                } else {
                    bottomSheet.dismissSheet();

                }
            } else {
                Snackbar.make(rootLayout,getResources().getString(R.string.procompare_nodata), Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses the server's "productsPurchased" array into proUsers, caches the list as JSON and
     * opens or closes the pro sheet as parseProUsers does. Null or empty input does nothing.
     */
    private void parseProUsersFromServer(String serverData) {
        Log.v(logTag,"Products"+serverData);
        if(serverData != null && !serverData.isEmpty()) {

            try {
                JSONObject jsonMyObject  = new JSONObject(serverData);

                // The cached copy is read back by parseProUsers using the keys title, productId,
                // orderId and purchaseTime, so it round-trips only if ProUserModel serializes with
                // those key names.
                JSONArray jsonArray = jsonMyObject.getJSONArray("productsPurchased");
                if(jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ProUserModel proUserModel  = new ProUserModel();
                        proUserModel.setTitle(jsonObject.getString("title"));
                        proUserModel.setProductId(jsonObject.getString("productId"));
                        proUserModel.setOrderId(jsonObject.getString("orderId"));
                        proUserModel.setPurchaseTime(jsonObject.getLong("purchaseTime"));
                        proUsers.add(proUserModel);
                    }
                    // Only non-empty lists are cached, so an empty result is fetched again next
                    // time.
                    Gson gson=new Gson();
                    String proUserDataListInfo=gson.toJson(proUsers);

                    app.saveProUserinSP(proUserDataListInfo);



                    if (!bottomSheet.isSheetShowing()) {
                        playFab.hide();
                        View v = LayoutInflater.from(this).inflate(R.layout.hand_motion_bottom_sheet, bottomSheet, false);
                        bottomSheet.showWithSheetView(v,null,this);
                        footerBar.setVisibility(View.GONE);
                        setupProUserSheet(v);

                    } else {
                        bottomSheet.dismissSheet();

                    }
                } else {
                    Snackbar.make(rootLayout,getResources().getString(R.string.procompare_nodata), Snackbar.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }



    private String fetchProUserListRaw(String param) {
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(param,context);
    }

    /**
     * Downloads one pro's swing statistics. The parameters are base URL, product id and club name,
     * joined as base?pro=<id>&clubName=<club>.
     */
    class ProStatsTask extends AsyncTask<String, Void, String> {
        private ProStatsTask() {}

        @Override
        protected String doInBackground(String... params) {
            return fetchProStatsInBackground(params);
        }

        @Override
        protected void onPostExecute(String jsonData) {
            handleProStatsResult(jsonData);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        protected String fetchProStatsInBackground(String... params) {
            Log.i("Preferences", "doInBackground "+params[1]);
            // For example, id "p7" and club "I7" give base?pro=p7&clubName=I7.
            return fetchProStatsRaw(params[0]+"?pro="+params[1]+"&clubName="+params[2]);
        }

        protected void handleProStatsResult(String jsonRawData) {
            Util.dismissProgressDialog();
            if(!Util.isErrorCode(jsonRawData)) {
                parseProStats(jsonRawData);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(jsonRawData,context);
            }
        }
    }

    /**
     * Uses stored pro data for this pro and club when the database has it, otherwise downloads it.
     * Offline with nothing stored, a snackbar reports no swing data.
     */
    private void loadProStats(String productId, String clubName) {

        if (!userSwingDataHandler.checkDataBase(app)) {
            app.setUserSwingDataHandler(activity);
            userSwingDataHandler = app.getUserSwingDataHandler();
        }
            if (context != null) {

                if (Util.isConnected(context)) {
                    try {
                        // The stored-data check uses the proId field and the current club model,
                        // while the request uses the productId and clubName parameters; clubModel
                        // must not be null.
                        if(!userSwingDataHandler.checkProData(proId,clubModel.getClubName())) {

                            Util.showProgressDialog(context, getResources().getString(R.string.loading));

                            proStatsTask = new ProStatsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_SWING_DATA_URL, productId, clubName);
                        }
                        else{
                            showStoredProStats();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Failures in either branch are printed, and no row or comparison is added.
                    try {
                        if (userSwingDataHandler.checkProData(proId, clubModel.getClubName())) {
                            showStoredProStats();
                        } else {
                            Snackbar.make(rootLayout,getResources().getString(R.string.procompare_noswing_data), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

    }

    /**
     * Adds the pro's row to the stats table, then loads the pro's sensor data and starts the
     * comparison.
     */
    private void showStoredProStats() {
        try {
          addStatsRow(userSwingDataHandler.retrieveProStatisticsData(proId,clubModel.getClubName()),proName,true);
            loadProStatsForId(proId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the downloaded pro statistics, reads them back for the table row and starts the
     * comparison.
     */
    private void parseProStats(String serverData) {
        Log.v(logTag,"Products after"+serverData);
        if(serverData != null && !serverData.isEmpty()) {

            try {
                JSONObject jsonMyObject  = new JSONObject(serverData);

                JSONObject proData = jsonMyObject.getJSONObject("proData");
                // An empty "proData" object shows the no-swing-data snackbar.
                if(proData.length() > 0) {
                    Gson gson = new Gson();
                    ProStatsModel proStatsModel = gson.fromJson(proData.toString(),ProStatsModel.class);

                    try {
                        if (!userSwingDataHandler.checkDataBase(app)) {
                            app.setUserSwingDataHandler(activity);
                            userSwingDataHandler = app.getUserSwingDataHandler();
                        }
                        userSwingDataHandler.saveProData(proStatsModel);

                        addStatsRow(userSwingDataHandler.retrieveProStatisticsData(proStatsModel.getProductId(),clubModel.getClubName()),proName,true);
                        loadProStatsForId(proStatsModel.getProductId());


                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(rootLayout,getResources().getString(R.string.procompare_noswing_data), Snackbar.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private String fetchProStatsRaw(String param) {
        Log.d(logTag,"URL "+param);
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(param,context);
    }


    /**
     * Sets the layout height in raw pixels.
     */
    public void updateLayoutHeight(int height, LinearLayout linear_main ){

        ViewGroup.LayoutParams params = linear_main.getLayoutParams();
        params.height = height;
        linear_main.setLayoutParams(params);
    }

    /**
     * On API 21 and above the drawable is loaded with the current theme.
     */
    private Drawable getDrawableCompat(Resources res, int drawableResId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return res.getDrawable(drawableResId, context.getTheme());
        else
            return res.getDrawable(drawableResId);
    }




    /**
     * Toggles the graph sheet, then presses the play button in code, which pauses, resumes or
     * replays according to the current state.
     */
    public void showStatsLayout(View v) {
        Util.sendGoogleAnalyticsEventTrackerInfo(activity,"Put Graph","Clicked","Arrow Clicked");

        toggleStatsSheet();
        onClickAnimFab(null);

    }


    /**
     * Loads the pro swing into a second algorithm and restarts both swings from their start
     * frames. Playback is first put into the replay-pending state so the closing onClickAnimFab
     * call takes its reset branch.
     */
    private void loadProStatsForId(String productId) {

        // When nothing is pending and playback is running, the inner call pauses it through the
        // animating branch, then the flags mark a replay as pending.
        if(!isReplaying) {
            if (isAnimating) {
                onClickAnimFab(null);
            }
            isAnimating = false;
            isReplaying = true;
        }

        // Set before the pro data is read, so it stays true even if that read fails.
        isCompareEnabled = true;
        try{
            proSwingData = userSwingDataHandler.retrieveProSensorData(productId, clubModel.getClubName());
            Log.v(logTag, "proUsrSWingaccel"+proSwingData.getAccelData());

        }catch (Exception e){
            e.printStackTrace();
        }

        // The compare algorithm uses a no-op listener, so only the primary algorithm reports
        // through HandMotionListener.
        NoOpHandMotionListener noOpHandMotionListener = new NoOpHandMotionListener(this);

        compareAlgorithm=new JpctAlgorithm(noOpHandMotionListener,proSwingData,clubModel);
        compareAlgorithm.setProfileData(profileData);
        compareAlgorithm.initJoints();
        // Its start, top and stop indices drive compareFrame and the marker colors in
        // addMarkerCube.
        compareStartFrame = compareAlgorithm.initData(swingNumber);
        compareTopIndex = compareAlgorithm.getTopIndex();
        compareStopIndex = compareAlgorithm.getStopIndex();
        // isReplaying is true here, so this call resets both algorithms and the skeleton and then
        // replays.
        onClickAnimFab(null);
    }



    /**
     * Toggles the comparison sheet; opening hides the play button and footer and fills the stats
     * grid from statsRows.
     */
    public void showStatsCompareBottomSheet(){
        if (!bottomSheet.isSheetShowing()) {

            playFab.hide();
            footerBar.setVisibility(View.GONE);

            View v = LayoutInflater.from(this).inflate(R.layout.compare_stats_bottom_sheet, bottomSheet, false);

            bottomSheet.showWithSheetView(v,null,this);
            footerBar.setVisibility(View.GONE);
            showCompareStatsUI(v);
        }

        else {
            bottomSheet.dismissSheet();
        }
    }




    /**
     * Fills the stats grid from statsRows and wires the hide button to SheetDismissClickListener.
     */
    public void showCompareStatsUI(View view){

        statsRecycler = (RecyclerView) view.findViewById(R.id.stats_recycler_view);
        // Five columns match the five cells that buildStatsRows and addStatsRow add per row.
        statsLayoutManager = new GridLayoutManager(this, 5);
        hideButton=(Button)view.findViewById(R.id.hide_btn);
        statsRecycler.setLayoutManager(statsLayoutManager);
        statsAdapter = new ProComapreStatsAdapter(context,statsRows);
        statsRecycler.setAdapter(statsAdapter);
        hideButton.setOnClickListener(new SheetDismissClickListener(this));
    }


    /**
     * Flips the arrow icon on every state change, whatever the new state, and only once the graph
     * sheet has set arrowIcon.
     */
    @Override
    public void onSheetStateChanged(BottomSheetLayout.State state) {
        Log.v(logTag, "onSheetStateChanged");
        if(arrowIcon!=null){
            if(arrowExpanded) {
                arrowIcon.setImageDrawable(getDrawableCompat(getResources(), R.drawable.expand_more));
                arrowExpanded=false;

            } else {
                arrowIcon.setImageDrawable(getDrawableCompat(getResources(), R.drawable.expand_less));
                arrowExpanded=true;


            }
        }

    }

    /**
     * Shows the play button and footer again after any sheet closes.
     */
    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
            playFab.show();
            footerBar.setVisibility(View.VISIBLE);
            if (hasCompareData && statsRows.size() > 10) {
                footerBar.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Checked means side view (0) and unchecked means front view (1). It updates the label, turns
     * the camera a quarter turn toward the dominant side for the side view and re-aims it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.v(logTag, "onCheckedChanged " + isChecked);
        // Must be set before adjustCamera, which picks the target from this value.
        cameraSide = isChecked?0:1;
        String autoText = isChecked ? getString(R.string.side_view) : getString(R.string.front_view);

        if(cameraController!=null){
            // The controller is null only if this runs before onCreate built it.
            cameraController.cameraAngle = cameraSide == 0 ? armSign * JpctUtil.DEG90RAD : 0;
        }

        viewToggle.setText(autoText);

        renderer.adjustCamera(cameraSide);
    }
}
