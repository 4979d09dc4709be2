package com.garlafen.stepcount;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The wallet's REST calls, relative to apiUrl. Each body is the JSON text that WalletActivity builds. */
public interface APIInterface {
    /**
     * Every call but payment_methods carries the JSON text the activity builds as its body.
     */
    @POST("country_list")
    Call<Country> Country(@Body String body);

    @POST("convert_steps")
    Call<Convert> Convert(@Body String body);

    @POST("withdraw_history")
    Call<WithdrawHistory> WithdrawHistory(@Body String body);

    @POST("withdraw")
    Call<Withdraw> Withdraw(@Body String body);

    @POST("account_info")
    Call<AccountInfo> getAccountInfo(@Body String body);

    /**
     * The only call without a body, so it names no user.
     */
    @GET("payment_methods")
    Call<PaymentInfo> PaymentMethodList();
}
