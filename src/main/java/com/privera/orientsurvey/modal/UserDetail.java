/*
 * Maps a login account from the SQLite table UserDetail through ActiveAndroid, storing the user
 * type, id, name and the password as a SHA-256 hex digest. setPASSWORD and validateUser both run
 * their input through the same private hash, so a login matches only when the same plain text was
 * set earlier.
 */
package com.privera.orientsurvey.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

@Table(name="UserDetail")
public class UserDetail  extends Model implements Serializable     {

	
	@Column(name="USER_TYPE_ID")
	private String USER_TYPE_ID="";

	@Column(name="USER_ID")
	private String USER_ID="";
	
	@Column(name="USER_NAME")
	private String USER_NAME="";
	
	@Column(name="PASSWORD")
	private String PASSWORD="";
	
	public UserDetail() {
		super();
	}




	private static final long serialVersionUID = 1L;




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




	public String getPASSWORD() {
		return PASSWORD;
	}




	/** Keeps only the SHA-256 hash (hex) of the password; validateUser compares hashes. */
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = hash(pASSWORD);
	}
	
/**
 * Returns the rows whose name and hashed password both match. Passing the stored hex value instead
 * of the plain password would hash it twice and find nothing.
 */
public List<UserDetail> validateUser(String userName,String password){
		
		return new Select().from(UserDetail.class).where("USER_NAME=? And PASSWORD =?",userName,hash(password)).execute();
		
	}

	private static String hash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte is printed as two lowercase hex digits, with Formatter treating a
			// negative byte as unsigned, so byte -1 gives "ff" and the full string is always 64
			// characters. A null password throws NullPointerException here.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}


}
