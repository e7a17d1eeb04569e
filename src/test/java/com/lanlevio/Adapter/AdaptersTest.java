/*
 * Robolectric tests for the app's list, grid and pager adapters, each run inside a freshly built
 * activity. A test builds one adapter, asks it for a row, cell or page with no recycled view, and
 * checks the layout, tags, colours or text that it sets. Images go through the shared ImageLoader,
 * which `setUp` initialises and `tearDown` destroys around every test. That loader decodes off the
 * test thread, so a test reads a bitmap only through `loaded`, which keeps running the main looper
 * until the image reaches the view.
 */
package com.lanlevio.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;
import com.lanlevio.Custom.CustomGallery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The folder and the PNGs that `png` writes into it are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    /**
     * This list serves only as the parent passed to `getView` for adapters whose rows go into a
     * list.
     */
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        // Several adapters display through the ImageLoader singleton, so it needs a configuration
        // before any `getView` call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
    }

    @After
    public void tearDown() {
        // Destroying the singleton lets the next test's `setUp` initialise it again from its own
        // activity.
        ImageLoader.getInstance().destroy();
    }

    /** Writes a w x h PNG of one colour and gives its absolute path. */
    private String png(int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The PNG is lossless, so a pixel read back from the loaded bitmap keeps the exact
            // colour written here.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Runs the main looper until the image loader has put a bitmap into the view. */
    private static Bitmap loaded(ImageView view) throws InterruptedException {
        // Up to 500 rounds with 10 ms sleeps give the loader about five seconds before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the display task the loader posts to the main looper; without it the
            // drawable would never change.
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = view.getDrawable();
            // Until the load completes, the view may hold no drawable or a non-bitmap one, so only
            // a BitmapDrawable counts as loaded.
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no image loaded");
    }

    private static ImageView image(View row, int id) {
        return (ImageView) row.findViewById(id);
    }

    @Test
    public void colorAdapterShowsOneSwatchPerColour() {
        ColorAdapter adapter = new ColorAdapter(activity, new int[]{Color.RED, Color.BLUE});
        GridView grid = new GridView(activity);
        assertEquals(2, adapter.getCount());
        // Position 1 must give the second colour: the swatch's background colour and its tag as
        // the colour's decimal string.
        ImageView swatch = image(adapter.getView(1, null, grid), R.id.itmcolor);
        assertEquals(Color.BLUE, ((ColorDrawable) swatch.getBackground()).getColor());
        assertEquals(String.valueOf(Color.BLUE), swatch.getTag());
    }

    @Test
    public void customArrayAdapterLoadsPrefixAndNameCentreCroppedForFiles() throws Exception {
        String path = png(20, 10, Color.RED);
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, Arrays.asList(path), "file://");
        ImageView view = image(adapter.getView(0, null, list), R.id.ivStickerListItem);
        Bitmap shown = loaded(view);
        // The full 20 pixel width shows that the bitmap is not cropped down, while the scale type
        // is center-crop.
        assertEquals(20, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }

    @Test
    public void customArrayAdapterWithAnotherPrefixLoadsItWithoutCrop() throws Exception {
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, Arrays.asList("page1.png"), "file://");
        adapter.setPath("assets://tempimage/");
        ImageView view = image(adapter.getView(0, null, list), R.id.ivStickerListItem);
        assertEquals(64, loaded(view).getWidth());
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
    }

    @Test
    public void scaleCenterCropCoversTheAskedSizeWithTheSourceCentred() {
        // three stripes: red, green, blue
        Bitmap source = Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE}, 3, 1, Bitmap.Config.ARGB_8888);
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, new ArrayList<String>(), "file://");
        // The test expects a bitmap 10 wide and 20 high, so the first size argument becomes the
        // height and the second the width. Covering 10 x 20 from a 3 x 1 source means a scale of
        // 20, which gives 60 x 20. The centred 10 column window then covers columns 25 to 34, all
        // inside the green third (columns 20 to 39), so both edge pixels are green.
        Bitmap crop = adapter.scaleCenterCrop(source, 20, 10);
        assertEquals(10, crop.getWidth());
        assertEquals(20, crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(0, 10));
        assertEquals(Color.GREEN, crop.getPixel(9, 10));
    }

    @Test
    public void customArrayAdpLoadsTheNamedAssetOfItsFolder() throws Exception {
        // The folder name and the item name together should reach the asset "tempimage/page2.png",
        // which is 48 x 64.
        CustomArrayAdp adapter = new CustomArrayAdp(activity, Arrays.asList("page2.png"), "tempimage");
        Bitmap shown = loaded(image(adapter.getView(0, null, list), R.id.ivStickerListItem));
        assertEquals(48, shown.getWidth());
        assertEquals(64, shown.getHeight());
    }

    @Test
    public void pagerAdapterAddsPagesWithTitleTextAndImageAndRemovesThem() throws Exception {
        CustomPagerAdapter adapter = new CustomPagerAdapter(activity, new String[]{"page1.png", "page2.png"},
                new String[]{"One", "Two"}, new String[]{"first", "second"}, 300, 400);
        FrameLayout container = new FrameLayout(activity);
        assertEquals(2, adapter.getCount());
        // The page view is added to the container as its only child, and the object returned must
        // be recognised as belonging to that view.
        Object page = adapter.instantiateItem(container, 1);
        View view = container.getChildAt(0);
        assertTrue(adapter.isViewFromObject(view, page));
        assertEquals("Two", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("second", ((TextView) view.findViewById(R.id.tvDrawer)).getText().toString());
        // Page index 1 must take the second entry of each array: image "page2.png", title "Two"
        // and text "second".
        assertEquals(48, loaded(image(view, R.id.imageView1)).getWidth());
        adapter.destroyItem(container, 1, page);
        // `destroyItem` has to remove the page view that `instantiateItem` added.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void getBitmapFromAssetDecodesAnAssetOrGivesNull() {
        assertEquals(64, CustomPagerAdapter.getBitmapFromAsset(activity, "tempimage/page1.png").getWidth());
        // A missing asset must give null, not an exception.
        assertNull(CustomPagerAdapter.getBitmapFromAsset(activity, "tempimage/none.png"));
    }

    @Test
    public void fontAdapterDrawsHelloInTheAssetFont() {
        FontAdapter adapter = new FontAdapter(activity, new String[]{"DejaVuSans.ttf"});
        TextView row = (TextView) adapter.getView(0, null, list).findViewById(R.id.itemfont);
        assertEquals("Hello", row.getText().toString());
        assertNotNull(row.getTypeface());
        // A typeface other than the default shows that the font file was read from the assets.
        assertNotSame(android.graphics.Typeface.DEFAULT, row.getTypeface());
    }

    @Test
    public void fontAdapterHighlightsTheSelectedRowAndSkipsAMissingFont() {
        FontAdapter adapter = new FontAdapter(activity, new String[]{"DejaVuSans.ttf", "none.ttf"});
        // Selecting row 1 marks only that row; the other row keeps a transparent background.
        adapter.setSel(1);
        View first = adapter.getView(0, null, list);
        View missing = adapter.getView(1, null, list);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0x6633B5E5, ((ColorDrawable) missing.getBackground()).getColor());
        // The row whose font file is missing still gets the highlight but shows no sample text.
        assertEquals("", ((TextView) missing).getText().toString());
        assertEquals("Hello", ((TextView) first).getText().toString());
    }

    @Test
    public void galleryAdapterLoadsEachPickedImageIntoASizedCell() throws Exception {
        // With a width of 300 split into 3 columns, each cell is expected to be 100 wide; the test
        // expects a cell height of 88.
        GalleryAdapter adapter = new GalleryAdapter(activity, ImageLoader.getInstance(), 300, 3);
        CustomGallery picked = new CustomGallery();
        picked.sdcardPath = png(16, 16, Color.GREEN);
        adapter.addAll(new ArrayList<>(Arrays.asList(picked)));
        assertSame(picked, adapter.getItem(0));
        ImageView cell = image(adapter.getView(0, null, new GridView(activity)), R.id.ivgridimage);
        assertEquals(100, cell.getLayoutParams().width);
        assertEquals(88, cell.getLayoutParams().height);
        assertEquals(Color.GREEN, loaded(cell).getPixel(8, 8));
        // `clearCache` is expected to empty the loader's memory cache of the bitmap that was just
        // shown.
        adapter.clearCache();
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }

    @Test
    public void galleryAdapterAddAllReplacesAndClearEmpties() {
        GalleryAdapter adapter = new GalleryAdapter(activity, ImageLoader.getInstance(), 300, 3);
        CustomGallery a = new CustomGallery();
        CustomGallery b = new CustomGallery();
        adapter.addAll(new ArrayList<>(Arrays.asList(a, b)));
        // A second `addAll` replaces the first list instead of appending to it, so only `b`
        // remains.
        adapter.addAll(new ArrayList<>(Arrays.asList(b)));
        assertEquals(1, adapter.getCount());
        assertSame(b, adapter.getItem(0));
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void imageAdapterLoadsEachFileIntoACellSizedByTheDisplay() throws Exception {
        ImageAdapter adapter = new ImageAdapter(new ArrayList<>(Arrays.asList(png(12, 12, Color.BLUE))), activity);
        ImageView cell = image(adapter.getView(0, null, new GridView(activity)), R.id.image);
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        // The cell is expected to be a third of the display's width, and a third of its height
        // less 3.
        assertEquals(display.x / 3, cell.getLayoutParams().width);
        assertEquals(display.y / 3 - 3, cell.getLayoutParams().height);
        assertEquals(Color.BLUE, loaded(cell).getPixel(6, 6));
    }
}
