/*
 * Serializable value object for a logged-in account, filled once through the constructor. There
 * are no setters, so a change means building a new instance.
 */
package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

/**
 * The logged-in user as PrefsHelper stores it. Type: 1 default account, 2 Facebook, 3 Gmail.
 */
public class UserBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int userType;
	private String name;
	private String email;
	private String password;

	/**
	 * Leaves userType at 0, a value outside the three documented types, and all strings null.
	 */
	public UserBean() {
	}

	public UserBean(int type, String name, String email, String password) {
		this.userType = type;
		this.name = name;
		this.email = email;
		this.password = password;
	}

	public int getUserType() {
		return userType;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}
}
