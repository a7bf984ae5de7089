/*
 * Gathers the steps that every tool listener repeats, so they stay the same in each: setting the
 * static mode flags on EraserActivity, highlighting one tool, and loading an undo snapshot into
 * the view.
 */
package app.editor.core.eraser;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.evlelor.photoeditor.MyEraserDetails.EraserActivity;
import com.evlelor.photoeditor.R;

import app.eraser.EraserView;

/**
 * What the tool listeners share: which mode flag is set, and which tool is highlighted.
 */
final class Tools {
    /**
     * The constructor is private because the class holds only static helpers.
     */
    private Tools() {
    }

    /**
     * Sets exactly the given flags; all false leaves every tool (EraserView then ignores touches).
     */
    static void setModes(boolean auto, boolean brush, boolean repair, boolean zoom) {
        EraserActivity.isEraserMode = auto;
        EraserActivity.isBrushMode = brush;
        EraserActivity.isRepairMode = repair;
        EraserActivity.isZoomMode = zoom;
    }

    /**
     * Clears every highlight, then marks this tool's button and label as the selected one.
     */
    static void highlight(EraserActivity activity, View button, TextView label) {
        // Resetting first means at most one tool is ever marked as selected.
        activity.resetButtonColors();
        int selected = activity.getResources().getColor(R.color.colourBgAndSelected);
        button.setBackgroundColor(selected);
        label.setTextColor(selected);
    }

    /**
     * Makes an undo snapshot the picture being edited: resetEditBitmap copies it into editBitmap
     * with a fresh erasePaint, which copies rather than clears.
     */
    static void showSnapshot(EraserView view, String snapshot) {
        Bitmap bitmap = EraserView.decodeBase64(snapshot);
        if (bitmap == null) {
            return;
        }
        view.currentBitmap = bitmap;
        // The paint is reset before resetEditBitmap, because that call builds the edit bitmap with
        // erasePaint and would otherwise use the old one.
        view.resetErasePaint();
        view.resetEditBitmap();
    }
}
