/*
 * Maps one row of the SQLite table Residence through ActiveAndroid, holding a single survey
 * record: who took it and for which case, when and where, contact and billing details, and a block
 * of street-light and pole attributes. Every column except the two coordinates is a String that
 * starts as an empty string, so a new record saved without setting a field stores "" rather than
 * null. Plain getters and setters move values in and out, and saving and loading go through the
 * inherited Model. Static helpers at the end build Select queries on the Code, UploadStaus and
 * caseId columns and return either one record or a list.
 */
package com.privera.orientsurvey.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name="Residence")
public class Residence extends Model implements Serializable {

/**
 * Fixed at 1 so Java-serialized instances keep the same stream version while this value stays;
 * changing it makes older serialized copies fail to deserialize.
 */
private static final long serialVersionUID = 1L;
	
	/**
	 * Looked up by getResidenceByCode. The column has no unique constraint, so several rows can
	 * share a Code and that lookup returns just one of them.
	 */
	@Column(name="Code")
	private String Code="";
	
	@Column(name="userId")
	private String userId="";
	
	/**
	 * caseId is the key for getResidencListByCaseId and getCaseByCaseId, which match it exactly as
	 * text, so leading or trailing spaces stored here make a row miss.
	 */
	@Column(name="caseId")
	private String caseId="";
	
	/**
	 * Held as text, not as a number or date type, so any ordering or arithmetic on it must parse
	 * it first.
	 */
	@Column(name="CurrentTime")
	private String CurrentTime="";
	
	/**
	 * Boxed Double defaulting to 0.0, so an unset record reads as coordinates 0.0, 0.0 instead of
	 * null; setLattitude(null) still stores a null column.
	 */
	@Column(name="Lattitude")
	private Double Lattitude=0.0;
	
	/**
	 * Same default and null rule as Lattitude.
	 */
	@Column(name="Longitude")
	private Double Longitude=0.0;
	
	@Column(name="product")
	private String product="";
	
	@Column(name="reMarks")
	private String reMarks="";
	
	/**
	 * CONTACT_NUMBER is text, so spacing or a leading plus sign is kept as entered and is not
	 * checked.
	 */
	@Column(name="CONTACT_PERSON")
	private String CONTACT_PERSON="";
	
	@Column(name="CONTACT_NUMBER")
	private String CONTACT_NUMBER="";
	
	@Column(name="LOCATION_ADDRESS")
	private String LOCATION_ADDRESS="";
	
	/**
	 * Compared by exact equality in getResidencListByStatus; a record still holding the default ""
	 * is found only by passing "" as the status.
	 */
	@Column(name="UploadStaus")
	private String UploadStaus="";
	
	@Column(name="PARTICULARES")
	private String PARTICULARES="";
	
	/**
	 * CONSUMPTION, CURRENT_CHARGES, TOTAL_OS, DUE_DATE and NO_DAYS are all strings, so the
	 * database does no numeric checking and an amount such as "120.50" comes back exactly as it
	 * was set.
	 */
	@Column(name="CONSUMPTION")
	private String CONSUMPTION="";
	
	@Column(name="CURRENT_CHARGES")
	private String CURRENT_CHARGES="";
	
	@Column(name="TOTAL_OS")
	private String TOTAL_OS="";
	
	@Column(name="DUE_DATE")
	private String DUE_DATE="";
	
	@Column(name="NO_DAYS")
	private String NO_DAYS="";
	
	
	@Column(name="State")
	private String State="";	
	
	
	/**
	 * SurveyType has no query helper here; filtering by it means loading rows through getAll or
	 * another query and checking the value in code.
	 */
	@Column(name="SurveyType")
	private String SurveyType="";	
	
	/**
	 * Stored as a String like the other time fields; nothing in this class fills it, so it stays
	 * "" unless setUniqueTimeStamp is called before saving.
	 */
	@Column(name="uniqueTimeStamp")
	private String uniqueTimeStamp="";
	
	
                      /*--------Fields For Street Light---------*/
                      
                      @Column(name="Ward_No")
            	     private String Ward_No="";
                      
                      @Column(name="Switch_Point")
       	    private String Switch_Point="";
                      
                      @Column(name="Raod_width")
        	     private String Raod_width="";
                      
                      @Column(name="Pole_No")
        	    private String Pole_No="";
                      
                      @Column(name="Location")
        	    private String Location="";
                      
                      @Column(name="Pole_Height")
        	     private String Pole_Height="";
                      
                      @Column(name="Type_Pole")
        	     private String Type_Pole="";
        	
                      @Column(name="Painting")
        	     private String Painting="";
                      
                      @Column(name="Street_Light")
        	     private String Street_Light="";
                      
                      @Column(name="Arm")
        	     private String Arm="";
        	
                      @Column(name="Clamp_Pair")
            	     private String Clamp_Pair="";
                      
                      /**
                       * Clamp_Pair_Other, City_Other and District_Other are separate free-text
                       * columns beside Clamp_Pair, City and District; the class does not link them
                       * or check them against each other.
                       */
                      @Column(name="Clamp_Pair_Other")
            	     private String Clamp_Pair_Other="";
        	
                      @Column(name="Status_Street")
            	     private String Status_Street="";
        	
                      @Column(name="Phase_Wire")
            	     private String Phase_Wire="";
        	
                      @Column(name="Earthing")
           	     private String Earthing="";
        	
                      @Column(name="Span_Meters")
                      private String Span_Meters="";
        	
                      @Column(name="Lugs")
         	     private String Lugs="";
        	
                      @Column(name="Mcb")
      	          private String Mcb="";
    	
                      @Column(name="Junction")
  	               private String Junction="";
  	               
                      @Column(name="Agent_Name")
  	               private String Agent_Name="";
                      
                      /**
                       * No method here sets dateuploaded on its own, so it changes only through
                       * setDateuploaded.
                       */
                      @Column(name="dateuploaded")
                      private String dateuploaded="";
                      
                      @Column(name="District")
      	              private String District="";
                      
                      @Column(name="City")
    	              private String City="";
                      
                      @Column(name="Pole_Location")
    	              private String Pole_Location="";
                      
                      @Column(name="Switch_Point_Location")
    	              private String Switch_Point_Location="";
                      
                      @Column(name="Pole_Type")
    	              private String Pole_Type="";
                      
                      
                      @Column(name="Existing_Dismental")
  	                  private String Existing_Dismental="";
                      
                      @Column(name="New_Bracket")
  	                  private String New_Bracket="";
                      
                      @Column(name="VISIT_DATE")
  	                  private String VISIT_DATE="";
                      
                      @Column(name="Required_Led")
  	                  private String Required_Led="";
                      
                      @Column(name="No_Light")
  	                  private String No_Light="";
                      
                      @Column(name="Constituency")
	                  private String Constituency="";
                      
                      @Column(name="City_Other")
	                  private String City_Other="";
                      
                      @Column(name="District_Other")
	                  private String District_Other="";
                      
                      @Column(name="Village")
	                  private String Village="";
                      
                      @Column(name="List_Location")
	                  private String List_Location="";
                      
                      
                      
                      
                      
                      
                      /**
                       * UPID has no unique constraint and no query helper in this class.
                       */
                      @Column(name="UPID")
	                  private String UPID="";
                      
                      /**
                       * geoLocation is a String column kept apart from the Double Lattitude and
                       * Longitude. No method here derives one from the other, so they agree only
                       * if callers set both.
                       */
                      @Column(name="geoLocation")
	                  private String geoLocation="";
                      
                      @Column(name="SUB_REMARKS_ONE")
                      private String SUB_REMARKS_ONE="";
                      
                      @Column(name="SUB_REMARKS_TWO")
                      private String SUB_REMARKS_TWO="";
                      
                      @Column(name="SUB_REMARKS_THREE")
                      private String SUB_REMARKS_THREE="";
                      
                      /**
                       * METER_READING is also text, so a reading like "00452" keeps its leading
                       * zeros, which a numeric column would drop.
                       */
                      @Column(name="METER_READING")
                      private String METER_READING="";
                      
                      
                      @Column(name="BILLING_STATUS")
                      private String BILLING_STATUS="";
      	               
  	               
  	               
  	               
  	               
  	               
                      
/**
 * Every setter below assigns its argument directly with no trimming or validation, so passing null
 * replaces the "" default with null in the saved row.
 */
public String getSurveyType() {
	return SurveyType;
}
public void setSurveyType(String surveyType) {
	SurveyType = surveyType;
}
public String getUniqueTimeStamp() {
	return uniqueTimeStamp;
}
public void setUniqueTimeStamp(String uniqueTimeStamp) {
	this.uniqueTimeStamp = uniqueTimeStamp;
}
public String getPhase_Wire() {
	return Phase_Wire;
}
public void setPhase_Wire(String phase_Wire) {
	Phase_Wire = phase_Wire;
}
public String getSwitch_Point_Location() {
	return Switch_Point_Location;
}
public void setSwitch_Point_Location(String switch_Point_Location) {
	Switch_Point_Location = switch_Point_Location;
}
public String getNew_Bracket() {
	return New_Bracket;
}
public void setNew_Bracket(String new_Bracket) {
	New_Bracket = new_Bracket;
}
public String getVISIT_DATE() {
	return VISIT_DATE;
}
public void setVISIT_DATE(String vISIT_DATE) {
	VISIT_DATE = vISIT_DATE;
}
public String getDistrict() {
	return District;
}
public void setDistrict(String district) {
	District = district;
}
public String getCity() {
	return City;
}
public void setCity(String city) {
	City = city;
}

public String getPole_Location() {
	return Pole_Location;
}
public void setPole_Location(String pole_Location) {
	Pole_Location = pole_Location;
}
public String getPole_Type() {
	return Pole_Type;
}
public void setPole_Type(String pole_Type) {
	Pole_Type = pole_Type;
}
public String getExisting_Dismental() {
	return Existing_Dismental;
}
public void setExisting_Dismental(String existing_Dismental) {
	Existing_Dismental = existing_Dismental;
}
public String getRequired_Led() {
	return Required_Led;
}
public void setRequired_Led(String required_Led) {
	Required_Led = required_Led;
}
public String getNo_Light() {
	return No_Light;
}
public void setNo_Light(String no_Light) {
	No_Light = no_Light;
}
public String getCity_Other() {
	return City_Other;
}
public void setCity_Other(String city_Other) {
	City_Other = city_Other;
}
public String getDistrict_Other() {
	return District_Other;
}
public void setDistrict_Other(String district_Other) {
	District_Other = district_Other;
}
public String getConstituency() {
	return Constituency;
}
public void setConstituency(String constituency) {
	Constituency = constituency;
}
public String getVillage() {
	return Village;
}
public void setVillage(String village) {
	Village = village;
}
public String getList_Location() {
	return List_Location;
}
public void setList_Location(String list_Location) {
	List_Location = list_Location;
}
public String getUPID() {
	return UPID;
}
public void setUPID(String uPID) {
	UPID = uPID;
}
public String getGeoLocation() {
	return geoLocation;
}
public void setGeoLocation(String geoLocation) {
	this.geoLocation = geoLocation;
}



public String getState() {
	return State;
}
public void setState(String state) {
	State = state;
}
public String getWard_No() {
	return Ward_No;
}
public void setWard_No(String ward_No) {
	Ward_No = ward_No;
}
public String getSwitch_Point() {
	return Switch_Point;
}
public void setSwitch_Point(String switch_Point) {
	Switch_Point = switch_Point;
}
public String getRaod_width() {
	return Raod_width;
}
public void setRaod_width(String raod_width) {
	Raod_width = raod_width;
}
public String getPole_No() {
	return Pole_No;
}
public void setPole_No(String pole_No) {
	Pole_No = pole_No;
}
public String getLocation() {
	return Location;
}
public void setLocation(String location) {
	Location = location;
}
public String getPole_Height() {
	return Pole_Height;
}
public void setPole_Height(String pole_Height) {
	Pole_Height = pole_Height;
}
public String getType_Pole() {
	return Type_Pole;
}
public void setType_Pole(String type_Pole) {
	Type_Pole = type_Pole;
}
public String getPainting() {
	return Painting;
}
public void setPainting(String painting) {
	Painting = painting;
}
public String getStreet_Light() {
	return Street_Light;
}
public void setStreet_Light(String street_Light) {
	Street_Light = street_Light;
}
public String getArm() {
	return Arm;
}
public void setArm(String arm) {
	Arm = arm;
}
public String getClamp_Pair() {
	return Clamp_Pair;
}
public void setClamp_Pair(String clamp_Pair) {
	Clamp_Pair = clamp_Pair;
}
public String getClamp_Pair_Other() {
	return Clamp_Pair_Other;
}
public void setClamp_Pair_Other(String clamp_Pair_Other) {
	Clamp_Pair_Other = clamp_Pair_Other;
}
public String getStatus_Street() {
	return Status_Street;
}
public void setStatus_Street(String status_Street) {
	Status_Street = status_Street;
}
public String getEarthing() {
	return Earthing;
}
public void setEarthing(String earthing) {
	Earthing = earthing;
}
public String getSpan_Meters() {
	return Span_Meters;
}
public void setSpan_Meters(String span_Meters) {
	Span_Meters = span_Meters;
}
public String getLugs() {
	return Lugs;
}
public void setLugs(String lugs) {
	Lugs = lugs;
}
public String getMcb() {
	return Mcb;
}
public void setMcb(String mcb) {
	Mcb = mcb;
}
public String getJunction() {
	return Junction;
}
public void setJunction(String junction) {
	Junction = junction;
}
public String getAgent_Name() {
	return Agent_Name;
}
public void setAgent_Name(String agent_Name) {
	Agent_Name = agent_Name;
}
public String getDateuploaded() {
	return dateuploaded;
}
public void setDateuploaded(String dateuploaded) {
	this.dateuploaded = dateuploaded;
}

public String getPARTICULARES() {
	return PARTICULARES;
}
public void setPARTICULARES(String pARTICULARES) {
	PARTICULARES = pARTICULARES;
}





public String getSUB_REMARKS_ONE() {
	return SUB_REMARKS_ONE;
}
public void setSUB_REMARKS_ONE(String sUB_REMARKS_ONE) {
	SUB_REMARKS_ONE = sUB_REMARKS_ONE;
}
public String getSUB_REMARKS_TWO() {
	return SUB_REMARKS_TWO;
}
public void setSUB_REMARKS_TWO(String sUB_REMARKS_TWO) {
	SUB_REMARKS_TWO = sUB_REMARKS_TWO;
}
public String getSUB_REMARKS_THREE() {
	return SUB_REMARKS_THREE;
}
public void setSUB_REMARKS_THREE(String sUB_REMARKS_THREE) {
	SUB_REMARKS_THREE = sUB_REMARKS_THREE;
}
public String getMETER_READING() {
	return METER_READING;
}
public void setMETER_READING(String mETER_READING) {
	METER_READING = mETER_READING;
}
public String getBILLING_STATUS() {
	return BILLING_STATUS;
}
public void setBILLING_STATUS(String bILLING_STATUS) {
	BILLING_STATUS = bILLING_STATUS;
}
public String getCode() {
	return Code;
}
public void setCode(String code) {
	Code = code;
}
public String getCaseId() {
	return caseId;
}
public void setCaseId(String caseId) {
	this.caseId = caseId;
}
public String getUserId() {
	return userId;
}
public void setUserId(String userId) {
	this.userId = userId;
}
public String getProduct() {
	return product;
}
public void setProduct(String product) {
	this.product = product;
}
public String getCurrentTime() {
	return CurrentTime;
}
public void setCurrentTime(String currentTime) {
	CurrentTime = currentTime;
}
/**
 * Returns the boxed value, which is null only if setLattitude was given null; unboxing it into a
 * double would then throw NullPointerException.
 */
public Double getLattitude() {
	return Lattitude;
}
public void setLattitude(Double lattitude) {
	Lattitude = lattitude;
}
public Double getLongitude() {
	return Longitude;
}
public void setLongitude(Double longitude) {
	Longitude = longitude;
}
public String getReMarks() {
	return reMarks;
}
public void setReMarks(String reMarks) {
	this.reMarks = reMarks;
}
public String getCONTACT_PERSON() {
	return CONTACT_PERSON;
}
public void setCONTACT_PERSON(String cONTACT_PERSON) {
	CONTACT_PERSON = cONTACT_PERSON;
}
public String getCONTACT_NUMBER() {
	return CONTACT_NUMBER;
}
public void setCONTACT_NUMBER(String cONTACT_NUMBER) {
	CONTACT_NUMBER = cONTACT_NUMBER;
}
public String getLOCATION_ADDRESS() {
	return LOCATION_ADDRESS;
}
public void setLOCATION_ADDRESS(String lOCATION_ADDRESS) {
	LOCATION_ADDRESS = lOCATION_ADDRESS;
}
/**
 * Static accessor for the serialization version constant; it reads no instance state.
 */
public static long getSerialversionuid() {
	return serialVersionUID;
}
public String getUploadStaus() {
	return UploadStaus;
}
public void setUploadStaus(String uploadStaus) {
	UploadStaus = uploadStaus;
}
public String getCONSUMPTION() {
	return CONSUMPTION;
}
public void setCONSUMPTION(String cONSUMPTION) {
	CONSUMPTION = cONSUMPTION;
}
public String getCURRENT_CHARGES() {
	return CURRENT_CHARGES;
}
public void setCURRENT_CHARGES(String cURRENT_CHARGES) {
	CURRENT_CHARGES = cURRENT_CHARGES;
}
public String getTOTAL_OS() {
	return TOTAL_OS;
}
public void setTOTAL_OS(String tOTAL_OS) {
	TOTAL_OS = tOTAL_OS;
}
public String getDUE_DATE() {
	return DUE_DATE;
}
public void setDUE_DATE(String dUE_DATE) {
	DUE_DATE = dUE_DATE;
}
public String getNO_DAYS() {
	return NO_DAYS;
}
public void setNO_DAYS(String nO_DAYS) {
	NO_DAYS = nO_DAYS;
}
/**
 * Loads every Residence row with no filter or ordering. It touches no instance fields, but it is
 * an instance method, so a caller needs some Residence object to call it.
 */
public List<Residence> getAll() {
    return new Select().from(Residence.class).execute();
}
/**
 * Takes the first row of an unfiltered query. With no ORDER BY, SQLite decides which row that is,
 * and executeSingle gives null when the table is empty.
 */
public static Residence getResidence()
{
	 return  new Select().from(Residence.class).executeSingle();
}
/**
 * Binds code as a parameter rather than splicing it into the SQL, so quotes in the value cannot
 * change the query. When several rows share the Code only one comes back, and null comes back when
 * none match.
 */
public static Residence getResidenceByCode(String code)
{
	 return  new Select().from(Residence.class).where("Code=? ", code).executeSingle();
}

// Only the records whose upload status equals the given text are returned.
public static List<Residence> getResidencListByStatus(String status){
	// The status is bound as a parameter. The column spelled UploadStaus here must match the
	// @Column name exactly, or SQLite reports no such column.
	return new Select().from(Residence.class).where("UploadStaus = ?", status).execute();
	
}
/**
 * Returns every Residence saved under this caseId, which can be more than one since caseId is not
 * unique; an empty result means no record exists for the case.
 */
public static List<Residence> getResidencListByCaseId(String caseid){
	return new Select().from(Residence.class).where(" caseId = ? ",caseid).execute();
	
}
public static Residence getCaseByCaseId(String CaseId)
{
	
	// Single-row form of the caseId lookup. With several matching rows it returns just one, chosen
	// by SQLite since there is no ORDER BY, and it returns null when none match.
	return  new Select().from(Residence.class).where("caseId=?", CaseId).executeSingle();
}
}
