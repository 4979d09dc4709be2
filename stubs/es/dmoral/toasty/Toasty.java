/*
 * Stand-in for Toasty, which no registry here serves: a small working replacement with the members
 * the wallet calls. Each is a real toast of the message, red for an error and green for a success.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    public static Toast error(Context context, CharSequence message) {
        return toast(context, message, 0xFFC62828);
    }

    public static Toast success(Context context, CharSequence message) {
        return toast(context, message, 0xFF2E7D32);
    }

    /**
     * No icon here, unlike Toasty's error and success toasts.
     */
    private static Toast toast(Context context, CharSequence message, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        text.setPadding(32, 16, 32, 16);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
