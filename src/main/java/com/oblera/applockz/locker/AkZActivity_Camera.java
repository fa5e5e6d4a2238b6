/*
 * onCreate fires an ACTION_IMAGE_CAPTURE intent with startActivity rather than
 * startActivityForResult, so no photo comes back here, and then finishes at once.
 */
package com.oblera.applockz.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Opens the device camera and finishes.
 */
public class AkZActivity_Camera extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        finish();
    }
}
