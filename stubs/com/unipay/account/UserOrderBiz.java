package com.unipay.account;

/**
 * Stand-in for the Unipay account SDK's ordered-business record (no fields are read).
 */
public class UserOrderBiz {
}
