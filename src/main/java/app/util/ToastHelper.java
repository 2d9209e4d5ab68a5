/*
 * Shows long toasts through one shared Toast. The first call creates it from the application
 * context, and later calls change its text and show it again instead of stacking new toasts.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Toast toast = null;

    public static void showToast(Context context, CharSequence text){
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
