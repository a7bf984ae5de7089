/*
 * A Chooser.ChooserListener that keeps the FinalActivity and Chooser it is built with and declares
 * no methods of its own.
 */
package app.ui.handlers;

import com.evlelor.photoeditor.FinalActivity;

import app.ui.handlers.chooser.Chooser;

public class FinalActivityCallback implements Chooser.ChooserListener {

    public final FinalActivity activity;
    public final Chooser chooser;

    public FinalActivityCallback(FinalActivity activity, Chooser chooser) {
        this.activity = activity;
        this.chooser = chooser;
    }
}
