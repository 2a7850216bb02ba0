package com.melbevik.jxtt.bean;

/**
 * Answer of user/userRegister: data is the new user, in the same fields as the login answer.
 */
public class RegistBean extends LogInBean {
}
