/*
 * Supplies ViewPager pages from three parallel arrays of image names, titles and texts.
 * instantiateItem inflates a page and fills its title and text for that position. It loads the
 * image from the assets tempimage folder, adds the page to the container and returns the page view
 * itself as the page key. isViewFromObject matches that key by identity, and destroyItem removes
 * it again. The page count comes from the image array, so the title and text arrays must be at
 * least as long. Static helpers decode an asset bitmap and convert dp to pixels.
 */
package com.lanlevio.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;

public class CustomPagerAdapter extends PagerAdapter {

	Context mContext;
	LayoutInflater mLayoutInflater;
	String[] str,item,title;
	float ratio, width, height;
	float imgRatio, parW, parH;
	Bitmap bitmap;
	public RelativeLayout relviewpager;
	ImageView imageview1,imageView;
	String imgselect=null;
	/**
	 * Static, so one value is shared by every instance of this adapter and set through getpos.
	 */
	static int pos;
	public static class ViewHolder{
		public TextView tv;
		public ImageView imageview1;
		public TextView tvTitle;
		
		
	}
	public static void getpos(int p){
		pos = p;
	}
	
	DisplayImageOptions options;

	public CustomPagerAdapter(Context context,String[] images,String[] titles,String[] texts,int w,int h) {
		mContext =context;
		
		// RGB_565 stores two bytes per pixel instead of four and has no alpha;
		// resetViewBeforeLoading blanks the view before each load.
		options = 
				new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		parW = w;
		parH = h;
		mLayoutInflater = (LayoutInflater)
				mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			str = texts;
			item = images;
			title = titles;
	}

	@Override
	public int getCount() {
		
		// Titles and texts are indexed by the same position, so a shorter titles or texts array
		// throws ArrayIndexOutOfBoundsException for the last pages.
		return item.length;
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		
		View itemView = mLayoutInflater.inflate(
				R.layout.layout_view_pager_item,container, false);
		
		ViewHolder holder = new ViewHolder();
        holder.tv = itemView.findViewById(R.id.tvDrawer);
        holder.tvTitle = itemView.findViewById(R.id.tvTitle);
        holder.imageview1 = itemView.findViewById(R.id.imageView1);
		
		// Reassigned for every page built, so it points at the most recently instantiated page,
		// which can be a neighbour the pager builds ahead of time rather than the visible one.
		relviewpager = itemView.findViewById(R.id.relativeviewpager);
		itemView.setTag(holder);
		
		
		holder.tvTitle.setText(title[position]);
		holder.tv.setText(str[position]);
		
		ImageLoader.getInstance().displayImage("assets://tempimage/"+item[position],
				holder.imageview1, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		
		// PagerAdapter needs the page attached to the container before it is returned; destroyItem
		// later removes this same view.
		container.addView(itemView);
		return itemView;
	}
		
	/**
	 * Returns null when the asset cannot be opened, and also when BitmapFactory cannot decode the
	 * stream.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (IOException e) {
			return null;
		}

		return bitmap;
	}

	public void setSize(int w, int h) {
		parW = w;
		parH = h;
	}
	
	public int sizeW() {
		return (int) width;
	}

	public int sizeH() {
		return (int) height;
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @return A float value to represent Pixels equivalent to dp depending on
	 *         device density
	 */
	public static float dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// For example, 16 dp on a screen with density 2.0 gives 32 pixels.
		return dp * density;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the root view returned by instantiateItem, and the cast needs that
		// layout's root to be a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}
	
}
