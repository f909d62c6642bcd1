/*
 * Provides a start helper for an activity that calls finish() in its own onCreate, so it closes
 * right after it is created without setting any content.
 */
package com.android.launcher3.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AutoFinishTransparentActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AutoFinishTransparentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedBundleState) {
        super.onCreate(savedBundleState);
        finish();
    }
}
