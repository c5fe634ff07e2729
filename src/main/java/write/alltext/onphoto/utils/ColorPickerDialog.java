package write.alltext.onphoto.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;

/**
 * Shows ColorPalette's grid on the given colour resource; a tapped swatch goes to the listener and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorSelectedListener {
        void onColorSelected(Integer color);
    }

    public ColorPickerDialog(Context context, int backgroundColorRes, OnColorSelectedListener listener) {
        super(context);
        GridView grid = (GridView) ColorPalette.createColorGrid(context);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The cast needs the items of ColorPalette's grid to be Integers.
            listener.onColorSelected((Integer) parent.getItemAtPosition(position));
            dismiss();
        });
        setContentView(grid);
        // The window exists once the Dialog is constructed, so its background can be set here.
        getWindow().setBackgroundDrawableResource(backgroundColorRes);
    }
}
