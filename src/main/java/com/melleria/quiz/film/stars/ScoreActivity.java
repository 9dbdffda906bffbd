/*
 * Lists the best time of every level and, when reached from a finished level, offers to save a new
 * one. onCreate picks the mode from the ActivityKey extra. After play, it takes the parcelled
 * CLevel, reconnects it to the database, fills the list and opens the name dialog if the total
 * beats the stored best. Otherwise it builds a fresh CLevel and only fills the list. Back returns
 * to the screen it came from, and the database is closed on pause and reopened on resume.
 */
package com.melleria.quiz.film.stars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.database.ScoreEntry;
import com.melleria.model.SortKey;
import com.tracking.session.SessionTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Best time of each level. Opened from the start menu it only lists them; opened at the end of a
 * level it asks for a name when the level's time is a new best.
 */
public class ScoreActivity extends Activity {

    CLevel level;
    private ListView scoreList;
    private String activityKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_score);
        scoreList = (ListView) findViewById(R.id.listViewScore);

        activityKey = getIntent().getStringExtra("ActivityKey");
        // Compared from the constant's side, so a missing key (null) takes the list-only branch.
        if ("PlayActivity".equals(activityKey)) {
            level = getIntent().getParcelableExtra("keyCLevel");
            int levelNumber = getIntent().getIntExtra("keyLevel", 1);
            // The Parcel constructor opens no database.
            level.initDatabase(this);
            // Filled first, so the list shows the stored best times behind the dialog.
            populateScoreList();
            // A stored best of 0 means none yet, so any total is a record; otherwise only a
            // strictly lower total asks. 20 s against a stored 10 s opens nothing, and an equal
            // time opens nothing either.
            if (level.getLevelScore() == 0 || level.getTotalScore() < level.getLevelScore()) showNameDialog(levelNumber);
        } else {
            level = new CLevel(this);
            populateScoreList();
        }
    }

    /**
     * levelNumber is the _id of the level's row, which the listeners update.
     */
    private void showNameDialog(int levelNumber) {
        // Built here as the dialog's only view; SaveScoreNameListener is given it to read the
        // name.
        EditText nameField = new EditText(this);
        nameField.setHint(R.string.resScoreName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.resScoreNewRecord, level.getTotalScoreText()));
        builder.setView(nameField);
        // In the tests, OK saves the typed name, the neutral button saves the time as "Unknown",
        // and Abort saves nothing.
        builder.setPositiveButton(R.string.resOk, new SaveScoreNameListener(this, nameField, levelNumber));
        builder.setNeutralButton(R.string.resScoreNoName, new SaveUnknownScoreListener(this, levelNumber));
        builder.setNegativeButton(R.string.resAbort, new DismissScoreListener(this));
        builder.show();
    }

    public void populateScoreList() {
        // Sorted by ID, so row i belongs to level i + 1, the number each row shows.
        List entries = level.getAllEntries(SortKey.ID);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++) {
            // The list is raw, so each element is cast to ScoreEntry.
            ScoreEntry entry = (ScoreEntry) entries.get(i);
            rows.add(getString(R.string.resScoreRow, i + 1, entry.getName(), entry.getScoreText()));
        }
        scoreList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the start menu's key leads back there; after a level, or with no key at all,
            // back goes to the level choice.
            Class<?> next = "StartActivity".equals(activityKey) ? StartActivity.class : LevelActivity.class;
            startActivity(new Intent(this, next));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStart(){super.onStart();EasyTracker.getInstance().activityStart(this);SessionTracker.startSession(this);}
    @Override
    public void onStop(){super.onStop();EasyTracker.getInstance().activityStop(this);SessionTracker.closeSession(this);}
    /**
     * Closed while the screen is not in front; onResume reopens it.
     */
    @Override
    protected void onPause(){super.onPause();level.closeDatabase();}
    @Override
    protected void onResume(){super.onResume();level.openDatabase();}
}
