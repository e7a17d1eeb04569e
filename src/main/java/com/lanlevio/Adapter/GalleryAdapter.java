package com.lanlevio.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;
import com.lanlevio.Custom.CustomGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater infalter;
	public int[] id;
	/**
	 * Cell width is size / number and height is 12 less; for example size 1080 and number 3 give
	 * 360 by 348.
	 */
	int size, number;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	public ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
	ImageLoader imageLoader;
	
	DisplayImageOptions options;
	
	public GalleryAdapter(Context context, ImageLoader imageLoader, int s, int n) {
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = s;
		number = n;
		this.imageLoader = imageLoader;

		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showImageOnLoading(R.drawable.loading)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();


	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int pos) {

		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	/**
	 * The list is cleared first, so if adding fails (for example a null list), the exception is
	 * caught with the list left empty, and the grid is still refreshed.
	 */
	public void addAll(ArrayList<CustomGallery> files) {

		try {
			this.data.clear();
			this.data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = convertView;
		// Cell sizes are set only when a row is inflated, so changing size or number later does
		// not resize recycled cells.
		if (convertView == null) {

			view = infalter.inflate(R.layout.griditem, null);
			holder = new ViewHolder();
			holder.imgQueue = view.findViewById(R.id.ivgridimage);
			holder.imgQueue.getLayoutParams().height = (size / number) - 12;
			holder.imgQueue.getLayoutParams().width = size / number;
			view.setTag(holder);

		}

		else
		{
			holder = (ViewHolder) view.getTag();
		}


		// The image view is tagged with its current position, which changes each time the row is
		// recycled.
		holder.imgQueue.setTag(pos);
		try {
			imageLoader.displayImage("file://"+data.get(pos).sdcardPath, holder.imgQueue, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

	public void clearCache() {

		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}

	/**
	 * Refreshes only when there was something to remove, so clearing an empty adapter does
	 * nothing.
	 */
	public void clear() {
		if (data.size() > 0) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		ImageView imgQueue;
	}


}
