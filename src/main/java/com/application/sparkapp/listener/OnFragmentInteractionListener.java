/*
 * Callback contract through which a caller is handed a new title string.
 */
package com.application.sparkapp.listener;

public interface OnFragmentInteractionListener {
    void changeTitle(String title);
}
