/*
 * A first-run intro pager. It registers a font, turns on the pager buttons and sets a fade-style
 * page transformer, then adds the slides. The first is a welcome slide, followed on Android M and
 * newer by a storage-permission slide, then slides for notification access, theme, wallpaper and
 * an external integration. Those last four each carry an action button, and every button handler
 * catches and prints its own exceptions, so a failed action leaves the intro running. After the
 * user returns from the notification listener settings, onActivityResult re-reads which listeners
 * are enabled and stores whether this app's service is among them.
 */
package com.android.launcher3.slide;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.IntroBaseActivity;
import unnamed.SlideBuilder;
import unnamed.SlideButton;
import unnamed.TypefaceHelper;

public class IntroActivity extends IntroBaseActivity {

    private void openNowIntegration(View v) {
        try {
            // Opened with ACTION_VIEW. If no app handles the link, the exception is printed and
            // the slide stays.
            Uri uri = Uri.parse("https://homescreen.example/now_integration");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used as the pager's page transformer; the float it receives is applied directly as the
     * view's alpha.
     */
    private static void setViewAlpha(View v, float alpha) {
        v.setAlpha(alpha);
    }

    private void setWallpaper(View v) {
        try {
            // Replaces the system wallpaper with the bundled raw image. Errors are printed and the
            // intro continues.
            WallpaperManager.getInstance(this).setResource(R.raw.wallpaper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTheme(View v) {
        try {
            Intent intent = new Intent(this, ThemeActivity.class);
            intent.putExtra("startedFromIntro", true);
            // NEW_TASK starts the theme flow as a new task. The extra lets ThemeActivity and then
            // ColorActivity know they came from the intro.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNotificationSettings(View v) {
        try {
            // Started for a result so that onActivityResult runs when the user comes back. The
            // result itself is not used.
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNotificationAccess() {
        // This secure setting lists the enabled notification listener components separated by
        // colons. A substring match finds this app's listener component, and null means no
        // listener is enabled.
        String notiListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (notiListeners != null && notiListeners.contains("com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService")) {
            AppPreferences.setNotificationAccessGranted(getApplicationContext(), true);
        } else {
            // Writing false whenever the component is missing means revoked access is recorded as
            // well as granted access.
            AppPreferences.setNotificationAccessGranted(getApplicationContext(), false);
        }
    }

    @Override
    public void onDone() {
        super.onDone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and data are all ignored. Access is re-read on every
        // return.
        updateNotificationAccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            TypefaceHelper.registerFont(getApplicationContext(), "SERIF", "fonts/nunito.ttf");
            TypefaceHelper.applyFont(this);
        } catch (Exception e) {
            // A font failure is only logged, so the intro still appears without the custom font.
            Log.e("TypeFace", e.getMessage());
        }

        setButtonsEnabled(true);
        getPager().setPageTransformer((v, alpha) -> setViewAlpha(v, alpha));

        addSlide(new SlideBuilder()
                .setBackgroundColor(R.color.colorAccent)
                .setAccentColor(R.color.colorAccent)
                .setImage(R.drawable.flick_icon_intro)
                .setTitle(getString(R.string.app_name))
                .setDescription(getString(R.string.intro_1))
                .build());

        // Runtime permissions exist only from Android M, so the storage slide is added only there.
        // The wallpaper and integration slides also list the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addSlide(new SlideBuilder()
                    .setBackgroundColor(R.color.colorOpposite)
                    .setAccentColor(R.color.colorAccent)
                    .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setImage(R.drawable.folder30)
                    .setTitle(getString(R.string.intro_2_title))
                    .setDescription(getString(R.string.intro_2_description))
                    .build());
        }

        // SlideButton pairs a click handler with the label shown on the slide.
        addSlide(new SlideBuilder()
                .setBackgroundColor(R.color.colorOpposite)
                .setAccentColor(R.color.colorAccent)
                .setImage(R.drawable.notifiche30)
                .setTitle(getString(R.string.intro_5_title))
                .setDescription(getString(R.string.intro_5_description))
                .build(), new SlideButton((v) -> openNotificationSettings(v), getString(R.string.intro_5_button)));

        addSlide(new SlideBuilder()
                .setBackgroundColor(R.color.colorOpposite)
                .setAccentColor(R.color.colorAccent)
                .setImage(R.drawable.ic_colorflick_intro)
                .setTitle(getString(R.string.intro_6_title))
                .setDescription(getString(R.string.intro_6_description))
                .build(), new SlideButton((v) -> openTheme(v), getString(R.string.intro_6_button)));

        addSlide(new SlideBuilder()
                .setBackgroundColor(R.color.colorAccent)
                .setAccentColor(R.color.colorOpposite)
                .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setImage(R.drawable.wallpaper_for_intro)
                .setTitle(getString(R.string.intro_3_title))
                .setDescription(getString(R.string.intro_3_description))
                .build(), new SlideButton((v) -> setWallpaper(v), getString(R.string.intro_3_button)));

        addSlide(new SlideBuilder()
                .setBackgroundColor(R.color.colorOpposite)
                .setAccentColor(R.color.colorAccent)
                .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setImage(R.drawable.flick_now_icon_intro)
                .setTitle(getString(R.string.intro_4_title))
                .setDescription(getString(R.string.intro_4_description))
                .build(), new SlideButton((v) -> openNowIntegration(v), getString(R.string.intro_4_button)));
    }
}
