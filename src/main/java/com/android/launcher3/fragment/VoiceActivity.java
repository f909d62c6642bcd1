/*
 * Lets the user map spoken keywords to actions, shown as a list of two-line rows. onCreate
 * rebuilds the rows from the stored key set and binds them to a list. The add button, through
 * addItems, opens a dialog with a keyword box and an action button. The action button opens
 * showAppChooser, whose pick is saved with AppPreferences.saveAction and kept in selectedAction,
 * and the dialog's OK runs saveKeyword, which stores the hotword and appends a row. Tapping a row
 * finds its key and opens showDeleteDialog, which removes the stored hotword and the row; the rows
 * and adapter are static so that this static dialog can reach them.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.Workspace;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import unnamed.CustomDialog;
import unnamed.IconListAdapter;
import unnamed.IconPackInfo;
import unnamed.AppRegistry;
import unnamed.ResourceUtils;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ThemedContext;
import unnamed.ToastUtils;
import unnamed.UiUtils;

/**
 * Acts as its own row-click listener, which onCreate registers on the list.
 */
public class VoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * A copy of AppRegistry.apps taken when the activity is built and sorted by label in onCreate,
     * so sorting leaves the order of AppRegistry.apps untouched; only showAppChooser reads it,
     * passing it to UiUtils.getInstalledApps.
     */
    private final ArrayList<IconPackInfo> appList = new ArrayList<IconPackInfo>(AppRegistry.apps);
    /**
     * Text of every row, in list order. Being static it outlives the activity, so onCreate clears
     * it before refilling; without that, a second launch would show each row twice.
     */
    private static ArrayList<String> hotwordEntries = new ArrayList<>();
    /**
     * Adapter over hotwordEntries, static so that showDeleteDialog can refresh the list without an
     * instance; each onCreate replaces it with one tied to the new activity.
     */
    private static ArrayAdapter<String> hotwordAdapter;
    /**
     * Keys read from "prefs_hotwords_entries", in onCreate and again on each row tap. This is null
     * when nothing was ever saved, and both loops over it check for that.
     */
    private Set<String> hotwordKeys;

    /**
     * Display name of the action picked in the chooser, or null while none is picked. saveKeyword
     * needs it non-null and resets it to null after saving or when the keyword is empty, so each
     * keyword needs a fresh pick.
     */
    private String selectedAction = null;
    /**
     * Status line inside the add-keyword dialog. showAddKeywordDialog creates a new one on each
     * call, so showAppChooser and saveKeyword update the latest dialog's line and can only run
     * once that dialog exists.
     */
    private TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_layout);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.pro_color);

        if (hotwordEntries.size() != 0) {
            hotwordEntries.clear();
        }

        // Each key names the entries "hotword__", "appname__" and "package__" followed by that
        // key.
        hotwordKeys = AppPreferences.getPrefs(getApplicationContext()).getStringSet("prefs_hotwords_entries", null);

        if (hotwordKeys != null) {
            for (String key : hotwordKeys) {
                // A missing entry reads as "Error", so a key whose values are gone still gets a
                // row, for example Keyword: "Error".
                String hotword = AppPreferences.getPrefs(getApplicationContext()).getString("hotword__" + key, "Error");
                String appName = AppPreferences.getPrefs(getApplicationContext()).getString("appname__" + key, "Error");

                // Each row has two lines: the keyword in quotes, then the action name. saveKeyword
                // and onItemClick build the same text, and the delete dialog removes rows by exact
                // equality, so all four must stay in step.
                hotwordEntries.add(getString(R.string.keyword) + ": \"" + hotword + "\"" + "\n" + getString(R.string.action) + ": " + appName);
            }
        }

        // simple_list_item_1 shows each row string in a single text view, where the embedded "\n"
        // gives the two lines.
        hotwordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hotwordEntries);
        ListView hotwordList = findViewById(R.id.list);
        hotwordList.setAdapter(hotwordAdapter);
        hotwordList.setOnItemClickListener(this);

        // Sort in alphabetical order
        Collections.sort(appList, new Comparator<IconPackInfo>() {
            // Case is ignored, so "apple" sorts before "Zoo".
            public int compare(IconPackInfo first, IconPackInfo second) {
                return (first.label.toString().compareToIgnoreCase(second.label.toString()));
            }
        });
    }

    public static void showDeleteDialog(final Activity activity, final String packageName, final String label) {

        // The given activity is wrapped in a ContextThemeWrapper so the dialog uses the
        // AlertDialogCustom style.
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.AlertDialogCustom));

        alertDialogBuilder.setTitle(activity.getResources().getString(R.string.app_name));

        alertDialogBuilder
                .setMessage(
                        activity.getResources().getString(R.string.delete_hotword) + ":\n\n" + label)
                .setPositiveButton(activity.getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The stored entry is removed first, then the row.
                                // List.remove(Object) takes out only the first row equal to label,
                                // so if two rows have the same text one remains;
                                // notifyDataSetChanged makes the list redraw.
                                UiUtils.removeHotword(activity, packageName);
                                hotwordEntries.remove(label);
                                hotwordAdapter.notifyDataSetChanged();
                            }
                        })
                .setNegativeButton(activity.getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog; nothing stored or listed changes.
                                dialog.dismiss();
                            }
                        });

        alertDialogBuilder.setIcon(R.mipmap.ic_launcher_home);

        alertDialogBuilder.show();
    }

    /**
     * Runs from the OK button of the add-keyword dialog, with one of three outcomes: no action
     * picked gives a toast; an empty keyword gives a toast and clears the pick; otherwise the
     * hotword is stored and a row is added.
     */
    private void saveKeyword(EditText keywordInput, DialogInterface dialog, int id) {

        // Tested first, so when both the action and the keyword are missing only the no-action
        // toast appears.
        if (selectedAction == null) {
            ToastUtils.makeToast(VoiceActivity.this, getString(R.string.action_null), Toast.LENGTH_SHORT, true).show();
        } else if ((keywordInput.getText().toString().isEmpty())) {
            ToastUtils.makeToast(VoiceActivity.this, getString(R.string.keyword_null), Toast.LENGTH_SHORT, true).show();
            // Clearing the pick means the user must choose the action again on the next try.
            selectedAction = null;
        } else if (selectedAction != null && !keywordInput.getText().toString().isEmpty()) {
            // The action, package and class are read back from AppPreferences, where saveAction
            // put them in showAppChooser, so the pick must come before OK; only the keyword text
            // comes from the dialog.
            UiUtils.saveHotword(getApplicationContext(), keywordInput.getText().toString(), AppPreferences.getHotwordAction(getApplicationContext()), AppPreferences.getHotwordPackage(getApplicationContext()), AppPreferences.getHotwordClass(getApplicationContext()));
            // The row's action name is selectedAction, written in the same format that onCreate
            // and onItemClick build.
            hotwordEntries.add(getString(R.string.keyword) + ": \"" + keywordInput.getText().toString() + "\"" + "\n" + getString(R.string.action) + ": " + selectedAction);
            hotwordAdapter.notifyDataSetChanged();
            // Reset so the next keyword cannot reuse this pick; the status line is hidden for the
            // same reason.
            selectedAction = null;
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a list of built-in actions and apps. A pick is saved at once with
     * AppPreferences.saveAction and remembered in selectedAction, and the status line shows it,
     * before any keyword is saved.
     */
    private void showAppChooser() {

        // Both lists come from UiUtils.getInstalledApps over the sorted appList, the first with
        // the application context and the second with this activity; the click handler indexes
        // appNames with the tapped position.
        final List<String> appNames = new ArrayList<>(UiUtils.getInstalledApps(getApplicationContext(), appList));
        ArrayList<String> appIconPacks = new ArrayList<>(UiUtils.getInstalledApps(this, appList));

        IconListAdapter dialogAdapter = new IconListAdapter(getApplicationContext(), appNames, appIconPacks);

        CustomDialog.Builder setIconDialog = new CustomDialog.Builder(VoiceActivity.this);
        setIconDialog.setTitle(getString(R.string.alert_choose_app));
        setIconDialog.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                String packageName = null;
                String className = null;

                // Built-in actions are matched first, by their localized names, so an installed
                // app whose label equals one of those names is taken as the built-in. Each
                // built-in saves its own token as both package and class, for example "TORCH" and
                // "TORCH".
                if (appNames.get(i).equals(getString(R.string.torch))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "TORCH", "TORCH");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.bluetooth))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "BLUETOOTH", "BLUETOOTH");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.settings))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "SETTINGS", "SETTINGS");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.wifi))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "WIFI", "WIFI");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.screenshot))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "SCREENSHOT", "SCREENSHOT");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.sleep))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "SLEEP", "SLEEP");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.mode_silent))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "MODESILENT", "MODESILENT");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.mode_vibrate))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "MODEVIBRATE", "MODEVIBRATE");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.mode_normal))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "MODENORMAL", "MODENORMAL");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.nothing))) {
                    // Picking nothing clears the saved action and selectedAction, so saveKeyword
                    // then refuses with the no-action toast; the status line keeps whatever it
                    // last showed.
                    AppPreferences.saveAction(getApplicationContext(), null, null, null);
                    selectedAction = null;
                } else if (appNames.get(i).equals(getString(R.string.show_notification))) {
                    // This action and the volume and brightness actions below need the
                    // accessibility service. While it is not running, only the permission dialog
                    // appears and any earlier pick stays in place.
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.show_app_drawer))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.volume_up_plus_1))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "VOLUMEUPPLUS", "VOLUMEUPPLUS");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.volume_up_double))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "VOLUMEUPDOUBLE", "VOLUMEUPDOUBLE");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.volume_down_plus_1))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "VOLUMEDOWNPLUS", "VOLUMEDOWNPLUS");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.volume_down_double))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "VOLUMEDOWNDOUBLE", "VOLUMEDOWNDOUBLE");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.google_now_feed))) {
                    // Unlike the volume and brightness actions, this one is saved without checking
                    // the accessibility service.
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "GOOGLEFEED", "GOOGLEFEED");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else if (appNames.get(i).equals(getString(R.string.brightness_0_percent))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "BRIGHTNESSZEROPERCENT", "BRIGHTNESSZEROPERCENT");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.brightness_50_percent))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "BRIGHTNESSFIFTYPERCENT", "BRIGHTNESSFIFTYPERCENT");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.brightness_100_percent))) {
                    if (!Workspace.isAccessibilityServiceRunning(getApplicationContext())) {
                        UiUtils.showPermissionDialog(VoiceActivity.this);
                    } else {
                        AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "BRIGHTNESSMAXPERCENT", "BRIGHTNESSMAXPERCENT");
                        selectedAction = appNames.get(i);
                        statusView.setText(getString(R.string.action) + ": " + selectedAction);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else if (appNames.get(i).equals(getString(R.string.google_assistant))) {
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), "GOOGLEASSISTANT", "GOOGLEASSISTANT");
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    // Any other name is treated as an app, whose component is found by a
                    // case-insensitive label match over AppRegistry.apps. The loop does not stop
                    // at a match, so if two apps are both labelled "Camera" the later one in
                    // AppRegistry.apps is saved.
                    for (IconPackInfo e : AppRegistry.apps) {
                        if (appNames.get(i).equalsIgnoreCase(e.label.toString())) {
                            packageName = e.component.getPackageName();
                            className = e.component.getClassName();
                        }
                    }

                    // With no match, package and class are saved as null, but the name still
                    // becomes the pick.
                    AppPreferences.saveAction(getApplicationContext(), appNames.get(i), packageName, className);
                    selectedAction = appNames.get(i);
                    statusView.setText(getString(R.string.action) + ": " + selectedAction);
                    statusView.setVisibility(View.VISIBLE);
                }
            }
        }).show();
    }

    /**
     * Builds the add-keyword dialog in code, stacking the keyword box, the status line and the
     * action button vertically.
     */
    public void showAddKeywordDialog(Activity context) {

        Context dialogTheme;

        // API levels 22 and 23 get their own dialog style; every other level uses
        // AlertDialogCustom.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialogTheme = new ThemedContext(context, R.style.AlertDialogCustomAPI23);
        } else {
            dialogTheme = new ThemedContext(context, R.style.AlertDialogCustom);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(dialogTheme);

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding and margins here are in pixels, so the spacing on screen changes with display
        // density.
        linearLayout.setPadding(100, 0, 100, 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with a 100-pixel top margin is shared by all three children, so each
        // sits 100 pixels below the one above it.
        params.setMargins(0, 100, 0, 0);

        final EditText keywordInput = new EditText(getApplicationContext());
        keywordInput.setHint(getString(R.string.choose_keyword));
        // mutate() gives this box its own background state, so the tint does not spread to other
        // views that share the same drawable.
        keywordInput.getBackground().mutate().setColorFilter(ResourceUtils.getColor(getApplicationContext(), R.color.pro_color), PorterDuff.Mode.SRC_ATOP);
        keywordInput.setLayoutParams(params);

        final Button chooseApp = new Button(getApplicationContext());
        chooseApp.setText(getString(R.string.add_action));
        chooseApp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        chooseApp.setTextColor(ResourceUtils.getColor(context, android.R.color.white));
        chooseApp.setBackgroundColor(ResourceUtils.getColor(context, R.color.pro_color));
        chooseApp.setLayoutParams(params);

        chooseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the chooser list opens over the dialog.
                imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);

                // Display the app chooser
                showAppChooser();
            }
        });

        // Replaces the field on each call and starts hidden until an action is picked.
        statusView = new TextView(getApplicationContext());
        statusView.setLayoutParams(params);
        statusView.setVisibility(View.GONE);

        linearLayout.addView(keywordInput);
        linearLayout.addView(statusView);
        linearLayout.addView(chooseApp);

        builder.setTitle(getApplicationContext().getResources().getString(R.string.edit_keyword));
        builder.setView(linearLayout);
        // saveKeyword reads the box's text at the moment OK is pressed.
        builder.setPositiveButton(getApplicationContext().getString(R.string.ok), (dialog, id) -> saveKeyword(keywordInput, dialog, id));
        // Cancel stores no keyword, but a pick already made stays in selectedAction and in
        // AppPreferences.
        builder.setNegativeButton(getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        final CustomDialog dialog = builder.create();

        // Button colors are applied once the dialog is showing, when its buttons can be fetched.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceUtils.getColor(getApplicationContext(), R.color.pro_color));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceUtils.getColor(getApplicationContext(), R.color.pro_color));
            }
        });

        dialog.show();
    }

    /**
     * Opens the add-keyword dialog with this activity as its context and theme base.
     */
    public void addItems(View v) {
        showAddKeywordDialog(VoiceActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen with no transition animation; the item is still
        // passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row text is checked against the text each saved keyword shows, so only the tapped
        // keyword matches. Keys are read again, so keywords added since onCreate are found too.
        String selectedItem = parent.getItemAtPosition(position).toString();
        hotwordKeys = AppPreferences.getPrefs(getApplicationContext()).getStringSet("prefs_hotwords_entries", null);

        if (hotwordKeys != null) {
            // Every key is checked with no early exit, so two keys whose rows read the same each
            // open a delete dialog.
            for (String key : hotwordKeys) {

                String hotword = AppPreferences.getPrefs(getApplicationContext()).getString("hotword__" + key, "Error");
                String appName = AppPreferences.getPrefs(getApplicationContext()).getString("appname__" + key, "Error");
                // This package, or "Error" when missing, is what showDeleteDialog passes to
                // UiUtils.removeHotword.
                String packageName = AppPreferences.getPrefs(getApplicationContext()).getString("package__" + key, "Error");

                if (selectedItem.equals(getString(R.string.keyword) + ": \"" + hotword + "\"" + "\n" + getString(R.string.action) + ": " + appName)) {
                    // Opens the delete dialog for the key whose row was tapped, passing the package
                    // stored under "package__" + key.
                    showDeleteDialog(VoiceActivity.this, packageName, selectedItem);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the transition animation when leaving this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static adapter holds this activity; drop it unless a newer screen has taken over.
        if (hotwordAdapter != null && hotwordAdapter.getContext() == this) {
            hotwordAdapter = null;
        }
    }
}
