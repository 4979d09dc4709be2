/*
 * Holds the shared fixture of the wallet tests: the server starts in the static initializer and
 * its url goes into stepcount.apiUrl before any activity can be built. launch signs a user in and
 * opens the app, waitFor pumps the main looper until a condition holds, and answered is the usual
 * condition.
 */
package com.garlafen.stepcount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stepserver.StepServer;

/**
 * The start command, not a test (the test run leaves it out): mvn test -Dtest=WalletStart. Robolectric
 * plays Android. It starts the REST server's replacement from stubs/ with stubs/stepserver.json, points
 * apiUrl at it, signs in the data's first user as the app's sign-in screen would, launches the
 * manifest's launcher activity, and once the four answers have arrived prints what the screen shows
 * and saves it as target/wallet.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletStart {
    /**
     * This path is resolved against the working directory, so runs start from the project root.
     */
    static final Path DATA = Paths.get("stubs/stepserver.json");
    /**
     * One server serves the whole JVM; tests reload its data instead of restarting it.
     */
    static final StepServer server;

    static {
        try {
            // Port 0 lets the system pick a free port, which url then reports.
            server = new StepServer(0, DATA);
        } catch (IOException e) {
            // A static initializer can't throw checked exceptions, so the IOException is wrapped.
            throw new UncheckedIOException(e);
        }
        System.setProperty("stepcount.apiUrl", server.url());
    }

    /** Leaves MyPrefs as the sign-in screen does for that user of the data, and launches the app. */
    @SuppressWarnings("unchecked")
    static ActivityController<WalletActivity> launch(String userId) throws ClassNotFoundException {
        // Writes the three keys for each account whose user_id matches; with no match nothing is
        // written and an earlier user's keys stay. commit writes synchronously, so the keys are in
        // place when the activity starts.
        Context context = RuntimeEnvironment.getApplication();
        for (JsonElement each : server.data().getAsJsonArray("accounts")) {
            JsonObject account = each.getAsJsonObject();
            if (account.get("user_id").getAsString().equals(userId)) {
                context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("UserKey", userId)
                        .putString("DeviceIDKey", account.get("device_token").getAsString())
                        .putString("GenderKey", account.get("gender").getAsString()).commit();
            }
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The unchecked cast below holds only when the manifest's launcher is WalletActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ActivityController<WalletActivity>) Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the main looper, where Retrofit hands the answers on, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms so Retrofit's background call can finish, then idles the main
        // looper to run the callbacks it posted; the final assert fails on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean answered(WalletActivity activity) {
        RecyclerView history = activity.findViewById(R.id.withdraw_history_recyclerview);
        // countryspin is only checked to be non-null, while spin and the history must have
        // adapters.
        return activity.tvMinWithdraw.length() > 0 && activity.spin.getAdapter() != null && activity.countryspin != null
                && history.getAdapter() != null && activity.dialog != null && !activity.dialog.isShowing();
    }

    @Test
    public void start() throws Exception {
        WalletActivity activity = launch(server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().get("user_id").getAsString()).get();
        waitFor(() -> answered(activity));
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The native graphics mode on the class makes drawing the decor view give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/wallet.png")) {
            // PNG is lossless, so the quality of 100 is ignored; FileOutputStream fails if target/
            // is missing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/wallet.png");
    }

    private static void print(View view) {
        // Walks the tree depth first. Spinner is tested before ViewGroup, since a spinner is
        // itself a view group, so it prints its items instead of its child views; other leaf views
        // print nothing.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(name + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println(name + "image");
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < spinner.getCount(); i++) {
                Object item = spinner.getItemAtPosition(i);
                items.append(i == spinner.getSelectedItemPosition() ? " [" + item + "]" : " " + item);
            }
            System.out.println(name + items);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
