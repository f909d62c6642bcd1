/*
 * Forwards replaceFont to TypefaceHelper.registerFont with the same arguments and passes its
 * reflection errors on to the caller.
 */
package unnamed;

import android.content.Context;

/** TypefaceHelper under the names IntroActivity calls. */
public class FontLoader extends TypefaceHelper {
    public static void replaceFont(Context context, String defaultName, String assetPath) throws ReflectiveOperationException {
        registerFont(context, defaultName, assetPath);
    }
}
