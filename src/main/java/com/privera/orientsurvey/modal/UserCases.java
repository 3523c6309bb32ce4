/*
 * Maps one assigned case from the SQLite table UserCases through ActiveAndroid: the user it
 * belongs to, the customer and address, meter details and an upload status, all as Strings that
 * start empty. CODE carries a unique, non-null constraint with the conflict action REPLACE, so
 * saving a record whose CODE is already in the table replaces the older row instead of failing.
 * Static helpers select cases by CASE_ID, CODE, USER_ID, or USER_ID together with UploadStaus.
 */
package com.privera.orientsurvey.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name="UserCases")
public class UserCases extends Model implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * With REPLACE, SQLite deletes the existing row that holds the same CODE and inserts the new
	 * one, so that row's data is lost rather than merged. notNull means a row with a null CODE is
	 * rejected.
	 */
	@Column(name="CODE",notNull=true,unique=true,onUniqueConflict = Column.ConflictAction.REPLACE)
	private String CODE="";
	
	@Column(name="USER_TYPE_ID")
	private String USER_TYPE_ID="";
	
	@Column(name="USER_ID")
	private String USER_ID="";
	
	@Column(name="USER_NAME")
	private String USER_NAME="";
	
	@Column(name="CASE_ID")
	private String CASE_ID="";
	
	@Column(name="PRODUCT")
	private String PRODUCT="";
	
	@Column(name="ACTION_TYPE")
    private String ACTION_TYPE="";
    
    @Column(name="CRN_NO")
    private String CRN_NO="";
    
    @Column(name="Meter_No")
    private String Meter_No="";
    
	@Column(name="NAME")
    private String NAME="";
	
	@Column(name="MOBILE")
    private String MOBILE="";
	
	@Column(name="HOUSE_NO")
    private String HOUSE_NO="";
	
	@Column(name="SOCIETY_APARTMENT")
    private String SOCIETY_APARTMENT="";
	
	@Column(name="AREA")
    private String AREA="";
	
	/**
	 * LAST_METER_READING, CLOSING_METER_READING and DATE_OF_METER_READING are text; nothing here
	 * compares or computes with them.
	 */
	@Column(name="LAST_METER_READING")
	private String LAST_METER_READING="";
	
	@Column(name="CLOSING_METER_READING")
	private String CLOSING_METER_READING="";
	
	@Column(name="DATE_OF_METER_READING")
	private String DATE_OF_METER_READING="";
	
	/**
	 * Matched with exact equality by getCaseByUserIdAndStatus.
	 */
	@Column(name="UploadStaus")
	private String UploadStaus="";
	
	
	@Column(name="Arrear")
	private String Arrear="";
	
	@Column(name="Location")
	private String Location="";
	
	
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getArrear() {
		return Arrear;
	}
	public void setArrear(String arrear) {
		Arrear = arrear;
	}
	
	
	
	public String getUploadStaus() {
		return UploadStaus;
	}
	public void setUploadStaus(String uploadStaus) {
		UploadStaus = uploadStaus;
	}
	
	
	
	public String getUSER_TYPE_ID() {
		return USER_TYPE_ID;
	}
	public void setUSER_TYPE_ID(String uSER_TYPE_ID) {
		USER_TYPE_ID = uSER_TYPE_ID;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getCASE_ID() {
		return CASE_ID;
	}
	public void setCASE_ID(String cASE_ID) {
		CASE_ID = cASE_ID;
	}
	public String getPRODUCT() {
		return PRODUCT;
	}
	public void setPRODUCT(String pRODUCT) {
		PRODUCT = pRODUCT;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public String getACTION_TYPE() {
		return ACTION_TYPE;
	}
	public void setACTION_TYPE(String aCTION_TYPE) {
		ACTION_TYPE = aCTION_TYPE;
	}
	public String getCRN_NO() {
		return CRN_NO;
	}
	public void setCRN_NO(String cRN_NO) {
		CRN_NO = cRN_NO;
	}
	public String getMeter_No() {
		return Meter_No;
	}
	public void setMeter_No(String meter_No) {
		Meter_No = meter_No;
	}
	public String getHOUSE_NO() {
		return HOUSE_NO;
	}
	public void setHOUSE_NO(String hOUSE_NO) {
		HOUSE_NO = hOUSE_NO;
	}
	public String getSOCIETY_APARTMENT() {
		return SOCIETY_APARTMENT;
	}
	public void setSOCIETY_APARTMENT(String sOCIETY_APARTMENT) {
		SOCIETY_APARTMENT = sOCIETY_APARTMENT;
	}
	public String getAREA() {
		return AREA;
	}
	public void setAREA(String aREA) {
		AREA = aREA;
	}
	
	public String getLAST_METER_READING() {
		return LAST_METER_READING;
	}
	public void setLAST_METER_READING(String lAST_METER_READING) {
		LAST_METER_READING = lAST_METER_READING;
	}
	public String getCLOSING_METER_READING() {
		return CLOSING_METER_READING;
	}
	public void setCLOSING_METER_READING(String cLOSING_METER_READING) {
		CLOSING_METER_READING = cLOSING_METER_READING;
	}
	public String getDATE_OF_METER_READING() {
		return DATE_OF_METER_READING;
	}
	public void setDATE_OF_METER_READING(String dATE_OF_METER_READING) {
		DATE_OF_METER_READING = dATE_OF_METER_READING;
	}
	/**
	 * Loads every UserCases row unfiltered. It needs an instance to call, though it uses no
	 * instance state.
	 */
	public List<UserCases> getAll() {
	    return new Select().from(UserCases.class).execute();
	}
	
	
	/**
	 * CASE_ID is not unique, so with several matches executeSingle returns one of them, and it
	 * returns null when none match.
	 */
	public static UserCases getCaseByCaseId(String CaseId)
	{
		
		return  new Select().from(UserCases.class).where("CASE_ID=?", CaseId).executeSingle();
	}
	
	/**
	 * The unique constraint on CODE means at most one row can match, so this lookup is
	 * unambiguous; it returns null when the code is absent.
	 */
	public static UserCases getCaseByCodeId(String code)
	{
		
		return  new Select().from(UserCases.class).where("CODE=?", code).executeSingle();
	}
	/**
	 * All cases of one user, in no set order.
	 */
	public static List<UserCases> getCaseByUserId(String userID){
	return new Select().from(UserCases.class).where("USER_ID = ?",userID).execute();
		
	}
	
	public static List<UserCases> getCaseByUserIdBy(String userID){
		// The ORDER BY clause rides inside the where string, so it follows the bound condition in
		// the generated SQL. The column is text, so rows sort by character comparison, where "10"
		// comes before "9".
		return new Select().from(UserCases.class).where("USER_ID = ?  ORDER BY DATE_OF_METER_READING",userID).execute();
			
		}
	
	public static List<UserCases> getCaseByUserIdAndStatus(String userID,String status){
		// Both conditions must hold. Each value is bound to its ? in the order given, userID first
		// and then status.
		return new Select().from(UserCases.class).where("USER_ID = ?  And UploadStaus= ? ",userID,status).execute();
			
		}
	
}
