/*
 * Lists the logged-in user's cases whose status is "new", reloading them on every resume and
 * showing either the list or an empty-state label. A spinner picks the search field by storing 1,
 * 2 or 3 in the shared NameSpaceCpvSingleton, and a text watcher passes the typed text to the
 * adapter's searchQuery. The adapter receives this activity as its click listener, so tapping a
 * row comes back to onClick. onClick copies the case into GetApplication's static state and opens
 * ResidenceDetail. Row taps are refused until the singleton reports that the background upload has
 * finished.
 */
package com.privera.orientsurvey.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.adapter.UserCaseListAdapter;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ClientListActivity extends Activity implements View.OnClickListener{
	TextView txtvWelcomeMsg;
	ImageView imgAddPost,imgSearchBtn,imgSerchPost;
	EditText etxtSeach;
	Spinner spinSearchBy;
	protected  static final int UPLOAD_TASK = 0;
	
	UserCaseListAdapter userCaseAdapter;
	ListView clientListRecycleView;
	private List<UserCases> mList;

	private TextView emptyListText;
	int count=0;
	Context context=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_list);
		// Set before inItComponent, which reads the saved user name through this context.
		context = this;
		inItComponent();
		
		spinSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Positions 1 to 3 each set their own search-field code (CRN, meter number,
				// mobile). Any other position, such as 0, clears the hint and makes the field
				// unfocusable but leaves the previous search code in the singleton.
				if(pos==1){
				
					etxtSeach.setHint("Search by Crn No....");
					etxtSeach.setFocusable(true);
					etxtSeach.setFocusableInTouchMode(true);
					NameSpaceCpvSingleton.getInstance().selecttedForSearch=1;
				}
				else if(pos==2){
					etxtSeach.setHint("Search by meter no...");
					etxtSeach.setFocusable(true);
					etxtSeach.setFocusableInTouchMode(true);
					NameSpaceCpvSingleton.getInstance().selecttedForSearch=2;
				}
				
				else if(pos==3){
					etxtSeach.setHint("Search by mobile...");
					etxtSeach.setFocusable(true);
					etxtSeach.setFocusableInTouchMode(true);
					NameSpaceCpvSingleton.getInstance().selecttedForSearch=3;
				}
				else{
					etxtSeach.setHint("");
					etxtSeach.setFocusable(false);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	
	if(etxtSeach!=null){	
	etxtSeach.addTextChangedListener(new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// The adapter only exists after bindCaseDetail has found at least one case, so typing
			// before that, or with an empty list, filters nothing.
			if(s != null && userCaseAdapter != null){
				// A blank field restores the search icon removed in onTextChanged and resets the
				// filter with the untrimmed text. Otherwise the trimmed text filters the list, and
				// a toast reports when nothing matches.
				if(etxtSeach.getText().toString().trim().length()==0){

					etxtSeach.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
					imgSearchBtn.setVisibility(View.GONE);
					userCaseAdapter.searchQuery(etxtSeach.getText().toString());
					userCaseAdapter.notifyDataSetChanged();	
				}else{
					userCaseAdapter.searchQuery(etxtSeach.getText().toString().trim());
					imgSearchBtn.setVisibility(View.GONE);
					userCaseAdapter.notifyDataSetChanged();
					if(userCaseAdapter.getCount()==0)
					{
							Toast.makeText(getApplicationContext(), "No Item Found", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Clears the icon on every keystroke; afterTextChanged puts it back only when the
			// field is blank.
			etxtSeach.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	});
	}
	}
	
private void inItComponent() {
	try{
		txtvWelcomeMsg = (TextView) findViewById(R.id.textview_welcome_msg);
		// USER_NAME is saved by LoginActivity.checkUser after a successful login.
		String message = Utility.getDataFromsharedPrefences(context, "USER_NAME");
		txtvWelcomeMsg.setText("Welcome : " + message);
		((TextView) findViewById(R.id.textview_welcome_msg)).setText("Welcome : " + message);
		etxtSeach= (EditText) findViewById(R.id.editText_hottab_search);
		imgSearchBtn= (ImageView) findViewById(R.id.header_iv_search);
		spinSearchBy = (Spinner) findViewById(R.id.spin_searh_by);
		clientListRecycleView = (ListView)findViewById(R.id.recycleview_case_list);	
		emptyListText = (TextView) findViewById(R.id.textview_emptylist);
		
	}catch(Exception ex){
		ex.getMessage();
	}
}	
@Override
protected void onResume() {
	super.onResume();		
	// Runs on every return to the screen, so the cases are queried again and a new adapter
	// replaces the old one.
	bindCaseDetail();
}

@Override
public void onClick(View v) {
	switch (v.getId()) {	

	case R.id.row_layout_case_outer:
		// Rows open nothing until the singleton's background-upload flag is set, and the row's tag
		// must carry its UserCases.
		if(NameSpaceCpvSingleton.getInstance().hasBackGroundDataUploaded)
		{
		if (v.getTag() instanceof UserCases) {
			UserCases userInfo = (UserCases) v.getTag();
			if (userInfo != null) {
			
			    GetApplication.setCode(userInfo.getCODE());
			    GetApplication.setCaCcode(userInfo.getCRN_NO());
			    GetApplication.setCaseid(userInfo.getCASE_ID());
			    GetApplication.setUserid(userInfo.getUSER_ID());
			    GetApplication.setProduct(userInfo.getPRODUCT());
			    GetApplication.setUserCase(userInfo);
			    
			    NameSpaceCpvSingleton.getInstance().caseUserName = userInfo.getNAME();
			
			    // ACTION_TYPE "1" and "2" both open ResidenceDetail, compared ignoring case; any
			    // other value only shows a toast.
			    if(userInfo.getACTION_TYPE().equalsIgnoreCase("1"))
			    {
			    	Utility.launchActivity(context, ClientListActivity.this, ResidenceDetail.class);
			    }else if(userInfo.getACTION_TYPE().equalsIgnoreCase("2"))
			    {
			    	Utility.launchActivity(context, ClientListActivity.this, ResidenceDetail.class);
			    }else{
			    	Utility.showToast(context, "Selected Action Type is not valid");
			    }
			}
		}	
    }else{
    	Utility.showToast(context, "Please wait a momment");
    }
		break;

	default:

		break;
	}

}

private void bindCaseDetail() {
	List<UserCases> listusercases = null;
	listusercases = findCaseList();
	// A null result and an empty list are treated alike: the empty-state label is shown instead of
	// the list.
	if (listusercases != null && listusercases.size() >= 1) {
		bindAnnoucmentListAdapter(listusercases);
		Toast.makeText(ClientListActivity.this, "no of Records are " + listusercases.size(), Toast.LENGTH_LONG).show();
		clientListRecycleView.setVisibility(View.VISIBLE);
		emptyListText.setVisibility(View.GONE);
	} else {
		emptyListText.setVisibility(View.VISIBLE);
		clientListRecycleView.setVisibility(View.GONE);
	}

}

private List<UserCases> findCaseList() {
	
	List<UserCases> models = new ArrayList<UserCases>(0);			
		// The preallocated list is discarded, and the query's result, possibly null, is returned
		// as is.
		models = UserCases.getCaseByUserIdAndStatus(Constants.loggedInUserId, "new");		
	return models;
}
public void bindAnnoucmentListAdapter(List<UserCases> list) {

	// Passing this activity as the listener is what routes row taps to onClick.
	userCaseAdapter=new UserCaseListAdapter(context, list, this);			
	clientListRecycleView.setAdapter(userCaseAdapter);
}
}
