/*
 * Lets the user pick a scale for launcher icons and previews it by scaling a fixed launcher
 * bitmap. The "isDrawerText" intent extra chooses whether the drawer icons or the home-screen
 * icons are edited. onCreate loads the stored size, then setupSeekBar reapplies it after widening
 * the bar's range and attaches a change listener, which snaps the value to tens and writes it
 * straight to AppPreferences. Each stored scale is a pair: an override that is -1 while the
 * default 100% is in use, and a size percentage. Leaving by the home button, pausing or destroying
 * reloads the launcher's device profile and raises LauncherFlags.iconSizeChanged.
 */
package com.android.launcher3.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

public class ActivityIconSize extends BaseActivity implements View.OnClickListener {

    private ImageView iconPreview;
    private SeekBar sizeSeekBar;
    private TextView percentageView;
    /**
     * Set once from the intent extra; it selects the drawer or home-screen preference pair for
     * every read and write on this screen.
     */
    private boolean isDrawerText = false;
    /**
     * Unscaled source for the preview; every preview rescales this same bitmap rather than the
     * previous preview.
     */
    private Bitmap icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_icon_size);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        // A missing intent or missing extras leaves the default false, so the home-screen icon
        // settings are edited.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                isDrawerText = getIntent().getExtras().getBoolean("isDrawerText");
            }
        }

        iconPreview = (ImageView) findViewById(R.id.image_size);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
        percentageView = (TextView) findViewById(R.id.percentage);
        Button defaultButton = (Button) findViewById(R.id.default_button);
        defaultButton.setOnClickListener(this);

        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_home);

        // The label shows the raw override, -1 included, but setupSeekBar rewrites both label and
        // progress before the screen is drawn, so this text does not stay.
        if (isDrawerText) {
            percentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readDrawerIconOverride(this) + "%");
            sizeSeekBar.setProgress(AppPreferences.readDrawerIconSize(this));
        } else {
            percentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readIconOverride(this) + "%");
            sizeSeekBar.setProgress(AppPreferences.readIconSize(this));
        }

        // A stored size of 0 or less is shown as the default 100% on the bar and in the preview;
        // nothing is written to preferences here.
        if (sizeSeekBar.getProgress() <= 0) {
            sizeSeekBar.setProgress(100);
            iconPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(100), iconSizeFor(100)));
        } else {
            sizeSeekBar.setProgress(sizeSeekBar.getProgress());
            iconPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(sizeSeekBar.getProgress()), iconSizeFor(sizeSeekBar.getProgress())));
        }


        // No listener is attached yet, so none of the setProgress calls above write to
        // preferences.
        setupSeekBar(sizeSeekBar, iconPreview, percentageView, this, isDrawerText);
    }

    /**
     * Styles the bar, sets its range to 0–140, re-reads the stored scale, draws the preview, and
     * only then installs the listener that persists changes. The isDrawerText parameter shadows
     * the field and carries the same value.
     */
    private void setupSeekBar(final SeekBar mSeekBar, final ImageView mPreview, final TextView mPercentageView, final Context context, final Boolean isDrawerText) {

        mSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY));
        mSeekBar.getThumb().setColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        mSeekBar.incrementProgressBy(10);
        // The maximum is set before the progress is reapplied below, because setProgress clamps to
        // the current maximum; a stored value above the maximum in effect during onCreate is
        // restored here.
        mSeekBar.setMax(140);

        // An override of -1 means the default size (100%) is in use
        if (isDrawerText) {
            if (AppPreferences.readDrawerIconOverride(context) == -1) {
                if (AppPreferences.readDrawerIconOverride(context) == -1) {
                    mSeekBar.setProgress(100);
                    mPercentageView.setText(getString(R.string.percentage) + " 100%");
                }
            } else {
                mSeekBar.setProgress(AppPreferences.readDrawerIconSize(context));
                mPercentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readDrawerIconSize(context) + "%");
            }
        } else {
            if (AppPreferences.readIconOverride(context) == -1) {
                if (AppPreferences.readIconOverride(context) == -1) {
                    mSeekBar.setProgress(100);
                    mPercentageView.setText(getString(R.string.percentage) + " 100%");
                }
            } else {
                mSeekBar.setProgress(AppPreferences.readIconSize(context));
                mPercentageView.setText(getString(R.string.percentage) + " " + AppPreferences.readIconSize(context) + "%");
            }
        }

        // Maps a progress of 0 or less to 100 so the preview is never scaled to zero pixels.
        if (mSeekBar.getProgress() <= 0) {
            mSeekBar.setProgress(100);
            mPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(100), iconSizeFor(100)));
        } else {
            mSeekBar.setProgress(mSeekBar.getProgress());
            mPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(mSeekBar.getProgress()), iconSizeFor(mSeekBar.getProgress())));
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Snap the value to steps of 10
                int roundedValue = progress / 10;
                // Integer division truncates, so 57 / 10 = 5 gives 50 and 9 gives 0; the bar
                // itself keeps its unsnapped position.
                progress = roundedValue * 10;

                if (isDrawerText) {
                    // A snapped 0 stores the default (override -1, size 100) instead of a zero
                    // size, and the label and preview show that 100%.
                    if (progress <= 0) {
                        mPercentageView.setText(getString(R.string.percentage) + " 100%");
                        AppPreferences.writeDrawerIconOverride(context, -1);
                        AppPreferences.writeDrawerIconSize(context, 100);
                        mPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(100), iconSizeFor(100)));
                    } else {
                        mPercentageView.setText(getString(R.string.percentage) + " " + progress + "%");
                        // A nonzero choice stores the percentage as both override and size, which
                        // replaces any earlier -1 default flag.
                        AppPreferences.writeDrawerIconOverride(context, progress);
                        AppPreferences.writeDrawerIconSize(context, progress);
                        mPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(progress), iconSizeFor(progress)));
                    }
                } else {
                    if (progress <= 0) {
                        mPercentageView.setText(getString(R.string.percentage) + " 100%");
                        AppPreferences.writeIconOverride(context, -1);
                        AppPreferences.writeIconSize(context, 100);
                        mPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(100), iconSizeFor(100)));
                    } else {
                        mPercentageView.setText(getString(R.string.percentage) + " " + progress + "%");
                        AppPreferences.writeIconOverride(context, progress);
                        AppPreferences.writeIconSize(context, progress);
                        mPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(progress), iconSizeFor(progress)));
                    }
                }
                // Runs on every change, including each step of a drag, so the launcher's device
                // profile is reloaded while the user is still sliding.
                Launcher.getInstance().getDeviceProfile().reload(getApplicationContext());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reloads once more when the drag ends, after the last snapped value has been
                // written.
                Launcher.getInstance().getDeviceProfile().reload(getApplicationContext());
            }
        });
    }


    /**
     * Converts a percentage to pixels against the device profile's icon size, truncating toward
     * zero; with an iconSizePx of 48, a value of 130 gives 62.4 and so 62.
     */
    private int iconSizeFor(int iconPercentage) {
        return (int) ((iconPercentage / 100.0) * (Launcher.getInstance().getDeviceProfile().iconSizePx));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.default_button) {

            // Fires the change listener only if the progress was not already 100; the -1 default
            // flag is written after it, so the listener's override of 100 does not stay.
            sizeSeekBar.setProgress(100);

            if (isDrawerText) {
                AppPreferences.writeDrawerIconOverride(this, -1);
            } else {
                AppPreferences.writeIconOverride(this, -1);
            }

            // Reads the bar rather than a constant, which gives 100 after the setProgress above.
            percentageView.setText(getString(R.string.percentage) + " " + sizeSeekBar.getProgress() + "%");

            // The preview is redrawn directly, so it is correct even when the progress was already
            // 100 and the listener did not run.
            iconPreview.setImageBitmap(UiUtils.scaleBitmap(icon, iconSizeFor(sizeSeekBar.getProgress()), iconSizeFor(sizeSeekBar.getProgress())));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation reloads the profile, marks the icon size as changed and closes with no
            // transition animation.
            Launcher.getInstance().getDeviceProfile().reload(this);
            finish();
            LauncherFlags.iconSizeChanged = true;

            overridePendingTransition(0, 0);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also runs after finish() from up navigation, so the reload and flag happen again; this
        // covers leaving by back or by switching apps.
        Launcher.getInstance().getDeviceProfile().reload(this);
        LauncherFlags.iconSizeChanged = true;
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy repeats the reload and flag a further time.
        Launcher.getInstance().getDeviceProfile().reload(this);
        LauncherFlags.iconSizeChanged = true;

    }
}
