/*
 * A one-method callback that returns the View for a given position.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.view.View;

public interface ViewGetter{

    View getView(int position);
}
