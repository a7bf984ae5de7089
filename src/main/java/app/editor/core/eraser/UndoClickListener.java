/*
 * Undoes one step on tap by moving the top of EraserView's static undo stack onto the redo list
 * that RedoClickListener reads.
 */
package app.editor.core.eraser;

import android.view.View;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;

import java.util.ArrayList;

import app.eraser.EraserView;

/**
 * Steps back one snapshot: the newest of EraserView.undoStack moves to undoStates and the one
 * before it is shown. The first snapshot, the untouched photo, always stays, so with only it left
 * nothing changes.
 */
public class UndoClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public UndoClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> stack = EraserView.undoStack;
        if (stack.size() < 2) {
            return;
        }
        // With the stack [A, B, C], C moves to undoStates, B is shown, and the stack becomes [A,
        // B].
        EraserView.undoStates.add(stack.remove(stack.size() - 1));
        Tools.showSnapshot(activity.eraserView, stack.get(stack.size() - 1));
    }
}
