/*
 * Keeps process-wide session state in static fields: account, token, password and pin with
 * setters, a login flag, a retry count and a debug flag.
 */
package com.tornenex.teleza;

import android.app.Application;

public class TorneNexAplication extends Application {

	public static TorneNexAplication instance;
	public static int retryCount = 0;
	
	private static String account = null;
	private static String token = null;
	private static String password = null;
	private static String pin = null;
	public static boolean loggedIn = false;
	
	private String cachedAccount = null;
	static String serverUrl = "http://server.example:8080/AppServer/Action";
	
	public static boolean debugMode = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until onCreate runs, instance and therefore getInstance() are null; the Application sets
		// it as it starts.
		instance = this;
	}

	public static String getAccount() {
		return account;
	}

	public static void setPassword(String pwd) {
		password = pwd;
	}

	public static String getToken() {
		return token;
	}
	
	public static void setPin(String p)
	{
		pin = p;
	}
	
	public static TorneNexAplication getInstance()
	{
		return instance;
	}

	public static void setAccount(String acc) {
		account = acc;
	}

	public static void setToken(String t) {
		token = t;
	}

}
