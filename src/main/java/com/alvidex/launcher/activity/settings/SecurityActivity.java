/*
 * Hosts the launcher's security settings screen. A preference fragment inflates the security
 * preferences into the named shared-preferences file and wires rows for fingerprint access,
 * setting or verifying a password, resetting it, and opening the hidden-app list. The password
 * dialogs are built in code as an AlertDialog holding EditText fields. Their OK handlers check
 * input with LauncherUtils.checkPassword against the value from LauncherPrefs.getPassword, store a
 * LauncherUtils.hashPassword result, or clear it. Successful checks start SecurityAppActivity with
 * a SecurityType extra. Whether getPassword returns null decides between the set and verify flows.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher3.Workspace;
import com.alvidex.launcher.activity.HideAppActivity;
import com.alvidex.launcher.activity.SecurityAppActivity;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppRegistry;
import unnamed.BaseActivity;
import unnamed.FingerprintCallback;
import unnamed.FingerprintHelper;
import unnamed.FingerprintStyles;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;
import unnamed.SecurityCheck;
import unnamed.SecurityType;
import unnamed.ToastUtils;

/**
 * Activity shell that places SecurityPreferenceFragment in the root content view and suppresses
 * transition animations on leaving.
 */
public class SecurityActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SecurityPreferenceFragment()).commit();
    }

    public static class SecurityPreferenceFragment extends PreferenceFragment {

        /**
         * Chosen per API level in onCreate; every dialog, toast and startActivity in the fragment
         * goes through it, so the click handlers rely on onCreate having run.
         */
        private Context appContext;

        /**
         * Dialog theme, set to AlertDialogCustom in onCreate and passed to each password dialog
         * builder.
         */
        private int themeResId;

        public void applyTheme() {
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(appContext) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.security_preferences);
            final Activity activity = getActivity();

            themeResId = R.style.AlertDialogCustom;

            // The context used for dialogs and activities depends on the platform version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                appContext = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                appContext = getPreferenceScreen().getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                appContext = getActivity();
            } else {
                appContext = activity;
            }

            applyTheme();

            final List<AppInfo> items = new ArrayList<>(AppRegistry.apps);

            Collections.sort(items, (first, second) -> compareByLabel(first, second));

            final CustomPreference sense = (CustomPreference) findPreference("pref_fingerprint");

            // A NoClassDefFoundError raised while touching FingerprintHelper is handled like
            // missing support: the fingerprint row is disabled instead of the screen crashing.
            try {

                if (!LauncherUtils.fingerprintSupported || !FingerprintHelper.isAvailable(appContext))
                    sense.setEnabled(false);

            } catch (NoClassDefFoundError e) {
                sense.setEnabled(false);
            }

            // The click handler is attached even when the row is disabled; a disabled preference
            // does not deliver clicks.
            sense.setOnPreferenceClickListener(preference -> onFingerprintClick(preference));

            final CustomPreference pass = (CustomPreference) findPreference("pref_password");
            pass.setOnPreferenceClickListener(preference -> onPasswordClick(preference));

            final CustomPreference res = (CustomPreference) findPreference("pref_resetPassword");
            res.setOnPreferenceClickListener(preference -> onResetPasswordClick(preference));

            final CustomPreference hide = (CustomPreference) findPreference("pref_hideApp");
            hide.setOnPreferenceClickListener(preference -> openHideAppScreen(preference));

            final SwitchCustomPreference sdrawer = (SwitchCustomPreference) findPreference("pref_showHideAppOnDrawer");

            if (getResources().getBoolean(R.bool.allow_show_hide_app_on_drawer)) {
                this.getPreferenceScreen().removePreference(sdrawer);
            } else {
                sdrawer.setDefaultValue(true);
            }

            final SwitchCustomPreference spass = (SwitchCustomPreference) findPreference("pref_showHideAppOnDrawerWithPassword");

            // The enabled state follows Workspace.canShowHiddenApps only at creation time and is
            // not rechecked while the screen stays open.
            if (Workspace.canShowHiddenApps(appContext)) {
                spass.setEnabled(true);
            } else {
                spass.setEnabled(false);
            }

            // A true resource flag removes this switch; otherwise it defaults to on while no value
            // is stored.
            if (getResources().getBoolean(R.bool.allow_show_hide_app_on_drawer_with_password)) {
                this.getPreferenceScreen().removePreference(spass);
            } else {
                spass.setDefaultValue(true);
            }

        }

        /**
         * Uses String.compareTo on the titles, which is case-sensitive, so "Zoom" sorts before
         * "android" because uppercase letters have lower character codes.
         */
        private static int compareByLabel(AppInfo first, AppInfo second) {
            return first.title.toString().compareTo(second.title.toString());
        }

        private boolean onResetPasswordClick(final Preference preference) {

            // Reset is offered only when a password is stored; otherwise a long warning toast
            // appears.
            if (LauncherPrefs.getPassword(appContext) != null) {

                showResetPasswordDialog(themeResId, appContext);

            } else {
                ToastUtils.showWarning(appContext, appContext.getString(R.string.password_not_found), Toast.LENGTH_LONG);
            }

            return true;

        }

        private boolean openHideAppScreen(final Preference preference) {

            final Intent intent = new Intent(appContext, HideAppActivity.class);
            // NEW_TASK is needed because appContext may be a non-activity context; NO_ANIMATION
            // skips the opening transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            appContext.startActivity(intent);

            return true;
        }

        private boolean onPasswordClick(final Preference preference) {

            // With no stored password the two-field set dialog opens; with an existing password
            // the user must first verify it, and a successful verification opens
            // SecurityAppActivity.
            if (LauncherPrefs.getPassword(appContext) == null) {
                this.showSetPasswordDialog(themeResId, appContext);
            } else {
                this.showVerifyPasswordDialog(themeResId, appContext);
            }

            return true;

        }

        private boolean onFingerprintClick(final Preference preference) {

            // When SecurityCheck.isRequired is false, the fingerprint screen opens directly.
            // Otherwise a fingerprint prompt is shown only if support and hardware are available,
            // and only onSuccess starts the same intent. Failure does nothing, and with no
            // hardware no prompt appears at all.
            if (!SecurityCheck.isRequired()) {

                final Intent intent = new Intent(appContext, SecurityAppActivity.class);
                intent.putExtra(SecurityAppActivity.Extras.typeKey(), SecurityType.FINGERPRINT.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);

            } else {

                try {
                    if (LauncherUtils.fingerprintSupported && FingerprintHelper.isAvailable(appContext)) FingerprintHelper.with(appContext).setTitle(R.string.identification_fingerprint).setDescription(R.string.desc_fingerprint).setCallback(new FingerprintCallback() {
                        @Override
                        public void onSuccess() {
                            final Intent intent = new Intent(appContext, SecurityAppActivity.class);
                            intent.putExtra(SecurityAppActivity.Extras.typeKey(), SecurityType.FINGERPRINT.toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }

                        @Override
                        public void onFailure() {
                        }

                    }).setStyle(FingerprintStyles.INSTANCE.getStyle()).show();
                } catch (NoClassDefFoundError e) {
                    // A class-loading failure inside the fingerprint code shows a generic error
                    // toast instead of crashing.
                    ToastUtils.showError(appContext, getString(R.string.something_wrong), Toast.LENGTH_SHORT);
                }

            }

            return true;

        }

        /**
         * Shows a single masked field; OK passes the EditText itself to onVerifyPasswordConfirmed,
         * which reads the text only once the button is pressed. setPadding values are raw pixels,
         * not dp.
         */
        public void showVerifyPasswordDialog(final int themeResId, final Context ctx) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, themeResId);

            final LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(100, 50, 100, 100);

            final EditText input = new EditText(ctx);
            input.setHint(ctx.getResources().getString(R.string.dialog_password));
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // mutate() gives this EditText its own background drawable, so the color filter does
            // not reach other views sharing the same drawable state.
            input.getBackground().mutate().setColorFilter(ResourceUtils.getColor(ctx, com.firebase.ui.auth.R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP);

            layout.addView(input);

            builder.setTitle(ctx.getResources().getString(R.string.identification_fingerprint));
            builder.setView(layout);
            builder.setPositiveButton(ctx.getString(R.string.ok), (d, i) -> onVerifyPasswordConfirmed(input, ctx, d, i));
            builder.setNegativeButton(ctx.getString(R.string.cancel), (d, i) -> onVerifyPasswordCancel(d, i));

            builder.show();

        }

        /**
         * Shows two masked fields, entry and repeat, both passed to onSetPasswordConfirmed, which
         * requires them to be non-empty and equal before anything is stored.
         */
        public void showSetPasswordDialog(final int themeResId, final Context ctx) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, themeResId);

            final LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(100, 50, 100, 100);

            final EditText pass = new EditText(ctx);
            pass.setHint(ctx.getResources().getString(R.string.dialog_password));
            pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pass.getBackground().mutate().setColorFilter(ResourceUtils.getColor(ctx, com.firebase.ui.auth.R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP);

            layout.addView(pass);

            final EditText rpass = new EditText(ctx);
            rpass.setHint(ctx.getResources().getString(R.string.dialog_password));
            rpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            rpass.getBackground().mutate().setColorFilter(ResourceUtils.getColor(ctx, com.firebase.ui.auth.R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP);

            layout.addView(rpass);

            builder.setTitle(ctx.getResources().getString(R.string.dialog_password_title));
            builder.setView(layout);
            builder.setPositiveButton(ctx.getString(R.string.ok), (d, i) -> onSetPasswordConfirmed(pass, rpass, ctx, d, i));
            builder.setNegativeButton(ctx.getString(R.string.cancel), (d, i) -> onPasswordCancel(d, i));

            builder.show();

        }

        /**
         * Static, so it relies only on its arguments; it asks for the current password once before
         * clearing it.
         */
        public static void showResetPasswordDialog(final int themeResId, final Context ctx) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx, themeResId);

            final LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(100, 50, 100, 100);

            final EditText pass = new EditText(ctx);
            pass.setHint(ctx.getResources().getString(R.string.dialog_password));
            pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pass.getBackground().mutate().setColorFilter(ResourceUtils.getColor(ctx, com.firebase.ui.auth.R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP);

            layout.addView(pass);

            builder.setTitle(ctx.getResources().getString(R.string.dialog_password_title));
            builder.setView(layout);
            builder.setPositiveButton(ctx.getString(R.string.ok), (d, i) -> onResetPasswordConfirmed(pass, ctx, d, i));
            builder.setNegativeButton(ctx.getString(R.string.cancel), (d, i) -> onResetCancel(d, i));

            builder.show();
        }

        /**
         * A null stored value or a failed checkPassword gives the invalid-password toast; only a
         * match starts SecurityAppActivity with the PASSWORD type.
         */
        private static void onVerifyPasswordConfirmed(final EditText pass, final Context ctx, final DialogInterface dialog, final int which) {

            if (pass.getText() != null) {

                final String check = LauncherPrefs.getPassword(ctx);

                if (check != null && LauncherUtils.checkPassword(pass.getText().toString(), check)) {

                    final Intent intent = new Intent(ctx, SecurityAppActivity.class);
                    intent.putExtra(SecurityAppActivity.Extras.typeKey(), SecurityType.PASSWORD.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);

                } else {
                    ToastUtils.showError(ctx, ctx.getString(R.string.password_not_valid), Toast.LENGTH_LONG);
                }

            }

        }

        private static void onPasswordCancel(final DialogInterface dialog, final int which) {
        }

        private static void onVerifyPasswordCancel(final DialogInterface dialog, final int which) {
        }

        /**
         * On a match the stored password becomes null, so afterwards onPasswordClick offers the
         * set dialog and onResetPasswordClick shows the not-found warning.
         */
        private static void onResetPasswordConfirmed(final EditText pass, final Context ctx, final DialogInterface d, final int i) {

            if (pass.getText() != null) {

                final String check = LauncherPrefs.getPassword(ctx);

                if (check != null && LauncherUtils.checkPassword(pass.getText().toString(), check)) {

                    LauncherPrefs.setStoredPassword(ctx, null);

                    ToastUtils.showSuccess(ctx, ctx.getString(R.string.password_resetted), Toast.LENGTH_LONG);

                } else {

                    ToastUtils.showError(ctx, ctx.getString(R.string.password_not_valid), Toast.LENGTH_LONG);

                }

            }

        }

        private static void onResetCancel(final DialogInterface d, final int i) {
        }

        /**
         * Checks emptiness before equality: "" paired with anything gives the empty toast, while
         * "abc" and "abd" give the mismatch toast. Only on a match is the hash of the text stored,
         * and the protected screen then opens at once with the PASSWORD type.
         */
        private static void onSetPasswordConfirmed(final EditText pass, final EditText rpass, final Context ctx, final DialogInterface d, final int i) {

            if (pass.getText().length() > 0 && rpass.getText().length() > 0) {

                if (pass.getText().toString().equals(rpass.getText().toString())) {

                    LauncherPrefs.setStoredPassword(ctx, LauncherUtils.hashPassword(pass.getText().toString()));

                    final Intent intent = new Intent(ctx, SecurityAppActivity.class);
                    intent.putExtra(SecurityAppActivity.Extras.typeKey(), SecurityType.PASSWORD.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);

                } else {
                    ToastUtils.showError(ctx, ctx.getString(R.string.password_mismatch), Toast.LENGTH_LONG);
                }

            } else {
                ToastUtils.showError(ctx, ctx.getString(R.string.password_empty), Toast.LENGTH_LONG);
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Handles only request code 301 with RESULT_OK. In that case a true resultPassword
            // extra reopens the set-password dialog, and a missing extra counts as false.
            if (requestCode == 301 && resultCode == Activity.RESULT_OK) {

                boolean result = data.getBooleanExtra("resultPassword", false);

                if (result) {
                    showSetPasswordDialog(themeResId, appContext);
                }
            }

        }

        @Override
        public void onDestroy() {

            super.onDestroy();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow finishes with no exit animation, then still falls through to the superclass
        // handler.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {

        super.onPause();

        // Clears the transition animation on every pause, including when this activity is being
        // finished.
        overridePendingTransition(0, 0);

    }

}
