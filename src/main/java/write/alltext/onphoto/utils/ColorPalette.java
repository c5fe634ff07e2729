/*
 * Builds fixed lists of opaque colors from HSV values and shows one of them as a grid of square
 * swatches. Both list builders step hue from 0 to 360 by 20, giving 19 hues per pass: full colors,
 * then three lighter tints per hue, then two darker shades per hue, then grays. They differ only
 * in whether white comes first or last, and createColorGrid uses the white-last list.
 */
package write.alltext.onphoto.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class ColorPalette {
    /**
     * Side of each swatch and the grid's column width, in pixels, since both
     * GridView.setColumnWidth and the layout params take raw pixels.
     */
    private static int swatchSize = 60;

    /**
     * Raw list of boxed int colors, with white at index 0 followed by the 19 full-strength hues
     * starting at red.
     */
    public static ArrayList getPaletteColors() {
        ArrayList paletteColors = new ArrayList();

        int firstHue = 0;

        paletteColors.add(Color.WHITE);

        // Row 1
        for (int hue = firstHue; hue <= 360; hue += 20) {
            int color = hsvToColor(hue, 1f, 1f);

            paletteColors.add(color);
        }

        // Pastel Rows
        for (int hue = firstHue; hue <= 360; hue += 20) {
            int color = hsvToColor(hue, 0.25f, 1f);
            paletteColors.add(color);
            color = hsvToColor(hue, 0.50f, 1f);
            paletteColors.add(color);
            color = hsvToColor(hue, 0.75f, 1f);
            paletteColors.add(color);
        }

        // Dark Rows
        for (int hue = firstHue; hue <= 360; hue += 20) {
            int color = hsvToColor(hue, 1f, 0.50f);
            paletteColors.add(color);
            color = hsvToColor(hue, 1f, 0.75f);
            paletteColors.add(color);
        }

        // Gray Rows
        for (float brightness = 0f; brightness <= 1.0; brightness += 0.1f) {
            int color = hsvToColor(0, 0f, brightness);
            paletteColors.add(color);
        }
        return paletteColors;
    }

    /**
     * Alpha is fixed at 255, so every palette color is fully opaque; hue is in degrees, saturation
     * and value run from 0 to 1.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }


    /**
     * Same sequence as getPaletteColors, except white is appended at the end, so every other
     * color's index is one lower.
     */
    public static ArrayList getPaletteColorsAltOrder() {
        ArrayList paletteColors = new ArrayList();

        int firstHue = 0;

        // Row 1
        for (int hue = firstHue; hue <= 360; hue += 20) {
            int color = hsvToColor(hue, 1f, 1f);
            paletteColors.add(color);
        }

        // Pastel Rows
        for (int hue = firstHue; hue <= 360; hue += 20) {
            int color = hsvToColor(hue, 0.25f, 1f);
            paletteColors.add(color);
            color = hsvToColor(hue, 0.50f, 1f);
            paletteColors.add(color);
            color = hsvToColor(hue, 0.75f, 1f);
            paletteColors.add(color);
        }

        // Dark Rows
        for (int hue = firstHue; hue <= 360; hue += 20) {
            int color = hsvToColor(hue, 1f, 0.50f);
            paletteColors.add(color);
            color = hsvToColor(hue, 1f, 0.75f);
            paletteColors.add(color);
        }

        // Gray Rows
        for (float brightness = 0f; brightness <= 1.0; brightness += 0.1f) {
            int color = hsvToColor(0, 0f, brightness);
            paletteColors.add(color);
        }
        paletteColors.add(Color.WHITE);
        return paletteColors;
    }

    public static View createColorGrid(Context context) {
        GridView grid = new GridView(context);


        grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many 60-pixel columns as the width allows and
        // spreads any leftover width across them.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(swatchSize);
        grid.setBackgroundColor(Color.parseColor("#F9F1F0"));
        grid.setHorizontalSpacing(0);
        grid.setVerticalSpacing(0);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding(5, 5, 5, 5);
        grid.setGravity(Gravity.CENTER);

        final ArrayList colors = getPaletteColorsAltOrder();
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The raw list yields Object, and the cast unboxes the stored Integer to the color
                // int.
                row.setBackgroundColor((int) colors.get(position));
                // Clears the text that ArrayAdapter filled in from the Integer's toString, leaving
                // only the color visible.
                row.setText("");
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

                AbsListView.LayoutParams params = (AbsListView.LayoutParams) row.getLayoutParams();
                params.width = swatchSize;
                params.height = swatchSize;

                row.setLayoutParams(params);
                row.requestLayout();

                return row;
            }
        };

        grid.setAdapter(adapter);

        return grid;
    }

}
