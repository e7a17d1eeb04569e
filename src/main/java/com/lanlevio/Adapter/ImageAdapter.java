package com.lanlevio.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	ArrayList<String> values;
	Context context;
	int widths, heights;
	DisplayImageOptions options;
	LayoutInflater inflator;
	public boolean none = false;

	private static class ViewHolder {
		ImageView ivView;

	}

	public ImageAdapter(ArrayList<String> values, Context context) {
		this.values = values;
		this.context = context;
		// The screen size is read once here, so later rotation does not change the cell sizes
		// computed in getView.
		Display dp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		dp.getSize(size);
		widths = size.x;
		heights = size.y;

		options =
				new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnLoading(R.drawable.loading)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.build();
		
		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.image_item, parent, false);
			// The id comes from the Lottie library's R class, so image_item must give its
			// ImageView that same id or the lookup returns null.
			holder.ivView = convertView.findViewById(com.airbnb.lottie.R.id.image);
			// For a 1080 by 1920 screen with column 3, cells are 360 wide and 1920 / 3 - 3 = 637
			// tall.
			holder.ivView.getLayoutParams().width =
					(widths / context.getResources().getInteger(R.integer.column));
			holder.ivView.getLayoutParams().height =
					(((heights) / context.getResources().getInteger(R.integer.column)) - 3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing first stops a recycled row from showing another position's picture while the
		// new one loads.
		holder.ivView.setImageBitmap(null);

		
		ImageLoader.getInstance().displayImage("file://"+values.get(position), holder.ivView, options);
		
		return convertView;
	}


	public void setnone(boolean b) {
		none = b;
	}
}
