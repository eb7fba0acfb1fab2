/*
 * A display-only screen: onCreate sets the layout, lets initUI find the image view and then gives
 * that view the URI read from the launching intent; it handles no clicks and loads no banner.
 */
package com.dalrivan.photosuit;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalrivan.photosuit.util.Constant;

/** Shows the saved picture whose URI string arrives under KEY_IMAGE_PATH. */
public class SavedPhotoActivity extends ParentActivity {
    private ImageView imgSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_photo_activity);
        // This must run before the next line, because imgSaved stays null until initUI finds it.
        initUI();
        imgSaved.setImageURI(Uri.parse(getIntent().getStringExtra(Constant.KEY_IMAGE_PATH)));
    }

    @Override
    public void initUI() {
        imgSaved = findViewById(R.id.imgSaved);
    }

    @Override
    public void initClickEvents() {
    }
}
