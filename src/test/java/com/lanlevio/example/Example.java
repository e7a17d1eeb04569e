/*
 * Renders every adapter and the stretch view against the user's own image files, given as a
 * comma-separated `images` property. Each control is laid out at a fixed size and drawn once,
 * which creates its child views and starts the image loads. The test then waits for the loader and
 * applies the requested stretch. A second drawing writes each control to its own PNG and prints
 * one summary line of its children. Without the property, it prints the usage line and stops. The
 * first image path also feeds the stretch view, whose sizes before and after stretching are
 * printed along with its saved result.
 */
package com.lanlevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;
import com.lanlevio.Adapter.ColorAdapter;
import com.lanlevio.Adapter.CustomArrayAdapter;
import com.lanlevio.Adapter.CustomArrayAdp;
import com.lanlevio.Adapter.CustomPagerAdapter;
import com.lanlevio.Adapter.FontAdapter;
import com.lanlevio.Adapter.GalleryAdapter;
import com.lanlevio.Adapter.ImageAdapter;
import com.lanlevio.Custom.CustomGallery;
import com.lanlevio.Custom.StretchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows every control at work on your own pictures, as an app would use them:
 * mvn -B test -Dtest=Example -Dimages=/path/a.jpg,/path/b.png -Dstretch=40
 * Each control is drawn into target/example/<control>.png and described in one line.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * These are the size of every drawing, the pager's page size and the width that the gallery
     * adapter divides among its columns.
     */
    private static final int W = 320, H = 470;

    @Test
    public void run() throws Exception {
        String images = System.getProperty("images", "");
        // A blank property ends the run here; a non-empty value always splits into at least one
        // path, so `paths.get(0)` below exists.
        if (images.isEmpty()) {
            System.out.println("Run: mvn -B test -Dtest=Example -Dimages=/path/a.jpg,/path/b.png -Dstretch=40");
            return;
        }
        List<String> paths = Arrays.asList(images.split(","));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        // The names of the files in the "tempimage" asset folder feed both the asset list and the
        // pager.
        String[] pages = activity.getAssets().list("tempimage");

        GridView colours = grid(activity, 4);
        colours.setAdapter(new ColorAdapter(activity, new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}));
        ListView files = new ListView(activity);
        files.setAdapter(new CustomArrayAdapter(activity, paths, "file://"));
        ListView assets = new ListView(activity);
        assets.setAdapter(new CustomArrayAdp(activity, Arrays.asList(pages), "tempimage"));

        // pages side by side, as a ViewPager would add them
        LinearLayout pager = new LinearLayout(activity);
        String[] titles = new String[pages.length], texts = new String[pages.length];
        for (int i = 0; i < pages.length; i++) {
            titles[i] = "Page " + (i + 1);
            texts[i] = "The image " + pages[i];
        }
        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(activity, pages, titles, texts, W, H);
        // With a width of 0 and a weight of 1 each, the pages share the row's width equally.
        for (int i = 0; i < pages.length; i++) {
            ((View) pagerAdapter.instantiateItem(pager, i)).setLayoutParams(new LinearLayout.LayoutParams(0, H, 1));
        }

        ListView fonts = new ListView(activity);
        FontAdapter fontAdapter = new FontAdapter(activity, activity.getAssets().list("fonts"));
        // Row 0 is highlighted, so the picture shows both the selected and the plain row styles.
        fontAdapter.setSel(0);
        fonts.setAdapter(fontAdapter);

        GridView gallery = grid(activity, 3);
        GalleryAdapter galleryAdapter = new GalleryAdapter(activity, ImageLoader.getInstance(), W, 3);
        ArrayList<CustomGallery> picked = new ArrayList<>();
        for (String path : paths) {
            CustomGallery item = new CustomGallery();
            item.sdcardPath = path;
            picked.add(item);
        }
        galleryAdapter.addAll(picked);
        gallery.setAdapter(galleryAdapter);

        GridView imageGrid = grid(activity, 3);
        imageGrid.setAdapter(new ImageAdapter(new ArrayList<>(paths), activity));

        StretchImageView stretch = new StretchImageView(activity);
        Bitmap first = BitmapFactory.decodeFile(paths.get(0));
        stretch.init(activity, first);

        View[] controls = {colours, files, assets, pager, fonts, gallery, imageGrid, stretch};
        // The first pass creates the rows and cells, which queues their image loads; nothing is
        // saved yet.
        for (View control : controls) {
            draw(control, null);
        }
        // Running the main looper for 300 ms of looper time lets posted work finish before the
        // unstretched size is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // This captures the stretch view's output size before the stretch, for the summary line at
        // the end.
        String before = stretch.saveImage().getWidth() + "x" + stretch.saveImage().getHeight();
        stretch.setStretchProgress(Integer.getInteger("stretch", 40));
        // the image loader decodes on its own threads, then posts to the main looper
        for (int i = 0; i < 100; i++) {
            // One hundred rounds of 20 ms give the image loader about two seconds to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The names are kept in the same order as `controls`; each one names a PNG and a summary
        // line.
        String[] names = {"ColorAdapter", "CustomArrayAdapter", "CustomArrayAdp", "CustomPagerAdapter",
                "FontAdapter", "GalleryAdapter", "ImageAdapter", "StretchImageView"};
        new File("target/example").mkdirs();
        for (int i = 0; i < controls.length; i++) {
            draw(controls[i], new File("target/example/" + names[i] + ".png"));
            // The stretch view's line is printed after the loop with its sizes, because `describe`
            // casts its argument to a ViewGroup.
            if (controls[i] != stretch) {
                System.out.println(names[i] + ": " + describe((ViewGroup) controls[i]));
            }
        }
        File saved = new File("target/example/stretched.png");
        save(stretch.saveImage(), saved);
        System.out.println("StretchImageView: " + first.getWidth() + "x" + first.getHeight() + " shown at " + before
                + ", stretched to " + stretch.saveImage().getWidth() + "x" + stretch.saveImage().getHeight()
                + ", saved to " + saved);
    }

    private static GridView grid(Activity activity, int columns) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        return grid;
    }

    /** Lays the control out at W x H, draws it, and writes the picture to the file if one is given. */
    private static void draw(View control, File file) throws Exception {
        // An exact spec forces the control to W x H whatever it would ask for, so every drawing
        // has the same size.
        control.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        control.layout(0, 0, W, H);
        Bitmap picture = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Drawing on white first keeps transparent parts of a control visible in the PNG.
        canvas.drawColor(Color.WHITE);
        control.draw(canvas);
        if (file != null) {
            save(picture, file);
        }
    }

    private static void save(Bitmap picture, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One entry per row, cell or page: its size, and its text or tag where it has one. */
    private static String describe(ViewGroup control) {
        StringBuilder line = new StringBuilder();
        // Only children already laid out are listed, so a list or grid reports the rows that fit
        // in H, not all its items.
        for (int i = 0; i < control.getChildCount(); i++) {
            View child = control.getChildAt(i);
            line.append(i == 0 ? "" : ", ").append(child.getWidth()).append('x').append(child.getHeight());
            // A child with the colour swatch id is a ColorAdapter cell, and its tag gives the
            // colour.
            View tagged = child.findViewById(R.id.itmcolor);
            if (tagged != null) {
                line.append(" colour ").append(tagged.getTag());
            }
            // A child that is itself a TextView, such as a font row, reports its sample text.
            if (child instanceof TextView) {
                line.append(" \"").append(((TextView) child).getText()).append('"');
            }
            // A child with the title id is a pager page, and its title text is added.
            View title = child.findViewById(R.id.tvTitle);
            if (title != null) {
                line.append(" \"").append(((TextView) title).getText()).append('"');
            }
        }
        return line.toString();
    }
}
