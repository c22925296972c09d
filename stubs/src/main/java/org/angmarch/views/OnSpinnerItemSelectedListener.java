// Stand-in for nice-spinner 1.4.x (org.angmarch.views), written for this project: called members only.
package org.angmarch.views;

import android.view.View;

/**
 * Told when the user picks an entry from a NiceSpinner's list; position indexes the attached data.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
