// Stand-in for PhotoPicker's me.iwf.photopicker.PhotoPagerActivity: shows photos[current_item] full screen.
package me.iwf.photopicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoPagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDraweeView image = new SimpleDraweeView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bundle extras = getIntent().getExtras();
        Object photos = extras == null ? null : extras.get("photos");
        int current = getIntent().getIntExtra("current_item", 0);
        // Shows only the photo at current_item, with no swiping, unlike PhotoPicker's pager, which
        // pages through the whole list.
        if (photos instanceof List && current >= 0 && current < ((List<?>) photos).size()) {
            Object photo = ((List<?>) photos).get(current);
            image.setImageURI(photo == null ? null : photo.toString());
        }
        setContentView(image);
    }
}
