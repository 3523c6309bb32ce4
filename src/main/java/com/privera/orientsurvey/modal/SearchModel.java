package com.privera.orientsurvey.modal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder that carries the Data records of a search to SearchListActivity in the
 * "DATA" extra. The list is kept as handed in, not copied.
 */
public class SearchModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Data> array = new ArrayList<Data>();

	public ArrayList<Data> getArray() {
		return array;
	}

	public void setArray(ArrayList<Data> array) {
		this.array = array;
	}
}
