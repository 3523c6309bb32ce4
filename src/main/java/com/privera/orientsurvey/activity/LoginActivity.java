/*
 * Signs a user in by checking the entered credentials with UserDetail.validateUser and opens
 * StreetLightActivity on success. On creation it asks for location, storage, camera and
 * phone-state permissions. It then finds the login views and, when phone state is allowed, saves
 * the device id to shared preferences. A successful check stores the user id, name and password in
 * static Constants fields. It also saves the user id and, if "keep me logged in" is ticked, the
 * password, which onResume uses to prefill the form. The settings menu item sends a user-list
 * request whose reply arrives through onSuccess or onFailure.
 */
package com.privera.orientsurvey.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.databasesync.UserDetailsParser;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.UserDetail;
import com.privera.orientsurvey.service.FetchLocation;
import com.privera.orientsurvey.utils.Utility;
import com.privera.orientsurvey.webservice.ApiClient;
import com.privera.orientsurvey.webservice.OnApiCallCompletionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener,OnApiCallCompletionListener
{

	Button btnLogin;
	EditText txtUserName, txtPassword;
	CheckBox chkLogin;
	TelephonyManager tManager;
	String  deviceIMEI;
	Context context=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		inItComponent();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
       setUserName();	
	}

	private void inItComponent() {
		try{
			
			// Called while context is still null, which is what makes an immediate
			// onPermissionGranted skip its inItLogin call.
			requestAppPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, }, 
					101);
			context=this;
			inItLogin();
}catch(Exception ex){
	ex.getMessage();
}
	}

	/** Keeps the device id once READ_PHONE_STATE is granted; finds the views and wires Login the first time. */
	private void inItLogin() {
		try{
			TelephonyManager tManager = (TelephonyManager) this.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			String deviceIMEI = tManager.getDeviceId();
			// A null or empty id leaves any previously saved device_id untouched.
			if(deviceIMEI!=null && !deviceIMEI.isEmpty()){
			Utility.saveDataTosharedPrefences(context, "device_id", deviceIMEI);
			}
			}
			if (btnLogin == null) {
			chkLogin=(CheckBox) findViewById(R.id.chk_keep_me_login);
			btnLogin = (Button) findViewById(R.id.activity_login_btn_login);
			txtUserName = (EditText) findViewById(R.id.activity_login_ed_username);
			txtPassword = (EditText) findViewById(R.id.activity_login_ed_password);
			btnLogin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					loginCheck();
				}
				});

				}
}catch(Exception ex){
	ex.getMessage();
}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void onBackButton(View v)
	{
		finish();
	}

	public void requestAppPermissions(final String[] requestedPermissions, final int requestCode) {
	    // PERMISSION_GRANTED is 0 and a denied check is -1, so the running sum stays 0 only if
	    // every permission is granted. With three permissions and one denied, the sum ends at -1
	    // and the system dialog is requested.
	    int permissionCheck = PackageManager.PERMISSION_GRANTED;

	    for(String permission : requestedPermissions) {
	        if (permissionCheck != ContextCompat.checkSelfPermission(this, permission)) {
	            ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
	        }
	        permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
	    }

	    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
	    } else {
	        // Nothing is left to ask, so the grant path runs directly.
	        onPermissionGranted(requestCode);
	    }
	}
	
	void onPermissionGranted(int reqCode) {
		// inItComponent wires the screen itself when everything was granted before it asked
		if (context != null) {
			inItLogin();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		int check = 0;
		// An empty result array grants nothing. Otherwise the results are summed as in
		// requestAppPermissions, so a single denial (-1) keeps onPermissionGranted from running.
		if (grantResults.length > 0) {
			for (int i : grantResults) {
				check += i;
			}
			if (check == PackageManager.PERMISSION_GRANTED) {
				onPermissionGranted(requestCode);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		 boolean returnFun = true;
		int id = item.getItemId();
		switch (id) {
		case R.id.action_settings:
			// The credentials come from the Constants fields that checkUser fills on login. This
			// activity is passed as the completion listener, so the reply lands in onSuccess or
			// onFailure.
			Map<String, Object> prop = new HashMap<String, Object>();
			prop.put("UserName", Constants.loggedInUserName);
			prop.put("password", Constants.loggedInUserPassword);
			ApiClient apiClient = new ApiClient(this, this,
					EnumTypes.WebServiceType.GET_USER_LIST.getValue(),
					"GET", prop, true, "");
			apiClient.getResponse();
			break;

		default:
			returnFun = super.onOptionsItemSelected(item);
			
		}
		return returnFun;
		
		
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			
			
		}
	}

	@Override
	public void onSuccess(String response, int actionRequestCode) {
		// A null or empty response shows no toast, and a parse failure is only printed.
		if(response!=null){
			if(!response.isEmpty()){
				try {
					String isSuccess = UserDetailsParser.parseResponse(response);
					// Any parser result other than "success" (ignoring case) is reported as no
					// record found.
					if(isSuccess.equalsIgnoreCase("success"))
					{
						Utility.showToast(context, context.getString(R.string.msg_suceess));
					}else {
						Utility.showToast(context, context.getString(R.string.msg_no_record_found));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					}	
						
			}
		}

	}

	@Override
	public void onFailure(int actionRequestCode) {
		Utility.showToast(context, context.getString(R.string.server_busy));
	}
	private void loginCheck() {
		try{
		// Fields are trimmed before the check and again before saving, so the stored values match
		// the checked ones.
		boolean isValidUser = checkUser(txtUserName.getText().toString().trim(),
				txtPassword.getText().toString().trim());
		if (isValidUser)
		{
        	Utility.saveDataTosharedPrefences(this, "USER_ID", txtUserName.getText().toString().trim());
        // Ticking "keep me logged in" stores the password; otherwise an empty one is stored, which
        // makes setUserName leave the form blank on the next resume. Both branches then open
        // StreetLightActivity and start FetchLocation.
        if(chkLogin.isChecked())
        {
        	Utility.saveDataTosharedPrefences(this, "PASSWORD", txtPassword.getText().toString().trim());
        	Utility.launchActivity(context, LoginActivity.this, StreetLightActivity.class, true);
			FetchLocation.getInstance().init(this);
        }else{
        	Utility.saveDataTosharedPrefences(this, "PASSWORD", "");
        	Utility.launchActivity(context, LoginActivity.this, StreetLightActivity.class, true);
			FetchLocation.getInstance().init(this);
        }
			
          }
		else{
				Utility.showToast(context, context.getString(R.string.invalid_user));
			}
		}catch(Exception ex){
			ex.getMessage();
		}
	}

	public boolean checkUser(String userName, String password)
			throws Exception {
		boolean isValid = false;
		try {
          UserDetail user=new UserDetail();
          List<UserDetail> list =user.validateUser(userName, password);
          
          
          // Only the first matching record is used; no match, or a null first entry, leaves the
          // result false and Constants untouched.
          if(list!=null && list.size()>0)
          {
        	  UserDetail userDetail=list.get(0);
        	  if(userDetail!=null)
        	  {
        		// These static fields are read elsewhere: ClientListActivity queries cases by
        		// loggedInUserId, and the settings menu sends the name and password.
        		Constants.loggedInUserId=  userDetail.getUSER_ID();
        		Constants.loggedInUserName = userName;
        		Constants.loggedInUserPassword = password;
        		// This stored display name is what ClientListActivity shows in its welcome line.
        		Utility.saveDataTosharedPrefences(context, "USER_NAME", userDetail.getUSER_NAME());
        		isValid = true;
        	  }
          }
		} catch (Exception ex) {
			throw ex;
		}
		return isValid;
	}
	
	
	/**
	 * Called from onResume, after inItComponent has found the views. A saved non-empty password
	 * restores both fields and ticks the checkbox; anything else clears the two text fields.
	 */
	public void setUserName(){
		try{
		String userName = Utility.getDataFromsharedPrefences(this, "USER_ID");
		String passWord = Utility.getDataFromsharedPrefences(this, "PASSWORD");
		if(passWord!=null &&  !passWord.isEmpty()){
		txtUserName.setText(userName);
		txtPassword.setText(passWord);
		chkLogin.setChecked(true);
		}else{
			txtUserName.setText("");
			txtPassword.setText("");
		}
		}catch(Exception ex){
			ex.getMessage();
		}
	
	}
}
