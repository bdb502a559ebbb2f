package com.melvedex.model;

// A row of the social login reply (RetrofitAPI.postSocialLoginData); the app reads none of its fields
public class SocialLoginResponse {
}
