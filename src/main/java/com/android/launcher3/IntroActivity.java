/*
 * Builds a full-screen onboarding sequence of slides and records whether notification access was
 * granted. onCreate swaps in a custom font, then adds the slides in display order: a welcome
 * slide, a storage-permission slide, a notification-access slide, a wallpaper slide and a web-link
 * slide. The notification slide's button opens the system listener settings with
 * startActivityForResult. When the user comes back, onActivityResult calls
 * updateNotificationAccess, which rereads the secure setting and stores the result in
 * AppPreferences.
 */
package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.universallauncher.universallauncher.R;

import unnamed.AppIntroBase;
import unnamed.FontLoader;
import unnamed.AppPreferences;
import unnamed.SlideBuilder;
import unnamed.SlideButtonAction;

public class IntroActivity extends AppIntroBase {

    /**
     * The setting is a colon-separated list of enabled listener components, and a substring match
     * on this app's service name sets the flag. A null value, meaning no listener is enabled,
     * stores false. False is also written explicitly, so a grant revoked in settings overwrites an
     * earlier true.
     */
    private void updateNotificationAccess() {
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (flat != null && flat.contains("com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService")) {
            AppPreferences.setNotificationAccessGranted(getApplicationContext(), true);
        } else {
            AppPreferences.setNotificationAccessGranted(getApplicationContext(), false);
        }
    }


    @Override
    public void onIntroFinished() {
        super.onIntroFinished();
    }

    /**
     * The request and result codes are ignored, so access is rechecked whenever any started
     * activity returns, whether the user toggled access or backed out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateNotificationAccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the font swap fails, it is only logged and the slides are still added below.
        try {
            FontLoader.replaceFont(getApplicationContext(), "SERIF", "fonts/nunito.ttf");
            FontLoader.applyFont(IntroActivity.this);
        } catch (Exception e) {
            Log.e("TypeFace", e.getMessage());
        }

        setFullscreen(true);
        // Slide transition: page alpha follows the swipe progress
        getPager().setPageTransformer(((view, progress) -> view.setAlpha(progress)));

        // Slides appear in the order of these addSlide calls; this first one has no permission
        // request and no button.
        addSlide(new SlideBuilder()
                .background(R.color.colorAccent)
                .backgroundDark(R.color.colorAccent)
                .image(R.drawable.flick_icon_intro)
                .title(getString(it.michelelacorte.androidshortcuts.R.string.app_name))
                .description(getString(R.string.intro_1))
                .build()
        );

        // Runtime permissions exist only from API 23 (M); below that, storage access is granted at
        // install, so this slide is skipped and the sequence has four slides instead of five.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addSlide(new SlideBuilder()
                    .background(R.color.colorOpposite)
                    .backgroundDark(R.color.colorAccent)
                    .permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .image(R.drawable.folder30)
                    .title(getString(R.string.intro_2_title))
                    .description(getString(R.string.intro_2_description))
                    .build()
            );
        }

        // For Notification Icons
        addSlideWithButton(new SlideBuilder()
                .background(R.color.colorOpposite)
                .backgroundDark(R.color.colorAccent)
                .image(R.drawable.notifiche30)
                .title(getString(R.string.intro_5_title))
                .description(getString(R.string.intro_5_description))
                .build(), new SlideButtonAction(view -> {
            // startActivityForResult throws if no activity handles the settings action; the
            // exception is printed and the click has no further effect. Request code 0 returns
            // through onActivityResult.
            try {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, getString(R.string.intro_5_button))
        );

        //set wallpaper
        addSlideWithButton(new SlideBuilder()
                .background(R.color.colorAccent)
                .backgroundDark(R.color.colorOpposite)
                .permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .image(R.drawable.wallpaper_for_intro)
                .title(getString(R.string.intro_3_title))
                .description(getString(R.string.intro_3_description))
                .build(), new SlideButtonAction(view -> {
            // setResource decodes the bundled raw resource and replaces the home wallpaper; an I/O
            // failure is printed and the slide stays as it was.
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(IntroActivity.this);
                wallpaperManager.setResource(R.raw.wallpaper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, getString(R.string.intro_3_button))
        );


        // Opens the integration page in a browser
        addSlideWithButton(new SlideBuilder()
                .background(R.color.colorOpposite)
                .backgroundDark(R.color.colorAccent)
                .permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .image(R.drawable.flick_now_icon_intro)
                .title(getString(R.string.intro_4_title))
                .description(getString(R.string.intro_4_description))
                .build(), new SlideButtonAction(view -> {
            // Started without a result, so returning from the browser does not trigger the
            // notification-access recheck.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://intro.example/now_integration"));
            startActivity(intent);
        }, getString(R.string.intro_4_button))
        );
    }
}
