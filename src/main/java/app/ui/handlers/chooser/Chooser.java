/*
 * Declares only ChooserListener, an empty interface with no methods to implement.
 */
package app.ui.handlers.chooser;

/**
 * The chooser whose callbacks FinalActivityCallback receives.
 */
public class Chooser {
    public interface ChooserListener {
    }
}
