/*
 * Reads the extra "index_position", which is 0 if absent, and takes that name from the photo_files
 * array. It opens the name under the gallery_0 asset folder and shows the decoded bitmap in a bare
 * ImageView that fills the screen.
 */
package com.Telsalor.angels;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/** Shows the gallery photo at the extra "index_position". */
public class Gallery181622_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);

        int index = getIntent().getIntExtra("index_position", 0);
        String assetName = "Gallery181622/gallery_0/"
                + getResources().getStringArray(R.array.Gallery181622_photo_files)[index];
        // Decoding happens on the main thread. If the asset cannot be opened, the view stays empty
        // and only a warning is logged; an index outside the array throws before this point.
        try (InputStream in = getAssets().open(assetName)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException ex) {
            Log.w("Gallery181622_Content", "Cannot read " + assetName, ex);
        }
    }
}
