package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

/**
 * Part of the replacement for the image cropper (not served here): reads a crop result back from
 * an activity result's intent.
 */
public class CropImage {
    public static final String CROP_IMAGE_EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_URI),
                (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
