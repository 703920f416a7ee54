/*
 * A ContentProvider registered under MediaStore.AUTHORITY so the app's image queries see the files
 * that place writes. place registers the provider, then clears and refills the static photos list;
 * query reads that list, so place must run before the app queries. Only query returns data;
 * insert, delete and update change nothing.
 */
package com.ralvivik.elfinbook.scanner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for a test (a system service Robolectric lacks): the photos placed here
 * are the images rows that MediaStore.Images answers, newest first.
 */
public class MediaStoreImages extends ContentProvider {
    /**
     * Static, so the provider instance Robolectric creates and place share one list; each place
     * call empties it first.
     */
    private static final List<File> photos = new ArrayList<>();

    /**
     * Registers the media store and writes each photo into dir: photo i is a light page on a dark
     * desk, 400 wide and 500 - 200 i high.
     */
    public static List<File> place(File dir, int count) throws Exception {
        // Registers the provider before the files are written, on each call.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        photos.clear();
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(50, 50, 50));
            Paint paper = new Paint();
            paper.setColor(Color.rgb(235, 235, 225));
            // Page rows run from 150+100i to 650-100i: i=0 gives 500 high, i=1 gives 300, i=2
            // gives 100, and from i=3 on the rectangle is inverted.
            new Canvas(b).drawRect(100, 150 + 100 * i, 500, 650 - 100 * i, paper);
            // Names are IMG_0000, IMG_0001 and so on; i=10 would give IMG_00010.
            File f = new File(dir, "IMG_000" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // JPEG at quality 95 is lossy, so the edges are slightly softened.
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            photos.add(f);
        }
        return photos;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI, selection, arguments and sort order are ignored; rows are added from the last
        // placed photo back, so the newest comes first.
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = photos.size() - 1; i >= 0; i--) {
            File f = photos.get(i);
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                switch (projection[k]) {
                    case MediaStore.Images.Media.DATA: row[k] = f.getPath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[k] = f.getName(); break;
                    // Seconds plus i, so later photos have later dates even when both files were
                    // written in the same second, e.g. t and t+1.
                    case MediaStore.Images.Media.DATE_ADDED: row[k] = f.lastModified() / 1000 + i; break;
                    case MediaStore.Images.Media.MIME_TYPE: row[k] = "image/jpeg"; break;
                    case MediaStore.Images.Media.SIZE: row[k] = f.length(); break;
                    // Ids start at 1, so photo 0 has id 1.
                    case MediaStore.Images.Media._ID: row[k] = i + 1; break;
                    // Columns not listed above come back null.
                    default: row[k] = null;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as image/jpeg.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
