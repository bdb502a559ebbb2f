package com.melvedex.model;

// The coupon endpoint's reply, read by Gson
public class CouponResponse {

    private String result;
    private String response;

    public String getResult() { return result; }

    public String getResponse() { return response; }
}
