/*
 * Called once discovery completes, with its results as a list of strings.
 */
package com.syrorio.api;

import java.util.ArrayList;

public interface IAemScrybe {

	void onDiscoveryComplete(ArrayList<String> result);
}
