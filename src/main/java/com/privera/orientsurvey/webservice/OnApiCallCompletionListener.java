/*
 * Receives a finished call's response text, or its failure, tagged with the task code.
 */
package com.privera.orientsurvey.webservice;

public interface OnApiCallCompletionListener {
    void onSuccess(String result, int taskCode);

    void onFailure(int taskCode);
}
