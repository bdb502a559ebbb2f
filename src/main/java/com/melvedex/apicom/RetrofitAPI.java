/*
 * Declares two Retrofit form-encoded POST calls, each with a path relative to the base URL the
 * Retrofit instance is built with. Each method returns a Call that does nothing until the caller
 * executes or enqueues it.
 */
package com.melvedex.apicom;

import com.melvedex.model.CouponResponse;
import com.melvedex.model.SocialLoginResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitAPI {
    /**
     * Sends the eight social login values as form fields. The response body is expected to be an
     * array, hence the ArrayList of SocialLoginResponse.
     */
    @FormUrlEncoded
    @POST("flix_social_login.php")
    Call<ArrayList<SocialLoginResponse>> postSocialLoginData(@Field("logintype") String logintype,
                                                             @Field("source") String source,
                                                             @Field("username") String username,
                                                             @Field("password") String password,
                                                             @Field("first_name") String first_name,
                                                             @Field("last_name") String last_name,
                                                             @Field("email") String email,
                                                             @Field("imgurl") String imgurl);


    /**
     * Sends msisdn, couponcode and packcode as form fields. Unlike the login call, the reply here
     * is a single CouponResponse object rather than an array.
     */
    @FormUrlEncoded
    @POST("flix_sub_instant_coupon.php")
    Call<CouponResponse> postCoupon(@Field("msisdn") String msisdn,
                                    @Field("couponcode") String couponcode,
                                    @Field("packcode") String packcode
                                    );

}
