/*
 * Lets the user pick a text-size percentage for either the drawer or the home-screen labels,
 * chosen by the "isDrawerText" intent extra. It previews the choice on an EditText sized from the
 * launcher's base icon text size. onCreate shows the stored value, then setupSeekBar sets the
 * range to 0–200, reapplies the stored value and attaches a listener. That listener writes each
 * change to AppPreferences as an override and size pair, with an override of -1 standing for the
 * default 100%. The device profile is reloaded and LauncherFlags.textSizeChanged raised only on
 * home-up, pause and destroy, not on each change.
 */
package com.android.launcher3.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

public class ActivityText extends BaseActivity implements View.OnClickListener {

    private TextView percentageView;
    private EditText textPreview;
    private SeekBar sizeSeekBar;
    /**
     * Set once from the intent extra; it selects the drawer or home-screen text preferences for
     * every read and write on this screen.
     */
    private boolean isDrawerText = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        // Without an intent or extras the flag stays false, so the home-screen text settings are
        // edited.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                isDrawerText = getIntent().getExtras().getBoolean("isDrawerText");
            }
        }

        textPreview = (EditText) findViewById(R.id.editText);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
        percentageView = (TextView) findViewById(R.id.percentage);
        Button defaultButton = (Button) findViewById(R.id.default_button);
        defaultButton.setOnClickListener(this);

        // The label here shows the raw override, -1 included, but setupSeekBar replaces the label,
        // preview size and progress before the screen is drawn.
        if (isDrawerText) {
            percentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readDrawerTextOverride(this) + "%");
            textPreview.setTextSize(textSizeFor(AppPreferences.readDrawerTextSize(this)));
            sizeSeekBar.setProgress(AppPreferences.readDrawerTextSize(this));
        } else {
            percentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readTextOverride(this) + "%");
            textPreview.setTextSize(textSizeFor(AppPreferences.readTextSize(this)));
            sizeSeekBar.setProgress(AppPreferences.readTextSize(this));
        }

        // Keep the soft keyboard from opening for the preview text
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            textPreview.setShowSoftInputOnFocus(false);
        } else {
            // setShowSoftInputOnFocus exists only from Lollipop on, so older versions make the
            // text selectable instead.
            textPreview.setTextIsSelectable(true);
        }


        // The listener is installed at the end of setupSeekBar, so the setProgress calls made
        // before it store nothing.
        setupSeekBar(sizeSeekBar, textPreview, percentageView, this, isDrawerText);

    }

    /**
     * Styles the bar, sets its range and restores the stored scale. Values move in steps of 1 with
     * no snapping, unlike the icon screen's tens.
     */
    private void setupSeekBar(final SeekBar mSeekBar, final EditText mPreview, final TextView mPercentageView, final Context context, final Boolean isDrawerText) {

        mSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY));
        mSeekBar.getThumb().setColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        mSeekBar.incrementProgressBy(1);
        // The maximum is set before the stored size is reapplied below, because setProgress clamps
        // to the current maximum; a stored 180 survives here.
        mSeekBar.setMax(200);

        // An override of -1 means the default size (100%) is in use
        if (isDrawerText) {
            if (AppPreferences.readDrawerTextOverride(context) == -1) {
                if (AppPreferences.readDrawerTextOverride(context) == -1) {
                    mSeekBar.setProgress(100);
                    mPercentageView.setText(getString(R.string.percentage) + " 100%");
                    mPreview.setTextSize(textSizeFor(100));
                }
            } else {
                mSeekBar.setProgress(AppPreferences.readDrawerTextSize(context));
                mPercentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readDrawerTextSize(context) + "%");
                mPreview.setTextSize(textSizeFor(AppPreferences.readDrawerTextSize(context)));
            }
        } else {
            if (AppPreferences.readTextOverride(context) == -1) {
                if (AppPreferences.readTextOverride(context) == -1) {
                    mSeekBar.setProgress(100);
                    mPercentageView.setText(getString(R.string.percentage) + " 100%");
                    mPreview.setTextSize(textSizeFor(100));
                }
            } else {
                mSeekBar.setProgress(AppPreferences.readTextSize(context));
                mPercentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readTextSize(context) + "%");
                mPreview.setTextSize(textSizeFor(AppPreferences.readTextSize(context)));
            }
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The raw progress is stored unrounded, so any value from 1 to 200 can be saved.
                if (isDrawerText) {
                    // A progress of 0 stores the default (override -1, size 100), and the label
                    // and preview show that 100%.
                    if (progress <= 0) {
                        mPercentageView.setText(getString(R.string.percentage) + " 100%");
                        mPreview.setTextSize(textSizeFor(100));
                        AppPreferences.writeDrawerTextOverride(context, -1);
                        AppPreferences.writeDrawerTextSize(context, 100);
                    } else {
                        mPercentageView.setText(getString(R.string.percentage) + " " + progress + "%");
                        mPreview.setTextSize(textSizeFor(progress));
                        // Writing the percentage as the override replaces any earlier -1 default
                        // flag.
                        AppPreferences.writeDrawerTextOverride(context, progress);
                        AppPreferences.writeDrawerTextSize(context, progress);
                    }
                } else {
                    if (progress <= 0) {
                        mPercentageView.setText(getString(R.string.percentage) + " 100%");
                        mPreview.setTextSize(textSizeFor(100));
                        AppPreferences.writeTextOverride(context, -1);
                        AppPreferences.writeTextSize(context, 100);
                    } else {
                        mPercentageView.setText(getString(R.string.percentage) + " " + progress + "%");
                        mPreview.setTextSize(textSizeFor(progress));
                        AppPreferences.writeTextOverride(context, progress);
                        AppPreferences.writeTextSize(context, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Scales the base profile's iconTextSize by the percentage in double precision, then narrows
     * it to float; with an iconTextSize of 14, a value of 150 gives 21.0. setTextSize(float) reads
     * the result as scaled pixels.
     */
    private float textSizeFor(int iconPercentage) {
        return (float) ((Launcher.getLauncher(Launcher.getInstance()).getDeviceProfile().baseProfile.iconTextSize) * (iconPercentage / 100.0));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.default_button) {

            // The listener ignores fromUser, so if the progress changes it writes 100 as the
            // override; the -1 default flag is written after it.
            sizeSeekBar.setProgress(100);

            if (isDrawerText) {
                AppPreferences.writeDrawerTextOverride(this, -1);
            } else {
                AppPreferences.writeTextOverride(this, -1);
            }

            // The label is taken from the bar, which is 100 after the setProgress above.
            percentageView.setText(getString(R.string.percentage) + " " + sizeSeekBar.getProgress() + "%");

            // The preview is reset directly, so it is correct even when the progress was already
            // 100 and no listener call ran.
            textPreview.setTextSize(textSizeFor(100));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation reloads the launcher's device profile so the new text size reaches it,
            // flags the change and closes with no transition animation.
            Launcher.getLauncher(Launcher.getInstance()).getDeviceProfile().reload(this);
            finish();
            LauncherFlags.textSizeChanged = true;

            overridePendingTransition(0, 0);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also runs after finish() from up navigation, so the reload and flag happen again; this
        // covers leaving by back or by switching apps.
        Launcher.getLauncher(Launcher.getInstance()).getDeviceProfile().reload(this);
        LauncherFlags.textSizeChanged = true;
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy repeats the reload and flag a further time.
        Launcher.getLauncher(Launcher.getInstance()).getDeviceProfile().reload(this);
        LauncherFlags.textSizeChanged = true;

    }
}
