/*
 * Shows a golf score card split into three tabs, each covering one third of the course's holes,
 * with a ViewPager of ScoreCardFragment pages behind them. The intent's navigationIdentifier picks
 * the source. For "CurrentScoreCard" the course arrives as JSON and the card is built from the
 * application's per-hole stroke counts. Otherwise a finished ScoreCardModel arrives as JSON, or
 * the literal "No Data Available". computeSectionBounds must run before buildScoreCard and
 * setupPager, because both read the section sizes it sets, and when there is nothing to show the
 * tabs and pager are replaced by a message.
 */
package com.pellevel.golf.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.fragment.ScoreCardFragment;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.ScoreCardModel;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Class that displays user's score card.
 */
public class ScoreCardActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Used both as the log tag and as the screen name given to the analytics helper.
     */
    private String tag = ScoreCardActivity.class.getSimpleName();
    /**
     * Argument key under which each page fragment receives its section type.
     */
    private static final String SCORECARD_TYPE = "fragmentType";
    private CourseDataModel courseData; // Data to denote course being played
    private String courseDataJson;
    private int holeCount;
    private String typeOne;
    private String typeTwo;
    private String typeThree;
    private TabLayout tabLayout;
    private ScoreCardModel scoreCard;
    private ViewPager viewPager;
    private PellevelApplication app;
    private String titleOne;
    private String titleTwo;
    private String titleThree;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    private List<HoleDataModel> firstHoles;
    private List<HoleDataModel> secondHoles;
    private List<HoleDataModel> thirdHoles;
    /**
     * Set by computeSectionBounds. The section ends act as exclusive list indices in
     * buildScoreCard and as inclusive 1-based hole numbers in the tab titles.
     */
    private int sectionSize;
    private int secondSectionEnd;
    private int thirdSectionEnd;

    /**
     * setup method to load course data from intent
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.score_card);

        app = ((PellevelApplication) this.getApplication());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Util.sendGoogleAnalyticsTrackerInfo(ScoreCardActivity.this, tag);

        Log.d(tag, "on create called");

        tabLayout = (TabLayout) findViewById(R.id.stabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_available_layout);
        noDataText = (TextView) findViewById(R.id.no_data_available);

        typeOne = getString(R.string.fragmentTypeOne);
        typeTwo = getString(R.string.fragmentTypeTwo);
        typeThree = getString(R.string.fragmentTypeThree);

        // Any identifier other than CurrentScoreCard is treated as a saved card from history.
        if (getIntent().getStringExtra("navigationIdentifier").equals("CurrentScoreCard")) {
            if(getIntent().getExtras() != null) {
                if (getIntent().hasExtra("courseDataModel")) {
                    courseDataJson = getIntent().getStringExtra("courseDataModel");
                    Gson gson = new Gson();
                    courseData = gson.fromJson(courseDataJson, CourseDataModel.class);
                    // The bounds must exist before buildScoreCard slices the hole list by them.
                    computeSectionBounds();
                    buildScoreCard();
                    //check if no shots are available for current game.
                    if (getScoreCardModel().getTotalStrokes() == 0) {
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("No Shots are taken for current game");
                    } else {
                        // Recomputes from the same intent and course data, so the bounds match
                        // those already set.
                        computeSectionBounds();
                        setupPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setOnTabSelectedListener(ScoreCardActivity.this);
                    }
                }
            }
        } else {
            if (getIntent().getExtras() != null) {
                // The literal "No Data Available" is checked in place of JSON; any other value is
                // parsed as a ScoreCardModel.
                if (getIntent().getStringExtra("ScoreCardModel").equals("No Data Available")) {
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("No Shots were taken for this game");
                } else {
                    String scoreCardString;
                    scoreCardString = getIntent().getStringExtra("ScoreCardModel");
                    Gson gson = new Gson();
                    setScoreCardModel(gson.fromJson(scoreCardString, ScoreCardModel.class));
                    // On this path courseData stays null, so computeSectionBounds takes the count
                    // from the holeCount extra.
                    computeSectionBounds();
                    setupPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setOnTabSelectedListener(ScoreCardActivity.this);
                }
            }
        }
    }

    /**
     * holeCount only changes when the intent has extras, and the holeCount extra wins over the
     * course data. Integer division drops any remainder. 18 holes give sections of 6 ending at 12
     * and 18, and 9 holes give 3, 6 and 9. 10 holes also give 3, 6 and 9, leaving hole 10 outside
     * every tab.
     */
    private void computeSectionBounds() {

        if(getIntent().getExtras() != null){
            if(getIntent().hasExtra("holeCount")) {
                holeCount = getIntent().getIntExtra("holeCount", 0);
            } else {
                holeCount = courseData.getHole_count();
            }
        }
        sectionSize = holeCount / 3;
        secondSectionEnd = sectionSize * 2;
        thirdSectionEnd = sectionSize * 3;
    }

    /**
     * Replaces the current card with a new empty model.
     */
    private void resetScoreCard() {
        scoreCard = new ScoreCardModel();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page whose index matches the tapped tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the activity; the item is still passed to the superclass
                // afterwards.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * setup ViewPager
     * @param viewPager
     */
    private void setupPager(ViewPager viewPager) {
        // The three pages are added in order before the adapter is attached, so the pager sees a
        // count of three from the start.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Titles use 1-based hole numbers, so with 18 holes the ranges are 1 to 6, 7 to 12 and 13
        // to 18; all three use the same format string.
        titleOne = getString(R.string.fragmentTypeOneTitle, 1, sectionSize);
        titleTwo = getString(R.string.fragmentTypeOneTitle, (sectionSize+1), secondSectionEnd);
        titleThree = getString(R.string.fragmentTypeOneTitle, (secondSectionEnd+1), thirdSectionEnd);
        adapter.addFragment(createFragment(typeOne), titleOne);
        adapter.addFragment(createFragment(typeTwo), titleTwo);
        adapter.addFragment(createFragment(typeThree), titleThree);
        viewPager.setAdapter(adapter);
    }

    private ScoreCardFragment createFragment(String type) {
        ScoreCardFragment scoreCardFragment = new ScoreCardFragment();
        Bundle args = new Bundle();
        args.putString(SCORECARD_TYPE, type);
        // Every page gets the full hole count next to its type, not its own section size.
        args.putInt("holeCount", holeCount);
        scoreCardFragment.setArguments(args);

        return scoreCardFragment;
    }

    /**
     * override this method to log message on resume
     */
    @Override
    protected void onResume() {
        Log.d(tag, "on resume called");
        super.onResume();
    }

    /**
     * This class is used to show ViewPager in ScoreCardActivity
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: index i of titles is the tab label for fragment i, and addFragment is
         * the only place that grows them, keeping them in step.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * build user score card by populating strokescount using user shot information.
     */
    void buildScoreCard() {

        // subList returns views backed by courseHoles rather than copies, and it throws if the
        // course lists fewer than thirdSectionEnd holes.
        ArrayList<HoleDataModel> courseHoles = courseData.getHoles();
        firstHoles = courseHoles.subList(0, sectionSize);
        secondHoles = courseHoles.subList(sectionSize, secondSectionEnd);
        thirdHoles = courseHoles.subList(secondSectionEnd, thirdSectionEnd);
        // The gender on the card and the handicap below both come from the stored profile.
        ProfileModel profile = Util.getProfileModelFromPrefs(this);
        ScoreCardModel scoreCard = new ScoreCardModel();
        scoreCard.setScoreCardFirstHoleData(firstHoles);
        scoreCard.setScoreCardSecondHoleData(secondHoles);
        scoreCard.setScoreCardThirdHoleData(thirdHoles);
        scoreCard.setGenderType(profile.getGender());

        ArrayList<Integer> holeStrokes = new ArrayList<Integer>();
        // Keyed by hole number, so the map runs in ascending hole order whatever order the course
        // lists them in. A repeated hole number keeps only the last count in the map, while every
        // occurrence adds to the total.
        TreeMap<Integer, Integer> intStrokes = new TreeMap<Integer, Integer>();
        Integer totalStrokes = 0;
        Integer holeNum;
        // Every hole in the course is counted, including any that fall past the last section.
        for(HoleDataModel hole : courseHoles){
            holeNum = hole.getHole_num();
            Integer hole_score = app.getStrokeCountForHole(holeNum);
            holeStrokes.add(hole_score);
            intStrokes.put(hole.getHole_num(), hole_score);
            totalStrokes += hole_score;
        }
        scoreCard.setStrokesCount(intStrokes);
        int handicap = profile.getHandicap();
        int score;
        // Calculate real score (adjust with handicap value)
        if (handicap != -1) {
            // A handicap of -1 skips the adjustment. For example, 84 strokes with handicap 12
            // score 72, while 5 strokes with handicap 10 give -5, which the clamp below raises to
            // 0.
            score = totalStrokes - handicap;
        } else {
            score = totalStrokes;
        }
        // Score cannot be negative
        if (score < 0)  {
            score = 0;
        }
        scoreCard.setTotalScore(score);
        // Total strokes keep the raw count and only the score is adjusted and clamped. onCreate
        // tests this stroke total to decide whether to show the tabs.
        scoreCard.setTotalStrokes(totalStrokes);
        setScoreCardModel(scoreCard);
    }

    public void setScoreCardModel(ScoreCardModel scoreCard) {
        this.scoreCard = scoreCard;
    }

    public ScoreCardModel getScoreCardModel() { return this.scoreCard; }
}
