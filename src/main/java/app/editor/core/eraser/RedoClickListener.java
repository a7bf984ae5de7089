/*
 * Moves one snapshot from the redo list back to the undo stack on tap; both lists are static on
 * EraserView and shared with UndoClickListener.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

import java.util.ArrayList;

import app.eraser.EraserView;

/**
 * Reapplies the snapshot undone last: it moves from EraserView.undoStates back onto undoStack and
 * is shown. With nothing undone, nothing changes.
 */
public class RedoClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public RedoClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> undone = EraserView.undoStates;
        if (undone.isEmpty()) {
            return;
        }
        // The newest undone snapshot comes off first, so redos replay undos in reverse: undoing C
        // then B, redo brings back B, then C.
        String snapshot = undone.remove(undone.size() - 1);
        EraserView.undoStack.add(snapshot);
        Tools.showSnapshot(activity.eraserView, snapshot);
    }
}
