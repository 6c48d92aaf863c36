/*
 * Runs the main screen: a horizontally scrolling layout holds five tab views, and a row of check
 * boxes and labels shows which tab is selected. onCreate registers one receiver for a set of
 * broadcast actions and starts the background service unless ActivityManager already lists it. It
 * then builds the views, registers content observers on the message URIs and queues delayed
 * handler messages. Each lifecycle step stores a state byte in SimManager and broadcasts the
 * matching status intent: 1 on create, 3 on resume, 2 on pause, 4 on destroy. Tab changes go
 * through selectTab, and onResume reapplies currentTab.
 */
package com.tornenex.teleza;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.teleza.adapter.MessageProvider;
import com.tornenex.teleza.core.CallLogManager;
import com.tornenex.teleza.core.Logger;
import com.tornenex.teleza.core.SimManager;
import com.tornenex.teleza.core.StatusIntents;
import com.tornenex.teleza.control.DeviceController;
import com.tornenex.teleza.control.ExitDialog;
import com.tornenex.teleza.widget.ScrollLayout;
import com.tornenex.teleza.widget.ScrollListener;
import com.tornenex.teleza.widget.StatusBarView;
import com.tornenex.teleza.widget.TabCallLogView;
import com.tornenex.teleza.widget.TabCallView;
import com.tornenex.teleza.widget.TabContactsView;
import com.tornenex.teleza.widget.TabMmsListView;
import com.tornenex.teleza.widget.TabSettingView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Iterator;
import java.util.List;

public class HomeActivity extends Activity
	{
		Context context = this;
		/**
		 * Receives the delayed messages queued at the end of onCreate, and is shared with
		 * DeviceController and the exit dialog.
		 */
		Handler         handler = new HomeHandler(this);

		DeviceController deviceController = null;

		TabContactsView contactsView = null;
		TabCallLogView  callLogView  = null;
		private TabCallView  callView = null;
		TabMmsListView    mmsListView = null;
		TabSettingView	  settingView = null;

		ImageButton simOneButton;
		ImageButton simTwoButton;

		boolean         contactsLoaded = false;
		boolean callLogLoaded  = false;
        
		/**
		 * ARGB colours: selectTab gives the selected tab's label selectedColor and every other
		 * label normalColor.
		 */
		private int normalColor = 0xff808080;
	    private int selectedColor = 0xff0a5ffe;

		private TextView  smsText;
		private TextView  contactsText;
		private TextView  callLogText;
		private TextView  callText;
		private TextView  settingText;
		
		private CheckBox smsCheckBox;
		private CheckBox callLogCheck;
		private CheckBox contactsCheck;
		private CheckBox settingCheckBox;
		CheckBox callCheck;

		int  screenWidth;
		ScrollLayout scrollLayout;

		private ConnectivityManager connectivityManager;
		private WifiManager   wifiManager;

		/**
		 * Set once in onCreate from isServiceRunning and used there to decide whether to start the
		 * service.
		 */
		boolean         serviceRunning = false;
		SimManager      simManager = null;

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// The matching field is declared at the bottom of the class and is assigned only
				// here.
				callLogManager = CallLogManager.getInstance(this);
				// init broadcast receiver
				IntentFilter callStateFilter = new IntentFilter();
				callStateFilter.addAction("socblue.action.SERVICE_RUN_COMPELETED");
				callStateFilter.addAction("socblue.action.DEV_STATUS_EVT");
				callStateFilter.addAction("socblue.action.REPLYID_PHONE_BOOK_SYNC");
				callStateFilter.addAction("socblue.action.REPLYID_PHONE_BOOK_CHECK");
				callStateFilter.addAction("socblue.action.REPLYID_TIMEOUT");
				callStateFilter.addAction("socblue.action.FIRMWARE_EVENT");
				callStateFilter.addAction("socblue.action.REPLYID_SMS");
				callStateFilter.addAction("socblue.action.REPLYID_IMEI_INFO");
				callStateFilter.addAction("com.raldatec.action.go.call.tab");
				callStateFilter.addAction("com.socblue.callog.update");
				
				callStateFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
				callStateFilter.addAction("socblue.action.REPLYID_CHECK_BIND");
				callStateFilter.addAction("socblue.action.NOTIFY_CHK_VOICE_ENHANCE");
				callStateFilter.addAction("socblue.action.NOTIFY_CHECK_DEVICE_VIBRATOR");
				callStateFilter.addAction("socblue.action.REQUESTID_NETWORK_ENABLE");
				callStateFilter.addAction("socblue.action.REPLYID_APN_CONFIG");
				callStateFilter.addAction("socblue.action.CONNECT_CHANGE_EVT");
				// Registered here and unregistered only in onDestroy, so the receiver also gets
				// these actions while the activity is paused.
				registerReceiver(callStateReceiver, callStateFilter);

				// start the service
				serviceRunning = isServiceRunning(this);
				// startService is skipped when the service's class name already appears among the
				// running services.
				if (!serviceRunning)
					{
						Intent socBlueSrvIntent;
						socBlueSrvIntent = new Intent("com.tornenex.teleza.service.SocBlueService");
						// Resolved by its action within this package: the host refuses an implicit
						// service intent.
						socBlueSrvIntent.setPackage(getPackageName());
						startService(socBlueSrvIntent);
						Logger.log("   Soc msg, start service.");
					}
				else
					Logger.log("   Soc msg, service is running.");

				app =TorneNexAplication.getInstance();
				//umeng update
				MobclickAgent.setDebugMode(true);
				UmengUpdateAgent.setUpdateOnlyWifi(false);

				// Width in pixels of the default display, read before the layout is inflated.
				screenWidth = HomeActivity.this.getWindowManager().getDefaultDisplay().getWidth();
				connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
				wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);

				// main layout
				setContentView(R.layout.home_ui);
				scrollLayout = (ScrollLayout) findViewById(R.id.home_content);
				//init all main contents
				callView = new TabCallView(context,this);
				callLogView = new TabCallLogView(context,this);
				contactsView = new TabContactsView(context);
				// contactsView is created and loaded before it is added to scrollLayout;
				// loadContacts is called again after the controllers start.
				contactsView.loadContacts();
				mmsListView = new TabMmsListView(context);
				settingView = new TabSettingView(context);
				settingView.setConnectivityManager(connectivityManager); 
				settingView.setWifiManager(wifiManager);
				 
				// The insert positions are the TAB_VIEW_* indexes, because selectTab and the scroll
				// listener work with these same indexes.
				scrollLayout.addView(mmsListView, TAB_VIEW_SMS);
				scrollLayout.addView(callLogView, TAB_VIEW_CALL_LOG);
				scrollLayout.addView(contactsView, TAB_VIEW_CONTACT);
				scrollLayout.addView(callView, TAB_VIEW_CALL);
				scrollLayout.addView(settingView, TAB_VIEW_SETTING);

				//init the content selected 
				contactsCheck = (CheckBox)findViewById(R.id.checkbox_home_contact);
				callLogCheck = (CheckBox)findViewById(R.id.checkbox_home_call_log);
				smsCheckBox = (CheckBox)findViewById(R.id.checkbox_home_sms);
				settingCheckBox = (CheckBox)findViewById(R.id.checkbox_home_setting);
				callCheck = (CheckBox)findViewById(R.id.checkbox_home_call);
				
				contactsText = (TextView)findViewById(R.id.txt_home_contact);
				callLogText=(TextView)findViewById(R.id.txt_home_call_log);
				smsText = (TextView)findViewById(R.id.txt_home_sms);
				settingText = (TextView)findViewById(R.id.txt_home_setting);
				callText = (TextView)findViewById(R.id.txt_home_call);
				//add selsect listener
			    smsCheckBox.setOnCheckedChangeListener(new SmsTabListener(HomeActivity.this));
				callLogCheck.setOnCheckedChangeListener(new CallLogTabListener(HomeActivity.this));
				contactsCheck.setOnCheckedChangeListener(new ContactsTabListener(HomeActivity.this));
				callCheck.setOnCheckedChangeListener(new CallTabListener(HomeActivity.this));
				settingCheckBox.setOnCheckedChangeListener(new SettingTabListener(HomeActivity.this));
				//add scroll listener 
				scrollLayout.setScrollListener(scrollListener);

				simManager = SimManager.getInstance();
				// State 1 marks creation; the broadcast further down carries the same byte.
				simManager.setState((byte) 1);
				settingView.setConnectivityManager(connectivityManager); 
				settingView.setWifiManager(wifiManager);
				settingView.setListener(new SettingCallback(HomeActivity.this));

				// init views
				StatusBarView statusBarView = (StatusBarView) findViewById(R.id.idStatusBar);
				// The controller posts to the shared handler; onDestroy stops it and then clears
				// the reference.
				deviceController = new DeviceController(context, handler);
				deviceController.start();
				statusBarView.start();

				// The SIM buttons come from callView, so callView must exist first.
				// refreshSimIcons relies on these fields, and onResume runs only after onCreate
				// has set them.
				simOneButton = callView.getSimOneButton();
				simTwoButton = callView.getSimTwoButton();
				contactsView.loadContacts();

				// The labels are filled once here from the current counts, so they are right
				// before any observer fires.
				refreshMmsTitle(); 
				refreshCallLogTitle();
				//observe the change of sms
				getContentResolver()
						.registerContentObserver(MessageProvider.SMS_URI, true,
								smsObserver = new SmsObserver(HomeActivity.this, new Handler()));
				 
				// Both observers watch their URI and its descendants (true) and post to a Handler
				// made on the main thread. They are kept in fields so onDestroy can unregister the
				// same instances.
				getContentResolver()
				.registerContentObserver(MessageProvider.MMS_URI, true,
						mmsObserver = new HomeContentObserver(HomeActivity.this, new Handler()));
	              
				// Creation status, with false in the flag that onDestroy fills from exitRequested.
				sendBroadcast(StatusIntents.build((byte) 1, false));
				// start work
				handler.sendEmptyMessageDelayed(112, 50);
				// Queued 110 ms after onCreate, 60 ms after message 112, so 112 is handled first.
				handler.sendEmptyMessageDelayed(111, 110);
				UmengUpdateAgent.update(this);
				// Posted ten seconds after onCreate, well after the two start-up messages.
				handler.sendEmptyMessageDelayed(10010, 10000);
			}

		@Override
		protected void onDestroy()
			{

				((StatusBarView)findViewById(R.id.idStatusBar)).stop();

				// State 4 marks destruction; the broadcast after it carries exitRequested, which
				// requestExit sets.
				simManager.setState((byte) 4);

				sendBroadcast(StatusIntents.build((byte) 4, exitRequested));

				// Pairs with the registration in onCreate.
				unregisterReceiver(callStateReceiver);

				// stop observe for sms
				getContentResolver().unregisterContentObserver(smsObserver);
				// Each observer is unregistered through the field that was set when it was
				// registered.
				getContentResolver().unregisterContentObserver(mmsObserver);

				contactsView.release();
				deviceController.stop();
				deviceController = null;
				super.onDestroy();
				// Ends the whole process after normal teardown, so no static state in it outlives
				// the activity.
				System.exit(0);
			}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
			{
				// Defaults to true, so the back key counts as handled: only the exit dialog
				// appears and the activity is not finished.
				boolean result = true;

				if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						(new ExitDialog(HomeActivity.this, handler, 1, null)).show();
					}
				else
					{
						// Keys other than back keep their default handling.
						result = super.onKeyDown(keyCode, event);
					}

				return result;
			}

		@Override
		protected void onPause()
			{
				super.onPause();

				// State 2 marks pause, sent in the broadcast below.
				simManager.setState((byte) 2);

				sendBroadcast(StatusIntents.build((byte) 2, false));

				// Both counters are reset, so a later refreshCallLogTitle shows the plain label
				// with no count.
				CallLogManager.setCallCount(0);
				CallLogManager.setMessageCount(0);
				MobclickAgent.onPause(this);
			}

		@Override
		protected void onResume()
			{
				super.onResume();

				MobclickAgent.onResume(this);

				// State 3 marks resume.
				simManager.setState((byte) 3);
				sendBroadcast(StatusIntents.build((byte) 3, false));
                
				//与设备断开连接的时候回跳转到对号拨号界面
				if (!(simManager.getDeviceStatus().state == 3))
					{
						// Runs on every resume in which the device state is not 3, before the tab
						// and icons are refreshed.
						startActivity(DialCallActivity.createIntent(2, (byte) -2, null));
					}

				// currentTab starts as TAB_VIEW_CALL (3), so the first resume selects the call
				// tab.
				selectTab(currentTab);
                refreshSimIcons();
			}

		/**
		 * Picks the normal or unavailable image for each of SIM slots 1 and 2, then refreshes the
		 * settings view with false. refreshSettings passes true instead.
		 */
		final void refreshSimIcons()
			{
				// This code is used to refresh sim picture
				if (simManager
						.isSimAvailable((byte) 1))
					{
						simOneButton.setImageResource(R.drawable.keypad_call_sim1_normal);
					}
				else
					{
						simOneButton.setImageResource(R.drawable.keypad_call_sim1_unavailable);
					}

				if (simManager
						.isSimAvailable((byte) 2))
					{
						simTwoButton.setImageResource(R.drawable.keypad_call_sim2_normal);
					}
				else
					{
						simTwoButton.setImageResource(R.drawable.keypad_call_sim2_unavailable);
					}

				settingView.refresh(false);
			}

		/**
		 * Static entry point so other classes in the package can force a refresh with true.
		 */
		static void refreshSettings(HomeActivity activity)
			{
				activity.settingView.refresh(true);
			}

		final void refreshMmsTitle()
			{
				// Counts only the rows with type 0, reading just the _id column.
				Cursor cursor = getContentResolver().query(MessageProvider.MMS_URI, new String[] { "_id" }, "type=0", null, null);

				if (cursor != null)
					{
						int size = cursor.getCount();

						// Zero rows give the bare trimmed label; 3 rows give the label followed by
						// "(3)". A null cursor leaves the label unchanged.
						if (size == 0)
							{
								smsText.setText(getResources().getString(R.string.mms)
										.trim());
							}
						else
							{
								smsText.setText(getResources().getString(R.string.mms)
										.trim()
										+ "("
										+ Integer.toString(size).trim()
										+ ")");
							}

						cursor.close();
					}
			}

		final void refreshCallLogTitle()
			{
				// Zero or a negative count gives the bare label; a count of 5 gives the label
				// followed by "(5)".
				if (CallLogManager.getCallCount() <= 0)
					{
						callLogText.setText(context.getResources().getString(R.string.call_log).trim());
					}
				else
					{
						callLogText.setText(context.getResources().getString(R.string.call_log).trim() + "("
								+ Integer.toString(CallLogManager.getCallCount()).trim() + ")");
					}
			}

		/**
		 * Asks for up to Integer.MAX_VALUE running services and compares each class name with the
		 * service's full class name. It returns false when none matches.
		 */
		static boolean isServiceRunning(Context mContext)
			{
				ActivityManager activityManager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
				List<RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
				Iterator<RunningServiceInfo> iterator = servicesList.iterator();

				while (iterator.hasNext())
					{
						RunningServiceInfo si = iterator.next();
						if ("com.tornenex.teleza.service.SocBlueService".equals(si.service.getClassName()))
							return true;
					}

				return false;
			}

		/**
		 * Created when the object is constructed, so it already exists when onCreate registers it.
		 */
		BroadcastReceiver callStateReceiver = new CallStateReceiver(this);

		private ContentObserver smsObserver;
		private ContentObserver mmsObserver;
		/**
		 * Index of the selected tab: selectTab reads it on every resume.
		 */
		int currentTab = TAB_VIEW_CALL;
		/**
		 * The indexes are 0 to 4 and are the same as the child positions used in onCreate.
		 */
		final static int TAB_VIEW_CALL_LOG = 1;
		final static int TAB_VIEW_SMS = 0;
		final static int TAB_VIEW_CONTACT = 2;
		final static int TAB_VIEW_CALL = 3;
		final static int TAB_VIEW_SETTING = 4;
		private TorneNexAplication app;

		/**
		 * Each branch colours one label as selected and the other four as normal, unchecks the
		 * other four boxes, and checks the matching box only if it is unchecked. An index outside
		 * 0 to 4 changes nothing.
		 */
		private void selectTab(int i)
			{
				if (i == TAB_VIEW_CALL_LOG)
					{
                        callLogText.setTextColor(selectedColor);
                        smsText.setTextColor(normalColor);
                        callText.setTextColor(normalColor);
                		contactsText.setTextColor(normalColor);
                		settingText.setTextColor(normalColor);
                        	
						if(!callLogCheck.isChecked())
						{
							callLogCheck.setChecked(true);
						}
						
						smsCheckBox.setChecked(false);
						contactsCheck.setChecked(false);
						settingCheckBox.setChecked(false);
						callCheck.setChecked(false);
					}
				else if (i == TAB_VIEW_SMS)
					{
						// SMS
						smsText.setTextColor(selectedColor);
						callText.setTextColor(normalColor);
						callLogText.setTextColor(normalColor);
						contactsText.setTextColor(normalColor);
						settingText.setTextColor(normalColor);
						
						callLogCheck.setChecked(false);
						
						if(!smsCheckBox.isChecked())
						{
							smsCheckBox.setChecked(true);
						}
						
						contactsCheck.setChecked(false);
						settingCheckBox.setChecked(false);
						callCheck.setChecked(false);
					}
				else if (i == TAB_VIEW_SETTING)
					{
						//setting
						callText.setTextColor(normalColor);
                		contactsText.setTextColor(normalColor);
                		callLogText.setTextColor(normalColor);
                		smsText.setTextColor(normalColor);
	                	settingText.setTextColor(selectedColor);
                   
	                	callLogCheck.setChecked(false);
						smsCheckBox.setChecked(false);
						contactsCheck.setChecked(false);
						
						if(!settingCheckBox.isChecked())
						{
							settingCheckBox.setChecked(true);
						}
						callCheck.setChecked(false);

					}
				else if (i == TAB_VIEW_CONTACT)
					{
						//contacts
						smsText.setTextColor(normalColor);
						callText.setTextColor(normalColor);
						callLogText.setTextColor(normalColor);
						contactsText.setTextColor(selectedColor);
						settingText.setTextColor(normalColor);
						
						
						callLogCheck.setChecked(false);
						smsCheckBox.setChecked(false);
						
						if(!contactsCheck.isChecked())
						{
							contactsCheck.setChecked(true);
						}
						settingCheckBox.setChecked(false);
						callCheck.setChecked(false);
					}

				else if (i == TAB_VIEW_CALL)
					{
						//call
						contactsText.setTextColor(normalColor);
                		callText.setTextColor(selectedColor);
                		callLogText.setTextColor(normalColor);
                		smsText.setTextColor(normalColor);
                		settingText.setTextColor(normalColor);
                		
                		callLogCheck.setChecked(false);
						smsCheckBox.setChecked(false);
						contactsCheck.setChecked(false);
						settingCheckBox.setChecked(false);
						
						if(!callCheck.isChecked())
						{
							callCheck.setChecked(true);
						}
					}
			}

		/**
		 * Static wrapper so other classes in the package can call the private selectTab.
		 */
		static void switchTab(HomeActivity activity, int tab)
			{
				activity.selectTab(tab);
			}

		private ScrollListener scrollListener = new HomeWidgetListener(this);
		/**
		 * Stays false unless requestExit runs; onDestroy sends it in the final status broadcast.
		 */
		boolean exitRequested = false;

		static void requestExit(HomeActivity activity)
			{
				activity.exitRequested = true;
			}

		private String parseRingtoneName(Uri uri)
			{
				String name = null;
				if (uri != null && uri.toString().equals("content://settings/system/ringtone"))
					{
						name = context.getString(R.string.systemRington);
					}
				else
					{
						String path = uri.toString();
						Logger.log("uri: " + uri);
						String head = path.substring(0, "file://".length());
						if (head.equals("file://"))
							{
								try
									{
										name = path.substring(path.lastIndexOf("/") + 1, path.length());
									}
								catch (IndexOutOfBoundsException e)
									{
										Toast.makeText(this, getResources().getString(R.string.media_file_no_found),
												Toast.LENGTH_LONG)
												.show();
									}
							}
						else if (path.substring(0, "content://".length()).equals("content://"))
							{
								// Asks only for the file path and title; just the path column is
								// read below.
								Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE }, null, null, null);
								// A settings address has no DATA column, and its query may give no cursor:
								// both leave the name null.
								if (c != null)
									{
										int column = c.getColumnIndex(MediaStore.Audio.Media.DATA);
										// Moves to the first row, then takes the last path segment
										// only when a row exists and its DATA value is non-null.
										c.moveToFirst();
										if (c.getCount() > 0 && column >= 0 && !c.isNull(column))
											{
												String _path = c.getString(column);
												name = _path.substring(_path.lastIndexOf("/") + 1, _path.length());
											}
										c.close();
									}
							}
					}
				return name;
			}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				// Only an OK result with a non-null picked URI updates anything.
				if (resultCode == RESULT_OK)
					{
						Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
						if (uri != null)
							{
								switch (requestCode)
									{
										// Request code 0 sets the SMS ringtone and 1 the incoming
										// SMS ringtone, each with its display name and full URI
										// string. Other codes are ignored.
										case 0:
											settingView.setSmsRingtone(parseRingtoneName(uri), uri.toString());
											break;

										case 1:
											settingView.setIncomingSmsRingtone(parseRingtoneName(uri), uri.toString());
											break;

										default:
											break;
									}
							}
					}
			}
		CallLogManager callLogManager ;

	}
