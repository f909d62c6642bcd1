/*
 * Builds a scrolling list with one switch per app in AppRegistry.apps, sorted by title, and ties
 * each switch to a stored lock. onCreate reads the lock type from the start intent first, because
 * titleRes, isOn and setOn all branch on it. FINGERPRINT picks the fingerprint store; any other
 * type, a missing extra included, picks the password store. Subclasses change the title and the
 * store by overriding those three methods.
 */
package com.alvidex.launcher.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.AppRegistry;
import unnamed.BaseActivity;
import unnamed.LauncherUtils;
import unnamed.SecurityType;

/**
 * The installed apps, each with a switch that locks the app by fingerprint or by password: the
 * lock type is the SecurityType named by the start intent's extra Extras.typeKey().
 */
public class SecurityAppActivity extends BaseActivity {

    public static class Extras {
        /** The extra that names the lock type (a SecurityType's name). */
        public static String typeKey() {
            return "security_type";
        }
    }

    /**
     * Null when the intent has no type extra, and every branch below then treats the screen as the
     * password screen.
     */
    private SecurityType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        String typeName = getIntent().getStringExtra(Extras.typeKey());
        // A name that matches no SecurityType constant makes valueOf throw
        // IllegalArgumentException.
        type = typeName == null ? null : SecurityType.valueOf(typeName);
        // Must come after the type is read, since titleRes depends on it.
        setTitle(titleRes());

        // 12 dp in pixels: at density 2.0 this is 24 px, so each icon below is 72 px square.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Sorting a copy leaves the shared registry list in its own order. String.compareTo is
        // case-sensitive, so "Zoo" sorts before "apple".
        List<AppInfo> apps = new ArrayList<>(AppRegistry.apps);
        Collections.sort(apps, (first, second) -> first.title.toString().compareTo(second.title.toString()));
        for (AppInfo app : apps) {
            Switch row = new Switch(this);
            row.setText(app.title);
            Drawable icon = new BitmapDrawable(getResources(), app.iconBitmap);
            icon.setBounds(0, 0, 3 * padding, 3 * padding);
            row.setCompoundDrawablesRelative(icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding, padding, padding);
            // The state is set before the listener is attached, so showing the stored state never
            // writes it back through setOn.
            row.setChecked(isOn(app));
            row.setOnCheckedChangeListener((button, checked) -> setOn(app, checked));
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    protected int titleRes() {
        return type == SecurityType.FINGERPRINT ? R.string.lock_fingerprint_title : R.string.lock_password_title;
    }

    /** Whether the app is locked by this screen's lock type (locks are kept by package). */
    protected boolean isOn(AppInfo app) {
        String packageName = app.componentName.getPackageName();
        // A non-null answer from the chosen store counts as locked.
        return (type == SecurityType.FINGERPRINT ? AppPreferences.isFingerprintLocked(this, packageName)
                : AppPreferences.isPasswordLocked(this, packageName)) != null;
    }

    protected void setOn(AppInfo app, boolean on) {
        String packageName = app.componentName.getPackageName();
        if (type == SecurityType.FINGERPRINT) {
            if (on) AppPreferences.addFingerprintLock(this, packageName);
            else AppPreferences.removeFingerprintLock(this, packageName);
        } else {
            if (on) AppPreferences.addPasswordLock(this, packageName);
            else AppPreferences.removePasswordLock(this, packageName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
