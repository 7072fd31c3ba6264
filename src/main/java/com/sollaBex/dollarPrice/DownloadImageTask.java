package com.sollaBex.dollarPrice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given URL in the background and shows it in the view; on a failed
 * download or decode the view keeps what it shows.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView image;

    public DownloadImageTask(ImageView image) {
        this.image = image;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read, and the stream is closed whether decoding succeeds or
        // throws.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            // A null result leaves the view showing what it had, just as a failed decode does.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread, so the view may be touched here but not in doInBackground.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }
}
