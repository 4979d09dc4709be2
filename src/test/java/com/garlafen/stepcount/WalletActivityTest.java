/*
 * Drives WalletActivity under Robolectric against the shared StepServer from WalletStart. A test
 * opens the screen as a user of the data, waits on the main looper until the replies fill it, then
 * clicks views and checks texts, toasts, dialogs and rows. Some tests edit the server's data
 * mid-test, so the server answers differently from what the screen last loaded.
 */
package com.garlafen.stepcount;

import static com.garlafen.stepcount.WalletStart.answered;
import static com.garlafen.stepcount.WalletStart.launch;
import static com.garlafen.stepcount.WalletStart.server;
import static com.garlafen.stepcount.WalletStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.RewardedVideoAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private WalletActivity activity;

    @Before
    public void freshData() throws Exception {
        // Convert zeroes new_step, a withdraw lowers the balance and adds a request, and some
        // tests edit settings or tokens; reloading undoes all of it.
        server.load(WalletStart.DATA);
    }

    /**
     * launch returns a controller already set up; waiting for answered ensures the asynchronous
     * replies reached the views first.
     */
    private WalletActivity open(String userId) throws Exception {
        activity = launch(userId).get();
        waitFor(() -> answered(activity));
        return activity;
    }

    /**
     * Gives the newest toast's text, or null when none has been shown; the cast fits Toasty's
     * toasts, built around a TextView.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /**
     * Binds a fresh holder per position instead of reading laid-out children, so every row is read
     * even if it would be off screen.
     */
    private List<String> rows() {
        RecyclerView history = activity.findViewById(R.id.withdraw_history_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < history.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = history.getAdapter().createViewHolder(history, 0);
            history.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    /**
     * Row 0 is the newest of user 7's three requests, since the server walks its oldest-first
     * array from the end. Reopening as user 8 checks that the image follows the stored gender.
     */
    @Test
    public void openShowsTheServersFiguresListsAndHistory() throws Exception {
        open("7");
        assertEquals("15230", activity.totalsteps.getText().toString());
        assertEquals("2430", activity.newsteps.getText().toString());
        assertEquals("41.50", activity.balance.getText().toString());
        assertEquals("$ 10", activity.tvMinWithdraw.getText().toString());
        assertEquals(3, activity.spin.getCount());
        assertEquals("Mobile money", activity.spin.getItemAtPosition(1));
        assertEquals("BD", activity.countryspin.getItemAtPosition(1));
        assertEquals(3, rows().size());
        assertEquals("12$  Pending\nBank transfer · 01711000001 · India · 2026-12-01", rows().get(0));
        assertTrue(rows().get(2).startsWith("20$  Confirmed"));
        assertEquals(R.drawable.vector, shadowOf(activity.gender.getDrawable()).getCreatedFromResId());
        open("8");
        assertEquals(R.drawable.female, shadowOf(activity.gender.getDrawable()).getCreatedFromResId());
    }

    /**
     * With no active network the test expects no loaded data: the minimum withdraw stays empty,
     * the payment spinner has no adapter, and convert quotes a minimum of 0.
     */
    @Test
    public void noInternetShowsOnlyItsDialogAndItsButtonClosesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = launch("7").get();
        // The filter spinner's first selection still reloads the history, behind its progress HUD.
        waitFor(() -> activity.dialog != null && !activity.dialog.isShowing());
        Dialog noInternet = ShadowDialog.getShownDialogs().get(0);
        assertTrue(noInternet.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals("", activity.tvMinWithdraw.getText().toString());
        assertNull(activity.spin.getAdapter());
        noInternet.findViewById(R.id.tryagain).performClick();
        assertFalse(noInternet.isShowing());
        activity.convert.performClick();
        assertEquals("Required Minimum 0 Steps", toast());
    }

    /**
     * 2430 new steps become $24.30, a rate of 100 steps a dollar, and 41.50 + 24.30 gives the
     * 65.80 balance.
     */
    @Test
    public void convertTurnsNewStepsIntoBalance() throws Exception {
        open("7");
        activity.convert.performClick();
        assertTrue(activity.dialog.isShowing());
        waitFor(() -> "0".equals(activity.newsteps.getText().toString()));
        assertEquals("65.80", activity.balance.getText().toString());
        assertEquals("Converted 2430 steps into $24.30", toast());
        assertFalse(activity.dialog.isShowing());
    }

    /**
     * User 8 is refused at once, with no HUD left showing. Then user 7, the first account, drops
     * to 50 new steps on the server only: the screen still holds 2430 and sends the call, and the
     * server refuses since 50 is not above 100.
     */
    @Test
    public void convertRefusesTooFewStepsAndShowsTheServersRefusal() throws Exception {
        open("8");
        activity.convert.performClick();
        assertEquals("Required Minimum 100 Steps", toast());
        assertFalse(activity.dialog.isShowing());

        open("7");
        server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("new_step", 50);
        activity.convert.performClick();
        waitFor(() -> "More than 100 new steps are needed to convert".equals(toast()) && !activity.dialog.isShowing());
        assertEquals("2430", activity.newsteps.getText().toString());
        assertEquals("41.50", activity.balance.getText().toString());

        // A refused token comes back as a toast led by HTTP 401, and the HUD still closes.
        signedInElsewhere();
        activity.convert.performClick();
        waitFor(() -> toast().startsWith("HTTP 401") && !activity.dialog.isShowing());
    }

    /** The server now refuses this device's calls for the first account with HTTP 401. */
    private static void signedInElsewhere() {
        // The changed token makes the server's device check throw for this account's calls;
        // payment_methods and country_list skip that check.
        server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("device_token", "device-9");
    }

    /**
     * After a convert the activity holds a loaded rewarded ad; destroying the activity must
     * destroy that ad, clearing isAdLoaded, and null the field.
     */
    @Test
    public void destroyReleasesTheLastAd() throws Exception {
        ActivityController<WalletActivity> controller = launch("7");
        activity = controller.get();
        waitFor(() -> answered(activity));
        activity.convert.performClick();
        waitFor(() -> "0".equals(activity.newsteps.getText().toString()));
        RewardedVideoAd ad = ReflectionHelpers.getField(activity, "rewardedVideoAd");
        assertTrue(ad.isAdLoaded());
        controller.destroy();
        assertFalse(ad.isAdLoaded());
        assertNull(ReflectionHelpers.getField(activity, "rewardedVideoAd"));
    }

    /**
     * Each check row gives mobile text, amount text, then the expected mobile and amount errors.
     * Mobile is checked first, so its error leaves the amount's unset; 50 exceeds the 41.50
     * balance and 5 is under the $10 minimum. No failing row may open a dialog.
     */
    @Test
    public void withdrawChecksTheFieldsConfirmsAndSends() throws Exception {
        open("7");
        String[][] checks = {{"", "", "This field can not be blank", null}, {"1234567", "", "8 number minimum!", null},
                {"01711000009", "", null, "This field can not be blank"}, {"01711000009", "50", null, "Insufficient Balance"},
                {"01711000009", "5", null, "Enter Minimum withdraw Amount"}};
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (String[] check : checks) {
            activity.mobileno.setError(null);
            activity.amount.setError(null);
            activity.mobileno.setText(check[0]);
            activity.amount.setText(check[1]);
            activity.submit.performClick();
            assertEquals(check[2], activity.mobileno.getError() == null ? null : activity.mobileno.getError().toString());
            assertEquals(check[3], activity.amount.getError() == null ? null : activity.amount.getError().toString());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        }

        // 20 confirms with a 0.40 fee and a payout of amount minus fee, 19.60.
        activity.spin.setSelection(1);
        activity.countryspin.setSelection(1);
        activity.amount.setText("20");
        activity.submit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String[] shown = {"Mobile money", "20$", "01711000009", "0.40$", "19.60$"};
        int[] ids = {R.id.paymenttype, R.id.amount, R.id.mobilenoo, R.id.fees, R.id.payout};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) confirm.findViewById(ids[i])).getText().toString());
        }
        confirm.findViewById(R.id.submit).performClick();
        // The balance drops by the full 20, not the payout, from 41.50 to 21.50, and the new
        // request heads the history as a fourth row.
        waitFor(() -> "21.50".equals(activity.balance.getText().toString()) && rows().size() == 4);
        assertEquals("Withdraw request of $20.00 sent", toast());
        assertEquals("20$  Pending\nMobile money · 01711000009 · Bangladesh · " + LocalDate.now(), rows().get(0));

        // The 30 minimum exists only on the server; the screen still checks the 10 it loaded, so
        // 20 passes locally and the server refuses it.
        server.data().getAsJsonObject("settings").addProperty("min_withdraw", 30);
        activity.submit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> "The minimum withdraw is $30".equals(toast()) && !activity.dialog.isShowing());
        assertEquals("21.50", activity.balance.getText().toString());

        signedInElsewhere();
        activity.submit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> toast().startsWith("HTTP 401") && !activity.dialog.isShowing());
    }

    /**
     * Each status filter matches one of user 7's requests and All matches three, ending on the
     * oldest, Confirmed. After the token change the reload fails: a new HUD is created and
     * dismissed, and the three old rows stay.
     */
    @Test
    public void filterReloadsTheHistoryOfThatType() throws Exception {
        open("7");
        String[] first = {"", "12$  Pending", "15$  Cancelled", "20$  Confirmed"};
        for (int i : new int[]{1, 2, 3, 0}) {
            activity.filterspin.setSelection(i);
            int count = i == 0 ? 3 : 1;
            waitFor(() -> rows().size() == count && !activity.dialog.isShowing());
            assertTrue(rows().get(count - 1).startsWith(first[i == 0 ? 3 : i]));
        }
        signedInElsewhere();
        KProgressHUD shown = activity.dialog;
        activity.filterspin.setSelection(1);
        waitFor(() -> activity.dialog != shown && !activity.dialog.isShowing());
        assertEquals(3, rows().size());
    }

    /**
     * Bounds given as 100 then 1 still work: typing 1, 0, 0 gives 1, 10, 100, but a further 1
     * would make 1001 and is dropped. 0 is below the range and x is no integer, so each leaves the
     * field empty.
     */
    @Test
    public void inputFilterKeepsIntegersBetweenBoundsInEitherOrder() throws Exception {
        EditText field = open("7").amount;
        field.setFilters(new InputFilter[]{activity.new InputFilterMinMax("100", "1")});
        field.setText("1");
        assertEquals("1", field.getText().toString());
        field.append("0");
        field.append("0");
        field.append("1");
        assertEquals("100", field.getText().toString());
        for (String dropped : new String[]{"0", "x"}) {
            field.setText(dropped);
            assertEquals("", field.getText().toString());
        }
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        open("7").back.performClick();
        assertTrue(activity.isFinishing());
    }
}
