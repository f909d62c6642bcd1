package unnamed;

import android.content.Context;

import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

/**
 * Stores the colour picked in a ColorPickerDialog under its dialog id, where the screen that
 * opened it reads it back (AppPreferences.getPickedColor with the same id).
 */
public class ColorPickerListener implements ColorPickerDialogListener {
    private final Context context;

    public ColorPickerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        AppPreferences.setPickedColor(context, dialogId, color);
        LauncherFlags.settingsChanged = true;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
