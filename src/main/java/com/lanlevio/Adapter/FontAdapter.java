/*
 * Lists font files from the assets fonts folder. Each row shows the same sample string drawn in
 * that typeface and is tagged with the font's file name. The row whose position equals the value
 * given to setSel gets a selection background, and all other rows get a transparent one.
 */
package com.lanlevio.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;

public class FontAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;
	Typeface tf;
	/**
	 * Static, so every instance shares the context of the most recently constructed adapter.
	 */
	static Activity context;
	/**
	 * Defaults to 0, so the first row shows as selected until setSel is called.
	 */
	int pos;
	public FontAdapter(Activity context, String[] items) {
		FontAdapter.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ViewHolder holder;
		if (vi == null) {
			vi = inflater.inflate(R.layout.custom_font_view, null);
			holder = new ViewHolder();
			holder.txt = vi.findViewById(R.id.itemfont);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		try{
			// The Typeface is built again on every getView; if loading fails, the exception is
			// caught and a recycled row keeps its previous text, typeface and tag.
			tf =  Typeface.createFromAsset(context.getAssets(),"fonts/"+items[position]);
			holder.txt.setText(context.getResources().getString(R.string.hello));
			holder.txt.setTypeface(tf);
			holder.txt.setTag(items[position]);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Both branches are needed because a recycled row may still carry the selection background
		// from another position.
		if(pos == position){
			vi.setBackgroundResource(R.drawable.selectioneffect);
		}else{
			vi.setBackgroundColor(Color.TRANSPARENT);
		}
		return vi;
	}
	public void setSel(int p){
		pos = p;
	}


	static class ViewHolder {

		public TextView txt;

	}

}
