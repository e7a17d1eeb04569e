/*
 * Shows a row of color swatches from an array of color ints. Each row's ImageView gets the color
 * at its position as its background, and the color is also stored as the view's tag in decimal
 * text form, so a click handler can read the chosen color back from the view. The row layout is
 * inflated only when no recycled view is passed in.
 */
package com.lanlevio.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;

public class ColorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Activity context;
    private int[] items;
    int pos = -1;

    public ColorAdapter(Activity context, int[] items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint({"NewApi", "CutPasteId"})
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.custom_color_view, null);
        }
        ImageView ivimage = view.findViewById(R.id.itmcolor);
        // setBackground exists only from API level 16, so older devices use setBackgroundDrawable;
        // both branches first drop any drawable background and then set the plain color.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            ivimage.setBackgroundDrawable(null);
            ivimage.setBackgroundColor(items[position]);
        } else {
            ivimage.setBackground(null);
            ivimage.setBackgroundColor(items[position]);
        }
        // The tag is the signed int written as text, so opaque red 0xFFFF0000 becomes "-65536".
        ivimage.setTag(items[position] + "");

        return view;
    }

    public void setsel(int position) {
        pos = position;
    }

    public int getCount() {
        return this.items.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
}
