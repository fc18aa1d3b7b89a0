package com.ixrivik.gameleader.bean.response;

/** Reply of the registration: the new user and its session, as the login's reply has them. */
public class RegisterResponse extends LoginResponse {
}
