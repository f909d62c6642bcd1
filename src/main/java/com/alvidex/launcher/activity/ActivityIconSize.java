/*
 * Lets the user set an icon scale percentage, for drawer icons or for the other set of icons, and
 * saves it at once. onCreate reads the stored size, sets the slider and shows a preview of the
 * launcher's own icon scaled to that percentage of the device profile's icon size. setupSeekBar
 * then reapplies the slider value, giving an override of -1 a default of 100%. It also attaches a
 * listener that saves each snapped value and redraws the preview. The default button restores 100%
 * with the -1 marker, and leaving the screen reloads the running launcher's profile so the new
 * size takes effect.
 */
package com.alvidex.launcher.activity;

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

import unnamed.BaseActivity;
import unnamed.LauncherUtils;
import unnamed.LauncherPrefs;
import unnamed.ResourceUtils;

public class ActivityIconSize extends BaseActivity implements View.OnClickListener {
    private ImageView previewView;
    private TextView percentageView;
    private SeekBar seekBar;
    /**
     * Decoded once in onCreate and never changed; every preview scales this same bitmap, so it
     * must be set before setupSeekBar runs.
     */
    private Bitmap iconBitmap;
    /**
     * Set from the "isDrawerText" extra and false when there are no extras; it picks which pair of
     * prefs, drawer or non-drawer, every read and write uses.
     */
    private boolean drawerIcons = false;

    /**
     * Runs last in onCreate and replaces the progress and label set there; the drawerIcons
     * parameter shadows the field and is the value the listener captures.
     */
    private void setupSeekBar(SeekBar seekBar, ImageView preview, TextView percentage, Context context, Boolean drawerIcons) {
        seekBar.getProgressDrawable().setColorFilter(
                new PorterDuffColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        seekBar.incrementProgressBy(10);
        // With a maximum of 140, the largest scale offered is 140% of the profile's icon size.
        seekBar.setMax(140);

        if (drawerIcons) {
            // An override of -1 means no custom size is stored, so the slider shows 100% whatever
            // the stored size says.
            if (LauncherPrefs.readDrawerIconOverride(context) == -1) {
                if (LauncherPrefs.readDrawerIconOverride(context) == -1) {
                    seekBar.setProgress(100);
                    percentage.setText(getString(R.string.percentage) + " " + 100 + "%");
                }
            } else {
                // With a positive override, the stored size, not the override, drives the slider
                // and label.
                seekBar.setProgress(LauncherPrefs.readDrawerIconSize(context));
                percentage.setText(getString(R.string.percentage) + " " + LauncherPrefs.readDrawerIconSize(context) + "%");
            }
        } else {
            if (LauncherPrefs.readIconOverride(context) == -1) {
                if (LauncherPrefs.readIconOverride(context) == -1) {
                    seekBar.setProgress(100);
                    percentage.setText(getString(R.string.percentage) + " " + 100 + "%");
                }
            } else {
                seekBar.setProgress(LauncherPrefs.readIconSize(context));
                percentage.setText(getString(R.string.percentage) + " " + LauncherPrefs.readIconSize(context) + "%");
            }
        }

        // A stored 0, or a negative value the seek bar clamps to 0, falls back to 100 so the
        // preview is never scaled to zero pixels.
        if (seekBar.getProgress() <= 0) {
            seekBar.setProgress(100);
            preview.setImageBitmap(LauncherUtils.scaleBitmap(iconBitmap, scaledSize(100),
                    scaledSize(100)));
        } else {
            seekBar.setProgress(seekBar.getProgress());
            preview.setImageBitmap(LauncherUtils.scaleBitmap(iconBitmap, scaledSize(seekBar.getProgress()),
                    scaledSize(seekBar.getProgress())));
        }

        SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap to steps of 10
                progress = (progress / 10) * 10;

                // For example, a drag to 127 becomes 120 and a drag to 5 becomes 0, so the prefs
                // and label only ever hold multiples of 10.
                if (drawerIcons) {
                    // Reaching 0 restores the default marker (override -1, size 100) but leaves
                    // the label and preview showing the last positive value.
                    if (progress <= 0) {
                        LauncherPrefs.writeDrawerIconOverride(context, -1);
                        LauncherPrefs.writeDrawerIconSize(context, 100);
                    } else {
                        percentage.setText(getString(R.string.percentage) + " " + progress + "%");
                        // Both prefs get the same snapped value; a positive override is what
                        // setupSeekBar reads on the next visit as a custom size.
                        LauncherPrefs.writeDrawerIconOverride(context, progress);
                        LauncherPrefs.writeDrawerIconSize(context, progress);
                        // For example, progress 80 with an iconSizePx of 60 previews a 48 by 48
                        // bitmap.
                        preview.setImageBitmap(LauncherUtils.scaleBitmap(iconBitmap, scaledSize(progress),
                                scaledSize(progress)));
                    }
                } else {
                    // Same handling as the drawer branch, applied to the non-drawer override and
                    // size prefs.
                    if (progress <= 0) {
                        LauncherPrefs.writeIconOverride(context, -1);
                        LauncherPrefs.writeIconSize(context, 100);
                    } else {
                        percentage.setText(getString(R.string.percentage) + " " + progress + "%");
                        LauncherPrefs.writeIconOverride(context, progress);
                        LauncherPrefs.writeIconSize(context, progress);
                        preview.setImageBitmap(LauncherUtils.scaleBitmap(iconBitmap, scaledSize(progress),
                                scaledSize(progress)));
                    }
                }

                // The profile is refreshed on every change so the launcher picks up the new size
                // at once, when there is a launcher app state to refresh.
                if (Launcher.getInstance() != null)
                    Launcher.getInstance().getDeviceProfile().reload(ActivityIconSize.this.getApplicationContext());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the slider reloads the profile once more, after the last change has
                // been written.
                if (Launcher.getInstance() != null)
                    Launcher.getInstance().getDeviceProfile().reload(ActivityIconSize.this.getApplicationContext());
            }
        };

        // The listener is attached only after the initial setProgress calls, so opening the screen
        // writes nothing to the prefs.
        seekBar.setOnSeekBarChangeListener(changeListener);
    }

    /**
     * Returns a percentage of the profile's iconSizePx, truncated. For example, 120% of 48 gives
     * 57. Falls back to Launcher.getLauncher when there is no running instance.
     */
    private int scaledSize(int progress) {
        // Dividing by 100.0 keeps the fraction; integer division would turn every progress below
        // 100 into 0.
        if (Launcher.getInstance() != null)
            return (int) ((progress / 100.0) * Launcher.getInstance().getDeviceProfile().iconSizePx);

        return (int) ((progress / 100.0) * Launcher.getLauncher(getApplicationContext())
                .getDeviceProfile().iconSizePx);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.default_button) {
            // Set first, so the -1 default marker written next replaces the 100 the listener stores.
            seekBar.setProgress(100);
            // Only the override pair for the current mode is reset; the size pref keeps the 100
            // the listener just wrote.
            if (drawerIcons)
                LauncherPrefs.writeDrawerIconOverride(ActivityIconSize.this, -1);
            else
                LauncherPrefs.writeIconOverride(ActivityIconSize.this, -1);
            // The label and preview are refreshed here because the listener does not touch them if
            // progress was already 100.
            percentageView.setText(getString(R.string.percentage) + " " + seekBar.getProgress() + "%");
            Bitmap bmp = LauncherUtils.scaleBitmap(iconBitmap, scaledSize(seekBar.getProgress()), scaledSize(seekBar.getProgress()));
            previewView.setImageBitmap(bmp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_size);
        LauncherUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        // Without extras, drawerIcons stays false and the non-drawer prefs are used.
        if (getIntent() != null && getIntent().getExtras() != null)
            drawerIcons = getIntent().getExtras().getBoolean("isDrawerText");

        previewView = (ImageView) findViewById(R.id.image_size);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        percentageView = (TextView) findViewById(R.id.percentage);
        Button defaultButton = (Button) findViewById(R.id.default_button);
        defaultButton.setOnClickListener(this);

        iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_home);

        // This label shows the raw override value; setupSeekBar, called at the end, rewrites both
        // the label and the progress from the same prefs.
        if (drawerIcons) {
            percentageView.setText(getString(R.string.percentage) + " " +
                    LauncherPrefs.readDrawerIconOverride(this) + "%");
            seekBar.setProgress(LauncherPrefs.readDrawerIconSize(this));
        } else {
            percentageView.setText(getString(R.string.percentage) + " " +
                    LauncherPrefs.readIconOverride(this) + "%");
            seekBar.setProgress(LauncherPrefs.readIconSize(this));
        }

        // Same zero fallback as in setupSeekBar, so a preview exists even before the listener is
        // attached.
        if (seekBar.getProgress() <= 0) {
            seekBar.setProgress(100);
            previewView.setImageBitmap(LauncherUtils.scaleBitmap(iconBitmap, scaledSize(100),
                    scaledSize(100)));
        } else {
            seekBar.setProgress(seekBar.getProgress());
            previewView.setImageBitmap(LauncherUtils.scaleBitmap(iconBitmap, scaledSize(seekBar.getProgress()),
                    scaledSize(seekBar.getProgress())));
        }

        // Must follow the iconBitmap decode above, since it scales that bitmap for the preview.
        setupSeekBar(seekBar, previewView, percentageView, ActivityIconSize.this, drawerIcons);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Refreshing on pause, destroy and home-up makes the chosen size apply when the launcher
        // returns (when there is a launcher app state).
        if (Launcher.getInstance() != null)
            Launcher.getInstance().getDeviceProfile().reload(this);
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Launcher.getInstance() != null)
            Launcher.getInstance().getDeviceProfile().reload(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home-up reloads the profile and finishes without a transition, then still passes the
        // item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (Launcher.getInstance() != null)
                Launcher.getInstance().getDeviceProfile().reload(this);
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }
}
