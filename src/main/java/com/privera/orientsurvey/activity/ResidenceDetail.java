/*
 * Records one meter-reading visit for a residence and prints a bill for it on a paired printer.
 * Each time the screen resumes, onResume looks up the views, attaches the particular-spinner
 * listener and fills the form from the stored Residence for GetApplication.getCode(). Saving
 * validates the reading, copies the form into the Residence and adds derived values. These are
 * consumption, current charges split between an old and a new rate period, total outstanding, due
 * date and day count. The isSavedData flag then unlocks photo upload and printing. Printing needs
 * a printer chosen from the context menu first, which sets m_AemPrinter; onDestroy disconnects it.
 */
package com.privera.orientsurvey.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorio.api.AEMPrinter;
import com.syrorio.api.AEMScrybeDevice;
import com.syrorio.api.CardReader;
import com.syrorio.api.IAemCardScanner;
import com.syrorio.api.IAemScrybe;
import com.privera.orientsurvey.R;
import com.privera.orientsurvey.modal.GetApplication;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.utils.NameSpaceCpvSingleton;
import com.privera.orientsurvey.utils.Utility;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements the device library's IAemCardScanner and IAemScrybe callback interfaces so this
 * activity can be handed to AEMScrybeDevice and getCardReader; the scan and discovery callbacks
 * near the end are empty, so their results are ignored.
 */
public class ResidenceDetail extends Activity implements View.OnClickListener,IAemCardScanner,IAemScrybe {
	
	 private  int year;
	  private int month;
	  private  int day;
	
	Button btnShowParedDevice, btnPrint;
	EditText editContactPerson, editContactNumber, editMeterReading, editRemarks;
	TextView txtvSubRemarksOne, txtvSubRemarksTwo, txtvSubRemarksThree, txtvCaseUserName;
	
	ImageButton imgButtonSave, imgButtonCamera;
	
	Spinner spinBillingStatus, spinParticuler;
	LinearLayout lauyoutSubRemarksOne, lauyoutSubRemarksTwo, lauyoutSubRemarksThree,lauyoutContactPerson,lauoutContactNuber;
	/**
	 * The record being edited. It is null until bindResidenceDetail finds one for the current
	 * code; save creates one when it is still null and reuses the same object on later saves.
	 */
	Residence residence = null;
	ArrayList<Object> mListStatus;
	ArrayList<Object> mListServiceLine;
	Context context=null;
	boolean nonContractable=true;
	/**
	 * Timestamp of the most recent save, taken from Utility.getCurrentTime and written to the
	 * record.
	 */
	String currentTime="";
	/**
	 * Starts false and becomes true only after residence.save() returns without throwing. It then
	 * stays true for the life of this activity instance and gates both the camera and print
	 * buttons.
	 */
	boolean isSavedData=false;
	/**
	 * Holds the last total computed by getTotalOs. If that computation throws, the field keeps its
	 * previous value (0 at first), and that value is what gets returned.
	 */
	double TOTAL_OS;
	CardReader m_cardReader=null;
	/**
	 * Both stay null until a printer is picked in the context menu; onPrintBill checks
	 * m_AemPrinter for null to decide whether a printer is connected.
	 */
	AEMPrinter m_AemPrinter=null;
	
	 AEMScrybeDevice m_AemScrybeDevice ;
	 /**
	  * Names from getPairedPrinters. onCreateContextMenu builds its items from this list, so it
	  * must be filled before openContextMenu is called.
	  */
	 ArrayList<String> printerList;
	 String creditData,DueDate;
	 
	 /**
	  * Read once, when the activity instance is constructed. It supplies the previous reading and
	  * its date, location, arrear and the customer fields printed on the bill.
	  */
	 UserCases userCases=GetApplication.getUserCase();
	 /**
	  * Consumption text set as a side effect of getReadingCousumtionUpTo3Digit during save and
	  * printed on the bill. It stays empty until a save runs with both readings present.
	  */
	 String readingCnsumptionUpTo="";
	/**
	 * Only the layout, printer list and device object are set up here; view lookups and listeners
	 * happen on the onResume path, so they are redone on every resume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.residencedetail);
		printerList = new ArrayList<String>();
		m_AemScrybeDevice = new AEMScrybeDevice(this);
		creditData = new String();
	}
	/**
	 * Binds every field to its view by id and sends clicks on the two image buttons and two text
	 * buttons to onClick. Any exception is caught, and its message is dropped.
	 */
	private void inItComponent() {

		try {
			context=this;
			
			// Publishes this activity through the shared singleton so other code can reach it; the
			// reference is overwritten on each resume.
			NameSpaceCpvSingleton.getInstance().residenceDetailActivity=this;
			
			txtvCaseUserName=(TextView)findViewById(R.id.txtv_case_user_name);
			txtvCaseUserName.setText("Customer Name: "+NameSpaceCpvSingleton.getInstance().caseUserName);
			spinParticuler = (Spinner) findViewById(R.id.spin_r_particulars);
			spinBillingStatus = (Spinner) findViewById(R.id.spin_r_billing_status);
			
			txtvSubRemarksOne = (TextView) findViewById(R.id.txt_sub_remarks_one);
			txtvSubRemarksTwo = (TextView) findViewById(R.id.txt_sub_remarks_two);
			txtvSubRemarksThree = (TextView) findViewById(R.id.txt_sub_remarks_three);
			
			editMeterReading = (EditText) findViewById(R.id.txt_meter_reading);
			editContactPerson = (EditText) findViewById(R.id.txt_contact_person);
			editContactNumber = (EditText) findViewById(R.id.txt_contact_number);
			editRemarks = (EditText) findViewById(R.id.txt_remarks);
			
			lauyoutContactPerson=(LinearLayout)findViewById(R.id.layout_contat_person);
			lauoutContactNuber=(LinearLayout)findViewById(R.id.layout_contat_number);
			
			lauyoutSubRemarksOne = (LinearLayout) findViewById(R.id.layout_sub_remarks_one);
			lauyoutSubRemarksTwo = (LinearLayout) findViewById(R.id.layout_sub_remarks_two);
			lauyoutSubRemarksThree = (LinearLayout) findViewById(R.id.layout_sub_remarks_three);

			imgButtonSave = (ImageButton) findViewById(R.id.btnimg_r_save);
			imgButtonCamera = (ImageButton) findViewById(R.id.btnimg_r_camera);
			btnShowParedDevice = (Button) findViewById(R.id.txtv_show_pared_device);
			btnPrint = (Button) findViewById(R.id.txtv_print);
			
			 imgButtonSave.setOnClickListener(this);
			 imgButtonCamera.setOnClickListener(this);
			 btnShowParedDevice.setOnClickListener(this);
			 btnPrint.setOnClickListener(this);
			 // Needed so that openContextMenu(v) in onShowPairedPrinters can show the printer list
			 // anchored to this button.
			 registerForContextMenu(btnShowParedDevice);

		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Order matters: inItComponent must assign the views before manageControls attaches the
	 * spinner listener and before bindResidenceDetail writes values into them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		inItComponent();
		manageControls();
		bindResidenceDetail();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Nothing is saved when isValidData returns false; that method has already shown its own
		// toast.
		case R.id.btnimg_r_save:

			if(isValidData())
				save();
			
			break;
			
		case R.id.btnimg_r_camera:
			
			// Photo upload opens only after a successful save in this activity instance.
			if(isSavedData)
				Utility.launchActivity(context,this, UploadPhotoActivity.class);
			else
				Utility.showToast(context, "Please save data first");
			
			
			break;
		case R.id.txtv_show_pared_device:
			// Pairs, lists paired printers, and opens the selection menu when at least one is
			// found.
			onShowPairedPrinters(v);
			break;
		case R.id.txtv_print:

			// Printing requires a prior save because the bill's consumption line comes from
			// readingCnsumptionUpTo, which save fills.
			if (isSavedData) {
				onPrintBill(v);
			} else {
				Utility.showToast(context, "Please save data first");
			}
			break;
			
		}
	}
	/**
	 * Rejects only when both readings are non-empty and the current value is numerically below the
	 * previous one. For example, previous "1200" and current "1150" returns false with a toast,
	 * while an empty current reading passes. A non-numeric entry makes Double.parseDouble throw
	 * NumberFormatException, which this method does not catch.
	 */
	private boolean isValidData() {
		
		boolean isValid=true;
		// The text is trimmed so surrounding spaces neither block parsing nor make a blank field
		// look filled; toString never yields null, so only the empty check matters.
		String currentMeter=editMeterReading.getText().toString().trim();
		String previousMeter=userCases.getLAST_METER_READING();
		
		if(currentMeter!=null && !currentMeter.isEmpty()){
			
			if(previousMeter!=null && !previousMeter.isEmpty()){
				double currentDouble=Double.parseDouble(currentMeter);
				double previousMeterDouble=Double.parseDouble(previousMeter);
				
				if(currentDouble<previousMeterDouble){
					isValid=false;
					Utility.showToast(context, "current meter reading can not be less to previous meter reading");
				}
				
			}
		}
		return isValid;
	}

	/**
	 * The listener maps each particular, compared case-insensitively, to up to three sub-remark
	 * labels and shows only the rows it fills. Labels are cleared to "" for unused rows. Any other
	 * value, such as the placeholder entry, changes nothing. The labels are the same TextViews
	 * that save reads as the sub remarks.
	 */
	private void manageControls() {
		try {
			spinParticuler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					// The spinner's adapter items must be Strings; any other type would make this
					// cast throw ClassCastException.
					String value = (String) spinParticuler.getItemAtPosition(position);

					if (value.equalsIgnoreCase("Meter Normal")) {
						txtvSubRemarksOne.setText("Color for mobile no");
						txtvSubRemarksTwo.setText("");
						txtvSubRemarksThree.setText("");

						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.GONE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(false);

					} else if (value.equalsIgnoreCase("Wrong Meter No")) {
						txtvSubRemarksOne.setText("Meter Change");
						txtvSubRemarksTwo.setText("Meter No Incomplite");
						txtvSubRemarksThree.setText("");

						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.VISIBLE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(false);
						
					} else if (value.equalsIgnoreCase("Meter Defactive")) {
						txtvSubRemarksOne.setText("Meter Smoky");
						txtvSubRemarksTwo.setText("Meter Glass Broken");
						txtvSubRemarksThree.setText("Meter Stop");

						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.VISIBLE);
						lauyoutSubRemarksThree.setVisibility(View.VISIBLE);
						
						handlleVisibility(false);
						
					} else if (value.equalsIgnoreCase("Locked Premise")) {
						txtvSubRemarksOne.setText("Normal PL");
						txtvSubRemarksTwo.setText("Premises Permanently Locked");
						txtvSubRemarksThree.setText("");
						
						// Hides the contact person and contact number rows for this particular;
						// the branches that pass false show them again.
						handlleVisibility(true);
						
						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.VISIBLE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
					
					} else if (value.equalsIgnoreCase("Disconnected")) {
						txtvSubRemarksOne.setText("Temperory Disconnected");
						txtvSubRemarksTwo.setText("Permanent Disconnected");
						txtvSubRemarksThree.setText("");
						
						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.VISIBLE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(false);
						
					} else if (value.equalsIgnoreCase("Meter Obstcle")) {
						txtvSubRemarksOne.setText("Meter Hightable");
						txtvSubRemarksTwo.setText("Other Obstcle");
						txtvSubRemarksThree.setText("");
						
						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.VISIBLE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(false);
						
					} else if (value.equalsIgnoreCase("Meter Obstcle")) {
						txtvSubRemarksOne.setText("Meter Hightable");
						txtvSubRemarksTwo.setText("Other Obstcle");
						txtvSubRemarksThree.setText("");
						
						lauyoutSubRemarksOne.setVisibility(View.VISIBLE);
						lauyoutSubRemarksTwo.setVisibility(View.VISIBLE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(false);
						
					} else if (value.equalsIgnoreCase("Customer refuse to meter reading")) {
						txtvSubRemarksOne.setText("");
						txtvSubRemarksTwo.setText("");
						txtvSubRemarksThree.setText("");
						
						lauyoutSubRemarksOne.setVisibility(View.GONE);
						lauyoutSubRemarksTwo.setVisibility(View.GONE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(true);
						
					} else if (value.equalsIgnoreCase("Address incomplete")) {
						txtvSubRemarksOne.setText("");
						txtvSubRemarksTwo.setText("");
						txtvSubRemarksThree.setText("");
						
						lauyoutSubRemarksOne.setVisibility(View.GONE);
						lauyoutSubRemarksTwo.setVisibility(View.GONE);
						lauyoutSubRemarksThree.setVisibility(View.GONE);
						
						handlleVisibility(true);

					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Loads the stored record for the current code. When none exists, residence keeps its current
	 * value and the form keeps its layout defaults.
	 */
	private void bindResidenceDetail() {
		try {
			new Residence();
			residence = Residence.getResidenceByCode(GetApplication.getCode());
			if (residence != null) {
				setValueToAllControls(residence);
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Restores the form from a record. Null or empty spinner values select position 0; otherwise
	 * the position comes from GetApplication.getSpinnerSelectedPosition matching the stored text.
	 * Null or empty sub remarks clear the labels.
	 */
	public void setValueToAllControls(Residence residence) {
		try {
			if (residence != null) {
				// set Particular
				if (residence.getPARTICULARES() != null&& !residence.getPARTICULARES().isEmpty())
					spinParticuler.setSelection(GetApplication.getSpinnerSelectedPosition(spinParticuler, residence.getPARTICULARES()));
				else
					spinParticuler.setSelection(0);

				// set Sub Remarks One
				if (residence.getSUB_REMARKS_ONE() != null && !residence.getSUB_REMARKS_ONE().isEmpty())
					txtvSubRemarksOne.setText(residence.getSUB_REMARKS_ONE());
				else
					txtvSubRemarksOne.setText("");

				// set Sub Remarks Two
				if (residence.getSUB_REMARKS_TWO() != null && !residence.getSUB_REMARKS_TWO().isEmpty())
					txtvSubRemarksTwo.setText(residence.getSUB_REMARKS_TWO());
				else
					txtvSubRemarksTwo.setText("");

				// set Sub Remarks Three
				if (residence.getSUB_REMARKS_THREE() != null && !residence.getSUB_REMARKS_THREE().isEmpty())
					txtvSubRemarksThree.setText(residence.getSUB_REMARKS_THREE());
				else
					txtvSubRemarksThree.setText("");

				// set Status
				if (residence.getBILLING_STATUS() != null && !residence.getBILLING_STATUS().isEmpty())
					spinBillingStatus.setSelection(GetApplication.getSpinnerSelectedPosition(spinBillingStatus,residence.getBILLING_STATUS()));
				else
					spinBillingStatus.setSelection(0);

				// set Contact Person
				editContactPerson.setText(residence.getCONTACT_PERSON());

				// set Contact Number
				editContactNumber.setText(residence.getCONTACT_NUMBER());

				// set Meter Reading
				editMeterReading.setText(residence.getMETER_READING());
				
				// set Remarks
				editRemarks.setText(residence.getReMarks());
			}
		} catch (Exception ex) {

			ex.getMessage();
		}
	}

	/**
	 * Copies identifiers from GetApplication and the trimmed form values into the record, then
	 * adds the derived consumption, charges, total, due date and day count before persisting.
	 * Empty fields are stored as "" rather than null. On any exception nothing is shown to the
	 * user and isSavedData is left unchanged.
	 */
	public void save() {
		try {
			if (residence == null) {
				residence = new Residence();
			}

			residence.setCode(GetApplication.getCode());
			residence.setUserId(GetApplication.getUserid());
			residence.setCaseId(GetApplication.getCaseid());
			residence.setProduct(GetApplication.getProduct());
			
			// Generate currentTime
			currentTime = Utility.getCurrentTime();
			residence.setCurrentTime(currentTime);

			// Particular
			if (spinParticuler.getSelectedItem() != null	&& !spinParticuler.getSelectedItem().toString().contains("--Select--")) {
				residence.setPARTICULARES(spinParticuler.getSelectedItem().toString());
			} else {
				residence.setPARTICULARES("");
			}

			// Billing status
			if (spinBillingStatus.getSelectedItem() != null	&& !spinBillingStatus.getSelectedItem().toString().contains("--Select--")) {
				residence.setBILLING_STATUS(spinBillingStatus.getSelectedItem().toString());
			} else {
				residence.setBILLING_STATUS("");
			}

			// Sub Remarks One
			String contactSubRemarkOne = txtvSubRemarksOne.getText().toString().trim();
			if (contactSubRemarkOne != null && !contactSubRemarkOne.trim().isEmpty()) {
				residence.setSUB_REMARKS_ONE(contactSubRemarkOne);
			} else {
				residence.setSUB_REMARKS_ONE("");
			}

			// Sub Remarks Two
			String contactSubRemarkTwo = txtvSubRemarksTwo.getText().toString().trim();
			if (contactSubRemarkTwo != null && !contactSubRemarkTwo.trim().isEmpty()) {
				residence.setSUB_REMARKS_TWO(contactSubRemarkTwo);
			} else {
				residence.setSUB_REMARKS_TWO("");
			}

			// Sub Remarks Three
			String contactSubRemarkThree = txtvSubRemarksThree.getText().toString().trim();
			if (contactSubRemarkThree != null && !contactSubRemarkThree.trim().isEmpty()) {
				residence.setSUB_REMARKS_THREE(contactSubRemarkThree);
			} else {
				residence.setSUB_REMARKS_THREE("");
			}

			// Contact Person
			String contactPerson = editContactPerson.getText().toString().trim();
			if (contactPerson != null && !contactPerson.trim().isEmpty()) {
				residence.setCONTACT_PERSON(contactPerson);
			} else {
				residence.setCONTACT_PERSON("");
			}

			// Contact Number
			String contactNum = editContactNumber.getText().toString().trim();
			if (contactNum != null && !contactNum.trim().isEmpty()) {
				residence.setCONTACT_NUMBER(contactNum);
			} else {
				residence.setCONTACT_NUMBER("");
			}

			// Meter Reading
			String meterReading = editMeterReading.getText().toString().trim();
			if (meterReading != null && !meterReading.trim().isEmpty()) {
				residence.setMETER_READING(meterReading);
			} else {
				residence.setMETER_READING("");
			}
			
			
			
			// Remarks
			String remarks = editRemarks.getText().toString().trim();
			if (remarks != null && !remarks.trim().isEmpty()) {
				residence.setReMarks(remarks);
			} else {
				residence.setReMarks("");
			}
			// Every save writes the same upload status value, whatever it held before.
			residence.setUploadStaus("uploadedServer");

			// Must run during save because it also sets readingCnsumptionUpTo, which the printed
			// bill reads. When either reading is empty it stores "0.0".
			residence.setCONSUMPTION(getReadingCousumtionUpTo3Digit());
			// Both charge and total are computed from the reading currently in the form;
			// getTotalOs calls getCurrentCharge again, so the charge calculation runs twice per
			// save.
			residence.setCURRENT_CHARGES(Utility.setDoubleForMat(getCurrentCharge()));
			residence.setTOTAL_OS(Utility.setDoubleForMat(getTotalOs()));
			residence.setDUE_DATE(Utility.getDate_FifteenDaysLater());
			
			// This day count is the full period since the last reading date, taken before
			// getOldCharges removes any new-rate days.
			int NoDays=Utility.getNumberOfDays(Utility.getLastMeterReadingDateFormate(userCases.getDATE_OF_METER_READING()));
			residence.setNO_DAYS(""+NoDays);
			
			residence.save();

			// Set only after residence.save() returns, so a failed save keeps camera and print
			// locked.
			isSavedData = true;
			GetApplication.showMessage(context,"Record save successfully");

		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * True sets both contact rows to GONE, which removes their space from the layout; false makes
	 * them visible again.
	 */
	private void handlleVisibility(boolean isHide){
		if(isHide){
			lauyoutContactPerson.setVisibility(View.GONE);
			lauoutContactNuber.setVisibility(View.GONE);
		}else{
			lauyoutContactPerson.setVisibility(View.VISIBLE);
			lauoutContactNuber.setVisibility(View.VISIBLE);
		}
	}
	
	  //************************************************************************************************************
	 // *************************Code for Scrybe device*************************************************************
	// Call this on button click
	public void onShowPairedPrinters(View v) {
		
		// Asks the device to pair a fixed printer name and shows the returned text, then reads the
		// paired list. With an empty list only a toast appears and no menu opens.
		String p = m_AemScrybeDevice.pairPrinter("BTprinter0314");
		 Toast.makeText(getApplicationContext(), p, Toast.LENGTH_SHORT).show();
		printerList = m_AemScrybeDevice.getPairedPrinters();
		if (printerList.size() > 0) {
			openContextMenu(v);
		}else{
			Utility.showToast(context, "No Paired Printers found");
		}
		
	}

	/**
	 * Adds one item per paired printer, all with the same item id (the view id), so
	 * onContextItemSelected tells them apart by title alone.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Select Printer to connect");
		for (int i = 0; i < printerList.size(); i++) {
			menu.add(0, v.getId(), 0, printerList.get(i));
		}
	}
	
	
	// called from oncontext item selecting printer from list
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		String printerName = item.getTitle().toString();
		try {
			m_AemScrybeDevice.connectToPrinter(printerName);
			// Passes this activity as the IAemCardScanner callback for the card reader.
			m_cardReader = m_AemScrybeDevice.getCardReader(this);
			m_AemPrinter=m_AemScrybeDevice.getAemPrinter();
			
			Utility.showToast(context, ("Connected with"+printerName));
		} catch (IOException e) {
			if(e.getMessage().contains("Service discovery failed")){
				Utility.showToast(context, "Not Connected"+"\n"+printerName+" is unreachable or off otherwise it is connected with other device");
			}else if(e.getMessage().contains("Device or resource busy")){
				Utility.showToast(context, "the device is already connected");
			}else{
				Utility.showToast(context, "Unable to connect");
			}
		}

		return true;
	}
	/**
	 * Disconnects before super.onDestroy so the printer connection does not outlive the activity;
	 * a disconnect IOException is only printed.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (m_AemScrybeDevice != null) {
				m_AemScrybeDevice.disConnectPrinter();

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
	/**
	 * The device interfaces require these callbacks; discovery results and all card scans are
	 * ignored.
	 */
	@Override
	public void onDiscoveryComplete(ArrayList<String> printers) {
		
		
	}
	@Override
	public void onScanDLCard(String data) {
		
		
	}
	@Override
	public void onScanMSR(String data, CardReader.CARD_TRACK track) {
		
		
	}
	@Override
	public void onScanRCCard(String data) {
		
		
	}
	@Override
	public void onScanRFD(String data) {
		
		
	}
	@Override
	public void onScanPacket(String data) {
		
		
	}
	// *******************************************************************************************
	//***************************Print Bill*******************************************************
	public void onPrintBill(View v) {
		if (m_AemPrinter == null) {
			Utility.showToast(context,"Printer not connected");

		} else {
			try {
				
				m_AemPrinter.setFontType((byte) 8);
				m_AemPrinter.setFontType((byte) 3);
				String in = "            Invoice";
				m_AemPrinter.print(in);
				
				String data = "       Spot Billing";
				m_AemPrinter.print(data);
				
				String d = "Block C, 7, Sample Lane,Demo Plaza, Exampleville-100001  -------------------------------";
				
				m_AemPrinter.print(d);
				
				// Customer address joins house number and society with a comma; previous date
				// comes from the stored last-reading date passed through
				// Utility.getLastMeterReadingDateFormate.
				data =  "CRN NO           :"+userCases.getCRN_NO()+"\n"+
				"Meter No.           :"+userCases.getMeter_No()+"\n"+
				"Customer Name       :"+userCases.getNAME()+"\n"+
				"Customer Address    :"+userCases.getHOUSE_NO()+","+userCases.getSOCIETY_APARTMENT()+"\n"+
				"Invoice Date        :"+Utility.getCurrentDate()+"\n"+
				"Previous Date       :"+Utility.getLastMeterReadingDateFormate(userCases.getDATE_OF_METER_READING())+"\n"+
				"Previous Reading    :"+userCases.getLAST_METER_READING()+"\n"+
				"Current Date        :"+Utility.getCurrentDate()+"\n"+
				"Current Reading     :"+ editMeterReading.getText().toString().trim()+"\n"+
				"Consumption         :"+readingCnsumptionUpTo+"\n"+ 
				"Previous Due(Arrear):"+userCases.getArrear() +"\n"+
				"Current Charges     :"+Utility.setDoubleForMat(getCurrentCharge()) +"\n"+
				"Total OS            : SAP is in upgradation"+"\n"+
				"Due Date            :"+Utility.getDate_FifteenDaysLater();
				
			
				
				
				m_AemPrinter.print(data);
				
				// Four carriage returns feed blank lines after the bill text.
				m_AemPrinter.setCarriageReturn();
				m_AemPrinter.setCarriageReturn();
				m_AemPrinter.setCarriageReturn();
				m_AemPrinter.setCarriageReturn();
				
			} catch (Exception e) {
				// A closed-socket error is reported as a lost printer; any other print error is
				// reported as a failed print.
				if(e.getMessage()!=null && e.getMessage().contains("socket closed")){
					Utility.showToast(context,"Printer not connected");
				}else{
					Utility.showToast(context,"Bill not printed");
				}
			}

		}

	}
	
	 /**
	  * Builds the same text as the printed bill, except that its total line uses getTotalOs, and
	  * writes it to the log at error level under the tag "Test".
	  */
	 private void test() {
		 String data =  "CRN NO           :"+userCases.getCRN_NO()+"\n"+
			  		  "Meter No.           :"+userCases.getMeter_No()+"\n"+
			  		  "Customer Name       :"+userCases.getNAME()+"\n"+
			  		  "Customer Address    :"+userCases.getHOUSE_NO()+","+userCases.getSOCIETY_APARTMENT()+"\n"+
			  		  "Invoice Date        :"+Utility.getCurrentDate()+"\n"+
			  		  "Previous Date       :"+Utility.getLastMeterReadingDateFormate(userCases.getDATE_OF_METER_READING())+"\n"+
			  		  "Previous Reading    :"+userCases.getLAST_METER_READING()+"\n"+
			  		  "Current Date        :"+Utility.getCurrentDate()+"\n"+
			  		  "Current Reading     :"+ editMeterReading.getText().toString().trim()+"\n"+
			  		  "Consumption         :"+readingCnsumptionUpTo+"\n"+ 
			  		  "Previous Due(Arrear):"+userCases.getArrear() +"\n"+
			  		  "Current Charges     :"+Utility.setDoubleForMat(getCurrentCharge()) +"\n"+
			  		  "Total OS            :"+Utility.setDoubleForMat(getTotalOs()) +"\n"+
			  		  "Due Date            :"+Utility.getDate_FifteenDaysLater();
		 
		 Log.e("Test", data);
	}
	/**
	 * Returns current minus previous reading, or 0 when either is empty. The difference is passed
	 * through DecimalFormat "#.###" and parsed back, leaving at most three decimals. For example,
	 * 1250.5 and 1200 give 50.5. Non-numeric text throws NumberFormatException.
	 */
	private double getReadingCousumtion(){
		double readingCounsumption=0;
		
		String currentMeter=editMeterReading.getText().toString().trim();
		String previousMeter=userCases.getLAST_METER_READING();
		
		if(currentMeter!=null && !currentMeter.isEmpty()){
			
			if(previousMeter!=null && !previousMeter.isEmpty()){
				double currentDouble=Double.parseDouble(currentMeter);
				double previousMeterDouble=Double.parseDouble(previousMeter);
				
				readingCounsumption=currentDouble-previousMeterDouble;
				
				
			}
		}
		
		 DecimalFormat df = new DecimalFormat("#.###");
		
		return Double.valueOf(df.format(readingCounsumption));	
	
	}
	
	/**
	 * Same difference as getReadingCousumtion, but also stores Utility.setDoubleForMat's text of
	 * it in readingCnsumptionUpTo and returns the value trimmed to three decimals as a string.
	 * When either reading is empty it returns "0.0" and leaves readingCnsumptionUpTo untouched.
	 */
	private String  getReadingCousumtionUpTo3Digit(){
		double consumptionIn3Digit=0;
		String currentMeter=editMeterReading.getText().toString().trim();
		String previousMeter=userCases.getLAST_METER_READING();
		
		if(currentMeter!=null && !currentMeter.isEmpty()){
			
			if(previousMeter!=null && !previousMeter.isEmpty()){
				double currentDouble=Double.parseDouble(currentMeter);
				double previousMeterDouble=Double.parseDouble(previousMeter);
				
				readingCnsumptionUpTo=Utility.setDoubleForMat(currentDouble-previousMeterDouble);
				
				 DecimalFormat df = new DecimalFormat("#.###");
				 
				consumptionIn3Digit=Double.valueOf(df.format(Double.parseDouble(readingCnsumptionUpTo)));
				
				
			}
		}
		
		return String.valueOf(consumptionIn3Digit);
	}
	
	/**
	 * A null or empty Utility.DATE_WITH_NEW_RATE means the whole period is billed at the old rate;
	 * otherwise the period is split and both parts are added.
	 */
	private double getCurrentCharge(){
		
		if(TextUtils.isEmpty(Utility.DATE_WITH_NEW_RATE)){
			
			return getOldCharges();
			
		} else{
			return getOldCharges()+getNewCharges();
		}
		
	}
	
	
	/**
	 * Bills the old-rate days with a slab of 0.75 units per day. Below the slab the charge is the
	 * units times the rate, but never less than a minimum of 100 for more than 30 days and 50
	 * otherwise. Locations other than LKO and AGR yield 0. For example, 60 days with 20 new-rate
	 * days and 90 units leaves 40 days, 60 units and a slab of 30. At LKO that gives 23.9*30 +
	 * 33.01*30 = 717 + 990.3 = 1707.3.
	 */
	private double getOldCharges(){
		
		double currentCharges=0;
		try {
		
			int NoDays=Utility.getNumberOfDays(Utility.getLastMeterReadingDateFormate(userCases.getDATE_OF_METER_READING()));
			int NoDaysWithIncreasedRate=Utility.getNumberOfDaysWithNewRate();
			
			// Days at the increased rate are billed by getNewCharges, so they are taken out of the
			// old-rate day count, and only the old-rate days' share of the consumption is billed
			// here. This keeps any day or unit from being charged twice. A value of 0 or less
			// leaves the full day count and consumption.
			double oldRateShare=1;
			if(NoDaysWithIncreasedRate>0){
				oldRateShare=(double)(NoDays-NoDaysWithIncreasedRate)/NoDays;
				NoDays=NoDays-NoDaysWithIncreasedRate;
				
			}
			double readingCousumption=getReadingCousumtion()*oldRateShare;
			String location=userCases.getLocation();
			double firstSlapCounsumption=NoDays*0.75d;

			if(location!=null && !location.isEmpty()){
				
				if(location.equalsIgnoreCase("LKO")){
					
					if(readingCousumption<firstSlapCounsumption){
						double userConsumption=readingCousumption*23.9;
						double govtOfferred;
						
						// Exactly 30 days falls in the lower minimum of 50; only 31 days or more
						// raise it to 100.
						if(NoDays >30){
							
							 govtOfferred=100d;
						}else {
							govtOfferred=50d;
						}
						// fixed slap
						currentCharges = userConsumption>govtOfferred?userConsumption:govtOfferred;
					} else if(readingCousumption>=firstSlapCounsumption){
						
						// At or above the slab, the whole first slab is charged at the lower rate and
						// only the excess at the higher rate. For example, 50 units over 40 days
						// gives 23.9*30 + 33.01*20 = 717 + 660.2 = 1377.2.
						double secondSlab=readingCousumption-firstSlapCounsumption;
						 currentCharges=(23.9*firstSlapCounsumption)+(33.01*secondSlab);
						
					}
				
				} else if(location.equalsIgnoreCase("AGR")){
					
					if(readingCousumption<firstSlapCounsumption){
						double  userConsumption=readingCousumption*23.8;
						double  govtOfferred;
						
						if(NoDays >30){
							
							 govtOfferred=100;
						}else {
							govtOfferred=50d;
						}
						currentCharges = userConsumption>govtOfferred?userConsumption:govtOfferred;
					} else if(readingCousumption>=firstSlapCounsumption){
						
						double secondSlab=readingCousumption-firstSlapCounsumption;
						 currentCharges=(23.8*firstSlapCounsumption)+(31.71*secondSlab);
						
					}
				}
			
			}
			
		} catch (Exception ex) {
			
			ex.getMessage();
		}
		
		
		return getRoundFigure(currentCharges);
	}
	
	
	/**
	 * Bills only the new-rate days, with the same slab and minimum shape but its own rates.
	 * Continuing the earlier example, 90 units times 20/60 gives 30 units against a slab of 15. At
	 * LKO that is 22.47*15 + 33.01*15 = 337.05 + 495.15 = 832.2, for a combined charge of 2539.5.
	 * With zero new-rate days, both consumption and slab are 0, so the at-or-above branch returns
	 * 0 rather than a minimum.
	 */
	private double getNewCharges(){
		
		double currentCharges=0;
		try {

			int NoDaysWithIncreasedRate=Utility.getNumberOfDaysWithNewRate();
			int NoDays=Utility.getNumberOfDays(Utility.getLastMeterReadingDateFormate(userCases.getDATE_OF_METER_READING()));
			// Only the new-rate days' share of the consumption is billed here; getOldCharges bills
			// the rest.
			double readingCousumption=getReadingCousumtion()*NoDaysWithIncreasedRate/NoDays;
			String location=userCases.getLocation();
			// The slab is sized from new-rate days only, so the new-rate minimum and slab rules
			// apply to that part of the period alone, and it is compared against that share of the
			// consumption.
			double firstSlapCounsumption=NoDaysWithIncreasedRate*0.75d;

			if(location!=null && !location.isEmpty()){
				
				if(location.equalsIgnoreCase("LKO")){
					
					if(readingCousumption<firstSlapCounsumption){
						
						double userConsumption=readingCousumption*22.47;
						double govtOfferred;
						
						// The minimum depends on the count of new-rate days alone, not on the full
						// period.
						if(NoDaysWithIncreasedRate >30){
							
							 govtOfferred=100d;
						}else {
							govtOfferred=50d;
						}
						// fixed slap
						currentCharges = userConsumption>govtOfferred?userConsumption:govtOfferred;
					} else if(readingCousumption>=firstSlapCounsumption){
						
						double secondSlab=readingCousumption-firstSlapCounsumption;
						 currentCharges=(22.47*firstSlapCounsumption)+(33.01*secondSlab);
						
					}
				
				} else if(location.equalsIgnoreCase("AGR")){
					
					if(readingCousumption<firstSlapCounsumption){
						double  userConsumption=readingCousumption*22.47;
						double  govtOfferred;
						
						if(NoDaysWithIncreasedRate >30){
							
							 govtOfferred=100;
						}else {
							govtOfferred=50d;
						}
						currentCharges = userConsumption>govtOfferred?userConsumption:govtOfferred;
					} else if(readingCousumption>=firstSlapCounsumption){
						
						double secondSlab=readingCousumption-firstSlapCounsumption;
						 currentCharges=(22.47*firstSlapCounsumption)+(31.71*secondSlab);
						
					}
				}
			
			}
			
		} catch (Exception ex) {
			
			ex.getMessage();
		}
		
		
		return getRoundFigure(currentCharges);
	}
	
	
	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest long and scaling back; for
	 * example, 1377.204 becomes 137720.4, then 137720, then 1377.2.
	 */
	private  double getRoundFigure(double value){
		
		double roundOff = Math.round(value * 100.0) / 100.0;

		return roundOff;
	}
	/**
	 * Adds the arrear parsed from userCases to the current charge and rounds to two decimals; for
	 * example, arrear "150.25" and a charge of 239 give 389.25. A non-numeric arrear throws inside
	 * the try, so TOTAL_OS keeps its previous value.
	 */
	private double getTotalOs(){
		
		try {
			
			
			String ar=userCases.getArrear();
			double arDouble=0,currentCharges=0;
			
		
			// A null or empty arrear counts as 0, so the total is then the current charge alone.
			if(ar!=null && !ar.isEmpty()){
				
				arDouble=Double.parseDouble(ar);
			}
			currentCharges=getCurrentCharge();
			TOTAL_OS=arDouble+currentCharges;
			
		} catch (Exception ex) {
			ex.getMessage();
		}
		
		return getRoundFigure(TOTAL_OS);
	}
}
