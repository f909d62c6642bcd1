/*
 * Hosts the launcher's settings screen for the page indicator and the page-switch animation, built
 * from a preference XML inside a PreferenceFragment that fills the activity's content area. The
 * fragment wires three preferences to pickers: an icon-list dialog for indicator type, a color
 * picker for indicator color, and an icon-list dialog for animation. Choices are written through
 * AppPreferences and echoed into each preference's summary as "title: choice". On creation the
 * fragment maps the stored animation key to a position, in the same order the chooser lists, to
 * rebuild that summary. Leaving through the home button, or destroying the fragment, raises the
 * shared LauncherFlags.settingsChanged flag.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;
import unnamed.BaseActivity;
import unnamed.UiUtils;
import unnamed.ColorPickerListener;
import unnamed.AppPreferences;
import unnamed.IconListAdapter;
import unnamed.LauncherFlags;

/**
 * Thin host activity: it sets up the toolbar, mounts the preference fragment and suppresses window
 * transition animations on the way out.
 */
public class PageIndicatorActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar is configured before the fragment is mounted, so the action bar, with its
        // home button, is ready when the preferences appear.
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        // replace rather than add swaps out whatever fragment already sits in the content
        // container, such as one the framework restored after recreation, so only one copy of the
        // screen is shown.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new PageIndicatorFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; every item, home included, still goes to the
        // superclass, and its return value is passed back.
        if (item.getItemId() == android.R.id.home) {
            // Marks settings as changed even if the user picked nothing, so whatever reads this
            // flag must tolerate a change with no new values.
            LauncherFlags.settingsChanged = true;
            finish();
            // Called straight after finish() so that the closing of this activity plays with no
            // animation.
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Repeated here so that leaving by any path, such as back or switching apps, also skips
        // the transition, not just the home button.
        overridePendingTransition(0, 0);
    }

    /**
     * Declared public static so the framework can recreate it through its no-argument constructor
     * without an enclosing activity instance.
     */
    public static class PageIndicatorFragment extends PreferenceFragment {
        /**
         * Assigned in onCreate and read by pickIndicatorColor; it stays null until onCreate has
         * run, so the click handlers depend on onCreate having run first.
         */
        private Context context;

        /**
         * Handles a tap in the animation list: `which` is the row position in `list`, and the
         * label at that position is compared with each localized animation name in turn. A match
         * writes the summary and stores a fixed, locale-independent key instead of the label, for
         * example which = 2, the zoom_out label, stores "zoom-out". A label matching no branch
         * leaves both summary and stored value untouched.
         */
        private void onAnimationSelected(List<String> list, CustomPreference pageAnimation, Activity activity, DialogInterface dialogInterface, int which) {

            if (list.get(which).equals(getString(R.string.none))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "none");
            } else if (list.get(which).equals(getString(R.string.zoom_in))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "zoom-in");
            } else if (list.get(which).equals(getString(R.string.zoom_out))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "zoom-out");
            } else if (list.get(which).equals(getString(R.string.rotate_up))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "rotate-up");
            } else if (list.get(which).equals(getString(R.string.rotate_down))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "rotate-down");
            } else if (list.get(which).equals(getString(R.string.cube_in))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "cube-in");
            } else if (list.get(which).equals(getString(R.string.cube_out))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "cube-out");
            } else if (list.get(which).equals(getString(R.string.stack))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "stack");
            } else if (list.get(which).equals(getString(R.string.accordion))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "accordion");
            } else if (list.get(which).equals(getString(R.string.flip))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "flip");
            } else if (list.get(which).equals(getString(R.string.cylinder_in))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "cylinder-in");
            } else if (list.get(which).equals(getString(R.string.cylinder_out))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "cylinder-out");
            } else if (list.get(which).equals(getString(R.string.carousel))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "carousel");
            } else if (list.get(which).equals(getString(R.string.overview))) {
                pageAnimation
                        .setSummary(getString(R.string.page_animation_summary) + ": " + list
                                .get(which));
                AppPreferences.setPageAnimation(activity.getApplicationContext(), "overview");
            }
        }

        /**
         * Opens a color picker seeded with the saved indicator color, or with a default when none
         * is saved, and returns true to report the click as handled. The picked color goes to a
         * ColorPickerListener built from the shared context, not back to this method, so this
         * method stores nothing itself.
         */
        private boolean pickIndicatorColor(Activity activity, Preference preference) {
            int color;
            color = AppPreferences.getPageIndicatorColor(activity.getApplicationContext());
            // The comparison below is against the indicator type as stored, a localized label, so
            // it matches only while the app runs in the locale that wrote it.
            if (color == -1) {
                // No saved color: dots use the panel text color, everything else white
                if (AppPreferences.getPageIndicatorType(context) != null) {
                    if (AppPreferences.getPageIndicatorType(context)
                            .equals(context.getString(R.string.page_dots))) {
                        color = ResourceUtils.getColor(context, R.color.quantum_panel_text_color);
                    } else {
                        AppPreferences.getPageIndicatorType(context)
                                .equals(context.getString(R.string.page_dots));
                        color = ResourceUtils.getColor(context, android.R.color.white);
                    }
                } else {
                    // A missing indicator type, such as one never chosen, falls back to white as
                    // well.
                    color = ResourceUtils.getColor(context, android.R.color.white);
                }
            }

            // The alpha slider is on, so the chosen color can carry transparency. The dialog id is
            // handed back with the picker's callbacks, letting a listener tell this dialog apart
            // from others.
            ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setColor(color)
                    .setDialogTitle(R.string.choose_color).setDialogId(400)
                    .setShowAlphaSlider(true).create();
            colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
            // The tag names this dialog inside the fragment manager; the dialog is shown through
            // the fragment's own manager.
            colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        /**
         * Builds the animation chooser from fourteen labels. Their order (none = 0 through
         * overview = 13) is the same order onCreate uses for stateIndex, so a reorder here must be
         * mirrored there. onAnimationSelected matches by label text, not position, so it is not
         * tied to this order. Returns true to mark the click handled.
         */
        private boolean showAnimationChooser(Activity activity, CustomPreference pageAnimation, Preference preference) {
            List<String> arrayList = new ArrayList<>();
            List<Bitmap> arrayList2 = new ArrayList<>();
            arrayList.add(getString(R.string.none));
            arrayList.add(getString(R.string.zoom_in));
            arrayList.add(getString(R.string.zoom_out));
            arrayList.add(getString(R.string.rotate_up));
            arrayList.add(getString(R.string.rotate_down));
            arrayList.add(getString(R.string.cube_in));
            arrayList.add(getString(R.string.cube_out));
            arrayList.add(getString(R.string.stack));
            arrayList.add(getString(R.string.accordion));
            arrayList.add(getString(R.string.flip));
            arrayList.add(getString(R.string.cylinder_in));
            arrayList.add(getString(R.string.cylinder_out));
            arrayList.add(getString(R.string.carousel));
            arrayList.add(getString(R.string.overview));
            // Adds one bitmap per label so the icon list stays the same length as the label list;
            // every row gets the same carousel icon.
            for (String string : arrayList) {
                arrayList2.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_view_carousel_black_24dp)));
            }
            // The click lambda passes the tapped position together with the same label list, so
            // onAnimationSelected resolves the position against exactly what was shown. A tap on a
            // setAdapter list item also dismisses the dialog.
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(new IconListAdapter(getActivity(), arrayList, arrayList2), (dialogInterface, i) ->
                            onAnimationSelected(arrayList, pageAnimation, activity, dialogInterface, i)).show();
            return true;
        }

        /**
         * Handles a tap in the indicator-type list. Unlike the animation keys, the localized label
         * itself is stored, for example which = 1 stores the page_dots string. pickIndicatorColor
         * later compares against that same string. A label matching no branch changes nothing.
         */
        private void onIndicatorTypeSelected(List<String> list, CustomPreference pageIndicator, Activity activity, DialogInterface dialogInterface, int which) {

            if (list.get(which).equals(getString(R.string.page_dots))) {
                pageIndicator.setSummary(
                        getString(R.string.type_indicators) + ": " + list.get(which));
                AppPreferences.setPageIndicatorType(activity.getApplicationContext(), list
                        .get(which));
            } else if (list.get(which).equals(getString(R.string.page_line))) {
                pageIndicator.setSummary(
                        getString(R.string.type_indicators) + ": " + list.get(which));
                AppPreferences.setPageIndicatorType(activity.getApplicationContext(), list
                        .get(which));
            } else if (list.get(which).equals(getString(R.string.nothing))) {
                pageIndicator.setSummary(
                        getString(R.string.type_indicators) + ": " + list.get(which));
                AppPreferences.setPageIndicatorType(activity.getApplicationContext(), list
                        .get(which));
            }
        }

        /**
         * Offers three indicator types, each label paired with its own icon right after it is
         * added, so position i in both lists describes the same row: 0 nothing, 1 dots, 2 line.
         */
        private boolean showIndicatorTypeChooser(Activity activity, CustomPreference pageIndicator, Preference preference) {
            List<String> arrayList = new ArrayList<>();
            List<Bitmap> arrayList2 = new ArrayList<>();
            arrayList.add(getString(R.string.nothing));
            arrayList2.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));
            arrayList.add(getString(R.string.page_dots));
            arrayList2.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_hdr_strong_black_24dp)));
            arrayList.add(getString(R.string.page_line));
            arrayList2.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_dehaze_black_24dp)));
            // The lambda closes over this method's label list, so the position handed to
            // onIndicatorTypeSelected indexes the list the user saw.
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(new IconListAdapter(getActivity(), arrayList, arrayList2), (dialogInterface, i) ->
                            onIndicatorTypeSelected(arrayList, pageIndicator, activity, dialogInterface, i)).show();
            return true;
        }

        /**
         * Sets up the preference screen, picks a context, applies the night-mode setting, and
         * attaches click handlers and the current animation summary. The steps run in the order
         * needed: the file name is set first, the XML is inflated next, and only then can
         * findPreference return its items.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before addPreferencesFromResource so that the inflated preferences read
            // and write this named shared-preferences file, not the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.page_indicators_preferences);
            Activity activity = getActivity();
            // Fragment.getContext() exists only from API 23. API 22 takes the preference screen's
            // context, and older releases fall back to the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else {
                context = activity
                        .getApplicationContext();
            }
            // Sets AppCompatDelegate's mode from the saved dark-theme flag before the rest of the
            // screen is set up.
            if (AppPreferences.isNightModeEnabled(context)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // The keys must match those in page_indicators_preferences. A key absent from the XML
            // makes findPreference return null, and the listener calls below then throw.
            CustomPreference pageIndicator = (CustomPreference) findPreference("pref_pageIndicators");
            CustomPreference pageIndicatorColor = (CustomPreference) findPreference("pref_pageIndicatorsColor");
            // Each lambda captures the activity and its own preference, so the handler updates
            // that preference's summary directly.
            pageIndicator.setOnPreferenceClickListener(preference -> showIndicatorTypeChooser(activity, pageIndicator, preference));
            pageIndicatorColor.setOnPreferenceClickListener(preference -> pickIndicatorColor(activity, preference));
            SwitchCustomPreference pref_allowAnimationInOverview = (SwitchCustomPreference) findPreference("pref_allowAnimationInOverview");
            // When this resource flag is true the switch is taken off the screen entirely;
            // otherwise it stays and gets true as its default value.
            if (getResources().getBoolean(R.bool.allow_animation_in_overview)) {
                getPreferenceScreen().removePreference(pref_allowAnimationInOverview);
            } else {
                pref_allowAnimationInOverview.setDefaultValue(true);
            }
            CustomPreference pageAnimation = (CustomPreference) findPreference("pref_pageAnimation");
            String summary;
            // A switch on a String throws NullPointerException for null, so this call must return
            // a non-null key.
            String animationKey = AppPreferences.getPageAnimation(context);
            // -1 marks a key not found among the cases, so the second switch falls to its default
            // and shows the bare title with no ": name" suffix.
            byte stateIndex = -1;
            // Translates the stored key into the chooser's row order, for example "flip" gives 9
            // and "carousel" gives 12.
            switch (animationKey) {
                case "cube-out":
                    stateIndex = 6;
                    break;
                case "stack":
                    stateIndex = 7;
                    break;
                case "cube-in":
                    stateIndex = 5;
                    break;
                case "rotate-up":
                    stateIndex = 3;
                    break;
                case "overview":
                    stateIndex = 13;
                    break;
                case "rotate-down":
                    stateIndex = 4;
                    break;
                case "none":
                    stateIndex = 0;
                    break;
                case "flip":
                    stateIndex = 9;
                    break;
                case "zoom-in":
                    stateIndex = 1;
                    break;
                case "zoom-out":
                    stateIndex = 2;
                    break;
                case "cylinder-in":
                    stateIndex = 10;
                    break;
                case "cylinder-out":
                    stateIndex = 11;
                    break;
                case "accordion":
                    stateIndex = 8;
                    break;
                case "carousel":
                    stateIndex = 12;
                    break;
                default:
                    break;
            }
            // Builds the same "title: name" text that onAnimationSelected writes, so the summary
            // reads the same after a restart as right after a choice. For example, stateIndex 9
            // yields the page_animation_summary string, ": ", then the flip string.
            switch (stateIndex) {
                case 0:
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(getString(R.string.page_animation_summary));
                    stringBuilder2.append(": ");
                    stringBuilder2.append(getString(R.string.none));
                    summary = stringBuilder2.toString();
                    break;
                case 1:
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(getString(R.string.page_animation_summary));
                    stringBuilder3.append(": ");
                    stringBuilder3.append(getString(R.string.zoom_in));
                    summary = stringBuilder3.toString();
                    break;
                case 2:
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append(getString(R.string.page_animation_summary));
                    stringBuilder4.append(": ");
                    stringBuilder4.append(getString(R.string.zoom_out));
                    summary = stringBuilder4.toString();
                    break;
                case 3:
                    StringBuilder stringBuilder5 = new StringBuilder();
                    stringBuilder5.append(getString(R.string.page_animation_summary));
                    stringBuilder5.append(": ");
                    stringBuilder5.append(getString(R.string.rotate_up));
                    summary = stringBuilder5.toString();
                    break;
                case 4:
                    StringBuilder stringBuilder6 = new StringBuilder();
                    stringBuilder6.append(getString(R.string.page_animation_summary));
                    stringBuilder6.append(": ");
                    stringBuilder6.append(getString(R.string.rotate_down));
                    summary = stringBuilder6.toString();
                    break;
                case 5:
                    StringBuilder stringBuilder7 = new StringBuilder();
                    stringBuilder7.append(getString(R.string.page_animation_summary));
                    stringBuilder7.append(": ");
                    stringBuilder7.append(getString(R.string.cube_in));
                    summary = stringBuilder7.toString();
                    break;
                case 6:
                    StringBuilder stringBuilder8 = new StringBuilder();
                    stringBuilder8.append(getString(R.string.page_animation_summary));
                    stringBuilder8.append(": ");
                    stringBuilder8.append(getString(R.string.cube_out));
                    summary = stringBuilder8.toString();
                    break;
                case 7:
                    StringBuilder stringBuilder9 = new StringBuilder();
                    stringBuilder9.append(getString(R.string.page_animation_summary));
                    stringBuilder9.append(": ");
                    stringBuilder9.append(getString(R.string.stack));
                    summary = stringBuilder9.toString();
                    break;
                case 8:
                    StringBuilder stringBuilder10 = new StringBuilder();
                    stringBuilder10.append(getString(R.string.page_animation_summary));
                    stringBuilder10.append(": ");
                    stringBuilder10.append(getString(R.string.accordion));
                    summary = stringBuilder10.toString();
                    break;
                case 9:
                    StringBuilder stringBuilder11 = new StringBuilder();
                    stringBuilder11.append(getString(R.string.page_animation_summary));
                    stringBuilder11.append(": ");
                    stringBuilder11.append(getString(R.string.flip));
                    summary = stringBuilder11.toString();
                    break;
                case 10:
                    StringBuilder stringBuilder12 = new StringBuilder();
                    stringBuilder12.append(getString(R.string.page_animation_summary));
                    stringBuilder12.append(": ");
                    stringBuilder12.append(getString(R.string.cylinder_in));
                    summary = stringBuilder12.toString();
                    break;
                case 11:
                    StringBuilder stringBuilder13 = new StringBuilder();
                    stringBuilder13.append(getString(R.string.page_animation_summary));
                    stringBuilder13.append(": ");
                    stringBuilder13.append(getString(R.string.cylinder_out));
                    summary = stringBuilder13.toString();
                    break;
                case 12:
                    StringBuilder stringBuilder14 = new StringBuilder();
                    stringBuilder14.append(getString(R.string.page_animation_summary));
                    stringBuilder14.append(": ");
                    stringBuilder14.append(getString(R.string.carousel));
                    summary = stringBuilder14.toString();
                    break;
                case 13:
                    StringBuilder stringBuilder15 = new StringBuilder();
                    stringBuilder15.append(getString(R.string.page_animation_summary));
                    stringBuilder15.append(": ");
                    stringBuilder15.append(getString(R.string.overview));
                    summary = stringBuilder15.toString();
                    break;
                // Reached only for stateIndex -1, an unrecognized or custom stored key.
                default:
                    summary = getString(R.string.page_animation_summary);
                    break;
            }
            pageAnimation.setSummary(summary);
            // The click handler is attached after the summary is set, so the chooser's later
            // updates replace the initial summary computed here.
            pageAnimation
                    .setOnPreferenceClickListener(preference -> showAnimationChooser(activity, pageAnimation, preference));
        }

        /**
         * Sets the change flag whenever the screen is destroyed, whether or not anything was
         * changed, including on configuration-change recreation.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            LauncherFlags.settingsChanged = true;
        }
    }
}
