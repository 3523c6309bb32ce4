/*
 * Holds one survey record as a plain serializable bean. Every value, including the coordinates and
 * the visit date, is kept as a String with a getter and setter, and no method validates, parses or
 * combines them. Values are set field by field and read back unchanged, so a filled record can be
 * carried whole through Java serialization.
 */
package com.privera.orientsurvey.modal;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or renaming a field makes previously serialized records unreadable by the new class.
 */
public class Data implements Serializable {

	/**
	 * Fields have no access modifier, so any class in this package can read or write them directly
	 * without the accessors; all start as null until a setter runs.
	 */
	String VisitDate;
	String Location_Address;
	String Remarks;
	String List_Location;
    String Pole_Location;
	String Village;
	String Constituency;
	String Ward;

    /**
     * Pole attributes are text too, so numeric-looking values such as a height or a count keep
     * whatever format the caller passed in.
     */
    String Pole_No;
    String Phase_Wire;
    String Connected_Switch;
    String Switch_Point;
    String Pole_Height;
    String Pole_Type;
    String Existing_Dismental;
    String Required_Led;
    String No_Light;
    String New_Bracket;

    String Other_District;
    String Other_City;

    /**
     * Coordinates are stored as the strings given to the setters; nothing here checks that they
     * parse as numbers or lie in range.
     */
    String LATITUDE;
    String LANGTIUTE;
    String AGENT_NAME;
    String PRODUCT;
    String CODE;


    /**
     * Each setter stores its argument as is, so null or empty strings are accepted and later
     * returned unchanged by the matching getter.
     */
    public String getOther_City() {
        return Other_City;
    }

    public void setOther_City(String other_City) {
        Other_City = other_City;
    }

    public String getOther_District() {
        return Other_District;
    }

    public void setOther_District(String other_District) {
        Other_District = other_District;
    }

    public String getPhase_Wire() {
        return Phase_Wire;
    }

    public void setPhase_Wire(String phase_Wire) {
        Phase_Wire = phase_Wire;
    }

    public String getPole_No() {
        return Pole_No;
    }

    public void setPole_No(String pole_No) {
        Pole_No = pole_No;
    }

    public String getConnected_Switch() {
        return Connected_Switch;
    }

    public void setConnected_Switch(String connected_Switch) {
        Connected_Switch = connected_Switch;
    }

    public String getSwitch_Point() {
        return Switch_Point;
    }

    public void setSwitch_Point(String switch_Point) {
        Switch_Point = switch_Point;
    }

    public String getPole_Height() {
        return Pole_Height;
    }

    public void setPole_Height(String pole_Height) {
        Pole_Height = pole_Height;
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

    public String getNew_Bracket() {
        return New_Bracket;
    }

    public void setNew_Bracket(String new_Bracket) {
        New_Bracket = new_Bracket;
    }



	public String getWard() {
		return Ward;
	}

	public void setWard(String ward) {
		this.Ward = ward;
	}


	public String getConstituency() {
		return Constituency;
	}

	public void setConstituency(String constituency) {
		this.Constituency = constituency;
	}

	public String getVillage() {
		return Village;
	}

	public void setVillage(String village) {
		this.Village = village;
	}

	public String getPole_Location() {
		return Pole_Location;
	}

	public void setPole_Location(String pole_Location) {
		this.Pole_Location  = pole_Location;
	}

	public String getList_Location() {
		return List_Location;
	}

	public void setList_Location(String list_Location) {
		this.List_Location  = list_Location;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}

	public String getLocation_Address() {
		return Location_Address;
	}

	public void setLocation_Address(String location_Address) {
		this.Location_Address = location_Address;
	}

	public String getVisitDate() {
		return VisitDate;
	}

	public void setVisitDate(String visitDate) {
		this.VisitDate = visitDate;
	}

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLANGTIUTE() {
        return LANGTIUTE;
    }

    public void setLANGTIUTE(String LANGTIUTE) {
        this.LANGTIUTE = LANGTIUTE;
    }


    public String getAGENT_NAME() {
        return AGENT_NAME;
    }

    public void setAGENT_NAME(String AGENT_NAME) {
        this.AGENT_NAME = AGENT_NAME;
    }




    /**
     * PRODUCT and CODE share names with static values in GetApplication, but this record keeps its
     * own copies; setting one does not change the other.
     */
    public String getPRODUCT() {
        return PRODUCT;
    }

    public void setPRODUCT(String PRODUCT) {
        this.PRODUCT = PRODUCT;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

}
