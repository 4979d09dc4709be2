/*
 * Runs the step-wallet screen: it shows the user's step and balance figures from a server, turns
 * new steps into balance, sends withdrawal requests and lists past withdrawals filtered by status.
 * onCreate binds the views and, only when a network is up, starts four asynchronous Retrofit calls
 * whose callbacks fill the text views, the payment and country spinners, and the history list.
 * Each call posts a JSON string holding the user id and device token from the "MyPrefs"
 * preferences. The callbacks leave state that later clicks read: minstep and withdrawfees from
 * account info, the parallel id, name and country arrays from the lists. They also close the one
 * shared progress HUD through Dialogdismiss. A withdrawal goes submit check, then confirm dialog
 * with fee and payout, then WithdrawApi, whose success reloads history and account info.
 */
package com.garlafen.stepcount;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WalletActivity extends AppCompatActivity {
    /**
     * Every Retrofit builder in the class takes this as its base URL, read from the system
     * property stepcount.apiUrl with a default; Retrofit requires such a base URL to end in "/".
     */
    private static final String apiUrl = System.getProperty("stepcount.apiUrl", "https://api.stepcount.example/App/Step_Up/API/");
    /**
     * The convert and submit handlers parse the text of newsteps and balance as numbers, so they
     * depend on the numeric strings AccountInfoApi writes into them.
     */
    TextView totalsteps,newsteps,balance,tvMinWithdraw;
    TextInputEditText mobileno,amount;
    Button submit;
    ImageView gender,convert;
    Spinner spin,countryspin;
    ImageView back;
    Spinner filterspin;
    private Button close;
    SharedPreferences sharedpreferences;
    /**
     * Single reference to the progress HUD; each new show replaces it, so Dialogdismiss can only
     * close the most recent one.
     */
    KProgressHUD dialog;
    /**
     * Kept as one list for the life of the activity: each history response clears it, refills it
     * and hands it to a fresh adapter.
     */
    ArrayList<WithdrawHistory.Info> withdrawHistories =new ArrayList<>();
    /**
     * paymentnames[i] and paymentids[i] come from the same payment item, and country[i] pairs with
     * the code at position i of the country spinner, so a spinner position indexes both arrays.
     */
    String[] paymentnames,paymentids,country;
    /**
     * Fee percentage as a string from account info, parsed only when the confirm dialog opens.
     */
    String withdrawfees;
    /**
     * Withdrawtype is sent as the history "type" and starts as "All", the first filter entry.
     * paymenttype and paytype hold " " until a payment item is selected, and countryname stays
     * null until a country is selected.
     */
    String  Withdrawtype="All",paymenttype=" ",paytype=" ",countryname;
    /**
     * Set from the server's min_convert; until account info arrives it is 0, so any positive
     * new-step count passes the convert check.
     */
    int minstep=0;
    /**
     * Current rewarded ad; replaced on every convert click and released in onDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // UserKey and DeviceIDKey go into every request body, with " " sent when a key is missing;
        // GenderKey picks the avatar below.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        totalsteps = findViewById(R.id.totalsteps);
        newsteps = findViewById(R.id.newsteps);
        balance = findViewById(R.id.balance);
        submit = findViewById(R.id.submit);
        mobileno = findViewById(R.id.mobilenumber);
        amount = findViewById(R.id.enteramount);
        convert = findViewById(R.id.convert);
        tvMinWithdraw=findViewById(R.id.tvMinWithdraw);
        // Connectivity is checked once at creation; offline, no request runs and only the notice
        // dialog appears.
        if (isNetworkConnected()){
            // The four calls run in parallel, and Retrofit delivers their callbacks on the main
            // thread in whatever order the answers arrive.
            PaymentInfoApi();
            AccountInfoApi();
            WithdrawHistoryApi();
            CountryApi();
        }else{
            No_Internet();
        }

        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is strict: with minstep 100, a count of 100 is refused with the toast
                // and 101 is accepted. The count is parsed with Integer.valueOf.
                if(Integer.valueOf(newsteps.getText().toString())>minstep){
                    dialog = KProgressHUD.create(WalletActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Please wait")
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                    // The convert request and the ad load run side by side, and both paths dismiss
                    // the HUD, so whichever finishes first closes it.
                    ConvertSteps();

                    loadRewardedVideoAd();


                }else{
                    Toasty.error(WalletActivity.this, "Required Minimum "+minstep+" Steps").show();
                }


            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first one that fails, marking that field.
                // The mobile number needs at least 8 characters. The amount is parsed as an
                // integer and compared with the balance parsed as a float: balance "12.5" with
                // amount "13" gives Insufficient Balance, and balance "50" with amount "9" gives
                // the minimum error.
                if (TextUtils.isEmpty(mobileno.getText().toString())) {
                    mobileno.setError("This field can not be blank");

                } else if(mobileno.getText().toString().length()<8){
                    mobileno.setError("8 number minimum!"); }
                else if (TextUtils.isEmpty(amount.getText().toString())) {
                    amount.setError("This field can not be blank");
                }
                else if(Float.parseFloat(balance.getText().toString())<Integer.parseInt(amount.getText().toString())){
                    amount.setError("Insufficient Balance");
                }
                else if (Integer.parseInt(amount.getText().toString())<10) {
                    amount.setError("Enter Minimum withdraw Amount");
                } else {
                    ConfirmPaymentDialog();
                }

            }
        });

        back = findViewById(R.id.backbtn);
        gender= findViewById(R.id.gender);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The default "mk" means a missing key, like any value other than "male", shows the female
        // image.
        if(sharedpreferences.getString("GenderKey", "mk").equals("male")){
            gender.setImageResource(R.drawable.vector);
        }else{
            gender.setImageResource(R.drawable.female);
        }
        // The listener is attached now, but the spinner has no items until PaymentInfoApi sets its
        // adapter.
        spin = findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            //Performing action onItemSelected and onNothing selected
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // paymentids and paymentnames are filled at the same index in PaymentInfoApi. The
                // id goes to the server as payment_type, and the name is only shown in the confirm
                // dialog. Both start as " " until an item is selected.
                paymenttype = paymentids[position];
                paytype = paymentnames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
       // These labels are both the filter spinner's items and the exact "type" values sent to the
       // history request, matched by position.
       final String[] strings={"All","Pending","Cancelled","Confirmed"};
        filterspin = findViewById(R.id.spinnerfilter);
        // Android also calls this for the initial selection once the adapter is set, so at startup
        // a second "All" history request runs behind a progress HUD.
        filterspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            //Performing action onItemSelected and onNothing selected
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                Log.e("mkmkmkm", "onItemSelected: "+strings[position] );
                // The new filter is stored before the request because WithdrawHistoryApi reads
                // Withdrawtype when it builds the body.
                Withdrawtype = strings[position];
                dialog = KProgressHUD.create(WalletActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please wait")
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
              // The progress dialog shown above is closed in either branch of the history
              // response, and on failure.
              WithdrawHistoryApi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //Creating the ArrayAdapter instance having the filter list
        ArrayAdapter adapters = new ArrayAdapter(this,R.layout.spinner_item,strings);
        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        filterspin.setAdapter(adapters);

    }

    /**
     * Fetches the country list and, only when status is 1, builds the country spinner from it; any
     * other status leaves the spinner untouched.
     */
    private void CountryApi() {
        //Getting country List
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterface apii = retrofit.create(APIInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedpreferences.getString("UserKey", " "));
            jsonObject.put("device_token", sharedpreferences.getString("DeviceIDKey", " "));
            Call<Country> call = apii.Country(jsonObject.toString());
            call.enqueue(new retrofit2.Callback<Country>() {
                @Override
                public void onResponse(Call<Country> call, retrofit2.Response<Country> response) {
                    // A missing body, as for an HTTP error status, is passed to onFailure wrapped
                    // in an HttpException so one handler covers both cases; every call in this
                    // class does the same.
                    if (response.body() == null) {
                        onFailure(call, new retrofit2.HttpException(response));
                        return;
                    }
                    if(response.body().getStatus()==1){
                        // The country spinner is looked up only here, so the field stays null
                        // until a status-1 answer arrives.
                        countryspin = findViewById(R.id.countryspinner);
                        // The spinner displays the codes in cc, while the names at the same
                        // indexes go to country for the withdrawal request.
                        final String[] cc=new String[response.body().getInfo().size()];
                        country=new String[response.body().getInfo().size()];
                        for(int i=0;i<response.body().getInfo().size();i++){
                            cc[i]=response.body().getInfo().get(i).getCode();
                            country[i]=response.body().getInfo().get(i).getCountry();
                        }

                        ArrayAdapter adapter = new ArrayAdapter(WalletActivity.this,R.layout.spinner_item,cc);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countryspin.setAdapter(adapter);
                        //Performing action onItemSelected and onNothing selected
                        countryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                // The selected country name is what WithdrawApi sends as
                                // "country".
                                countryname = country[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });

                    }
                }

                @Override
                public void onFailure(Call<Country> call, Throwable t) {
                    Log.e("mkmkmkmk", "onFailure: " + t.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to turn the user's new steps into balance. Every outcome closes the HUD, and
     * only success reloads account info so the step and balance views show the new figures.
     */
    private void ConvertSteps() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterface apii = retrofit.create(APIInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedpreferences.getString("UserKey", " "));
            jsonObject.put("device_token", sharedpreferences.getString("DeviceIDKey", " "));
            Call<Convert> call = apii.Convert(jsonObject.toString());
            call.enqueue(new retrofit2.Callback<Convert>() {
                @Override
                public void onResponse(Call<Convert> call, retrofit2.Response<Convert> response) {
                    if (response.body() == null) {
                        onFailure(call, new retrofit2.HttpException(response));
                        return;
                    }
                    // Status 1 means success; for anything else the server's message is shown as
                    // an error toast.
                    if (response.body().getStatus() == 1) {
                        Dialogdismiss();
                        Toasty.success(WalletActivity.this, "" + response.body().getMsg()).show();
                        AccountInfoApi();

                    } else {
                        Dialogdismiss();
                        Toasty.error(WalletActivity.this, "" + response.body().getMsg()).show();
                    }
                }

                @Override
                public void onFailure(Call<Convert> call, Throwable t) {
                    Log.e("mkmkmkmk", "onFailure: " + t.getMessage());
                    Dialogdismiss();
                    Toasty.error(WalletActivity.this, "" + t.getMessage()).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads page 1 of the history for the current Withdrawtype, and on an answer or failure closes
     * whatever HUD the filter selection opened.
     */
    private void WithdrawHistoryApi() {



        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterface apii = retrofit.create(APIInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedpreferences.getString("UserKey", " "));
            jsonObject.put("device_token", sharedpreferences.getString("DeviceIDKey", " "));
            jsonObject.put("type", Withdrawtype);
            // Always page 1; no later pages are requested.
            jsonObject.put("page", 1);
            Call<WithdrawHistory> call = apii.WithdrawHistory(jsonObject.toString());
            call.enqueue(new retrofit2.Callback<WithdrawHistory>() {
                @Override
                public void onResponse(Call<WithdrawHistory> call, retrofit2.Response<WithdrawHistory> response) {
                    if (response.body() == null) {
                        onFailure(call, new retrofit2.HttpException(response));
                        return;
                    }

                    Log.e("mkmkmk", "onResponse: "+response.body().getMsg() );

                    // Both branches rebuild the list view with a new adapter and layout manager
                    // over the same list; when info is null the list is left empty, so the view
                    // shows no rows.
                    if (response.body().getInfo()!=null) {
                        Dialogdismiss();

                        if (withdrawHistories != null) {
                            withdrawHistories.clear();
                        }
                        for (int i = 0; i < response.body().getInfo().size(); i++) {
                            withdrawHistories.add(response.body().getInfo().get(i));
                        }
                        RecyclerView rcc = findViewById(R.id.withdraw_history_recyclerview);
                        MyListAdapter myListAdapter = new MyListAdapter(WalletActivity.this, withdrawHistories);
                        rcc.setHasFixedSize(true);
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(WalletActivity.this);
                        rcc.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
                        rcc.setAdapter(myListAdapter);
                    }else{
                        Dialogdismiss();
                        Log.e("mkmkmkmk", "onResponse: chek");
                        if (withdrawHistories != null) {
                            withdrawHistories.clear();
                        }

                        RecyclerView rcc = findViewById(R.id.withdraw_history_recyclerview);
                       MyListAdapter myListAdapter = new MyListAdapter(WalletActivity.this, withdrawHistories);
                        rcc.setHasFixedSize(true);
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(WalletActivity.this);
                        rcc.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
                        rcc.setAdapter(myListAdapter);
                    }
                }

                @Override
                public void onFailure(Call<WithdrawHistory> call, Throwable t) {
                    Log.e("mkmkmkmk", "onFailure: " + t.getMessage());
                    Dialogdismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * dialog is null until the first click or selection creates it, and the history answer that
     * onCreate asks for can come before that.
     */
    public void Dialogdismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the amount, mobile number, payment id and country at send time, so edits made while
     * the confirm dialog was open are included.
     */
    private void WithdrawApi() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterface apii = retrofit.create(APIInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedpreferences.getString("UserKey", " "));
            jsonObject.put("device_token", sharedpreferences.getString("DeviceIDKey", " "));
            // Sent as a number, parsed again from the field the submit handler already checked.
            jsonObject.put("amount", Integer.valueOf(amount.getText().toString()));
            jsonObject.put("mobile_no", mobileno.getText().toString());
            jsonObject.put("payment_type", paymenttype);
            // org.json drops a key whose value is null, so without a country selection the body
            // carries no "country" entry.
            jsonObject.put("country", countryname);
            Call<Withdraw> call = apii.Withdraw(jsonObject.toString());
            call.enqueue(new retrofit2.Callback<Withdraw>() {
                @Override
                public void onResponse(Call<Withdraw> call, retrofit2.Response<Withdraw> response) {
                    if (response.body() == null) {
                        onFailure(call, new retrofit2.HttpException(response));
                        return;
                    }
                    // On success both the history and the balance are reloaded, so the new request
                    // and the lower balance appear.
                    if (response.body().getStatus() == 1) {
                        Dialogdismiss();
                        Toasty.success(WalletActivity.this, "" + response.body().getMsg()).show();
                        WithdrawHistoryApi();
                        AccountInfoApi();
                    } else {
                        Dialogdismiss();
                        Toasty.error(WalletActivity.this, "" + response.body().getMsg()).show();
                    }
                }

                @Override
                public void onFailure(Call<Withdraw> call, Throwable t) {
                    Log.e("mkmkmkmk", "onFailure: " + t.getMessage());
                    Dialogdismiss();
                    Toasty.error(WalletActivity.this, "" + t.getMessage()).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the account figures into the views and fields without checking a status value; later
     * handlers depend on minstep and withdrawfees set here.
     */
    private void AccountInfoApi() {


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterface apii = retrofit.create(APIInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedpreferences.getString("UserKey", " "));
            jsonObject.put("device_token", sharedpreferences.getString("DeviceIDKey", " "));
            Call<AccountInfo> call = apii.getAccountInfo(jsonObject.toString());
            call.enqueue(new retrofit2.Callback<AccountInfo>() {
                @Override
                public void onResponse(Call<AccountInfo> call, retrofit2.Response<AccountInfo> response) {
                    if (response.body() == null) {
                        onFailure(call, new retrofit2.HttpException(response));
                        return;
                    }

                    totalsteps.setText(response.body().getInfo().getTotal_step());
                    balance.setText(response.body().getInfo().getBalance());
                    withdrawfees = response.body().getInfo().getWithdraw_fee();
                    newsteps.setText(response.body().getInfo().getNew_step());
                    // min_convert must parse as an integer; this value gates the convert click.
                    minstep=Integer.parseInt(response.body().getInfo().getMin_convert());
                    // Display only: it shows the server minimum with a "$ " prefix.
                    tvMinWithdraw.setText("$ "+response.body().getInfo().getMin_withdraw());
                    Log.e("mkmkmkukukuk", "onResponse: "+response.body().getInfo().getTotal_step());

                }

                @Override
                public void onFailure(Call<AccountInfo> call, Throwable t) {

                    Log.e("mkmkmkmk", "onFailure: " + t.getMessage());

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the payment method list without a body, fills the parallel name and id arrays, and
     * shows the names in the payment spinner.
     */
    private void PaymentInfoApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterface apii = retrofit.create(APIInterface.class);
        Call<PaymentInfo> call = apii.PaymentMethodList();
        call.enqueue(new retrofit2.Callback<PaymentInfo>() {
            @Override
            public void onResponse(Call<PaymentInfo> call, retrofit2.Response<PaymentInfo> response) {
                if (response.body() == null) {
                    onFailure(call, new retrofit2.HttpException(response));
                    return;
                }
                Log.e("mkmkmk", "onResponse: "+response.body().getMsg() );
                paymentnames = new String[response.body().getInfo().size()];
                paymentids = new String[response.body().getInfo().size()];
                for(int i=0;i<response.body().getInfo().size();i++){
                    paymentnames[i]= response.body().getInfo().get(i).getName();
                    paymentids[i]= response.body().getInfo().get(i).getId();
                }

                ArrayAdapter adapter = new ArrayAdapter(WalletActivity.this, android.R.layout.simple_spinner_item,paymentnames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting the adapter makes the spinner select position 0, so paymenttype and
                // paytype take the first method unless the user picks another.
                spin.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<PaymentInfo> call, Throwable t) {
                Log.e("mkmkmkmk", "onFailure: " + t.getMessage());
            }
        });
    }
    /**
     * Shows a dialog that cannot be dismissed by back or outside taps; its button only closes it
     * and does not retry any request.
     */
    private void No_Internet() {
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_no_internet, null);
        close = dialogView.findViewById(R.id.tryagain);
        final androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Fills the confirmation layout from the form and computes the fee from the account's
     * percentage: amount 20 with withdrawfees "5" gives fee 20 / 100 * 5 = 1.00$ and payout
     * 19.00$.
     */
    void ConfirmPaymentDialog() {
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.paymentcalculationdialog, null);
        TextView payout = dialogView.findViewById(R.id.payout);
        TextView fees = dialogView.findViewById(R.id.fees);
        TextView amountt = dialogView.findViewById(R.id.amount);
        // This local shadows the mobileno field, which is why the form's number is read through
        // WalletActivity.this.mobileno.
        TextView mobileno = dialogView.findViewById(R.id.mobilenoo);
        TextView paymentname = dialogView.findViewById(R.id.paymenttype);
        Button submit = dialogView.findViewById(R.id.submit);
        final androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Back or an outside tap closes the dialog without sending anything; only its submit
        // button withdraws.
        builder.setCancelable(true);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentname.setText(paytype);
        amountt.setText(amount.getText().toString() + "$");
        mobileno.setText(WalletActivity.this.mobileno.getText().toString());
        // withdrawfees is a percentage of the requested amount
        double fee = Double.parseDouble(amount.getText().toString()) / 100 * Double.parseDouble(withdrawfees);
        fees.setText(String.format("%.2f", fee) + "$");
        payout.setText(String.format("%.2f", Double.parseDouble(amount.getText().toString()) - fee) + "$");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = KProgressHUD.create(WalletActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please wait")
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                // The progress dialog is shown before the request starts and is closed by its
                // response or failure. The confirm dialog closes at once.
                WithdrawApi();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * True only when an active network exists and reports itself connected; the result is read
     * once in onCreate.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Accepts an edit only when the field's current text followed by the typed text parses to an
     * integer inside the bounds; otherwise it returns "" so the typed text is dropped. With bounds
     * 1 and 100, "10" plus "0" gives 100 and is kept, while a further "0" gives 1000 and is
     * refused.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Bounds given as text must parse as integers, or Integer.parseInt throws.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The typed text is always appended to the end of dest, whatever the cursor
                // position passed in dstart and dend.
                int input = Integer.parseInt(dest.toString() + source.toString());
                // Returning null tells the framework to keep the change as typed.
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) { }
            // Reached both for values out of range and for text that does not parse, such as a
            // lone "-" or a number beyond int range.
            return "";
        }

        /**
         * The bounds may come in either order and both are inclusive: isInRange(100, 1, 50) is
         * true, as is isInRange(1, 100, 100).
         */
        private boolean isInRange(int a, int b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

    }
    /**
     * Loads a rewarded ad with the placement id from the video_ads string resource, shows it as
     * soon as it loads, and closes the HUD on load or on error.
     */
    public void loadRewardedVideoAd() {
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("mkmk", "onError: "+adError.getErrorMessage());
                // Rewarded video ad failed to load
                Dialogdismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only if the SDK still reports it loaded when this callback runs.
                if (rewardedVideoAd.isAdLoaded()) {
                    rewardedVideoAd.show();
                    Dialogdismiss();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression logged
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded video played to the end

            }

            @Override
            public void onRewardedVideoClosed() {
                // Rewarded video ad closed
            }
        };
        // A fresh ad object is created on each convert click. The earlier one is destroyed here,
        // and the latest one in onDestroy.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(this, getResources().getString(R.string.video_ads));
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    @Override
    protected void onDestroy() {
        // The ad is released before super.onDestroy and the field cleared, so no destroyed ad is
        // left referenced.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }
}
