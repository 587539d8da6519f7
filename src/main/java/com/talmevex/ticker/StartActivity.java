/*
 * Start screen where the user takes a photo, picks one from the gallery, opens the store, or taps
 * one of the latest gallery images. Camera and album go through EasyImage, whose result arrives in
 * onActivityResult. The thumbnails are rebuilt on each onResume once read access to external
 * storage is available, with request code 9002 for the permission answer. A chosen image is stored
 * in selectedFile just before openEditor reads it and passes its absolute path to EditorActivity
 * under the "path" extra.
 */
package com.talmevex.ticker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevex.ticker.util.ImageUtils;
import com.talmevex.ticker.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class StartActivity extends StickerManagerActivity {

    @BindView(R.id.linear_latest_images)
    LinearLayout mLinearLatestImages;

    // save selected file
    private File selectedFile;

    @OnClick(R.id.button_camera)
    public void onClickCamera() {
        // The 0 comes back as the type argument of the DefaultCallback in onActivityResult, where
        // it is not used.
        EasyImage.openCamera(this, 0);
    }

    @OnClick(R.id.button_album)
    public void onClickAlbum() {
        EasyImage.openGallery(this, 0);
    }

    @OnClick(R.id.button_store)
    public void onClickStore() {
        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // ButterKnife
        ButterKnife.bind(this);

        // lay out behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Images load here only when the call returns false; otherwise loading waits for
        // onRequestPermissionsResult under the request code 9002 passed in.
        if (!StorageUtils.requestPermissionIfNeeded(this, Manifest.permission.READ_EXTERNAL_STORAGE, R.string.request_read_external_storage_permission, 9002)) {

            loadLatestImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 9002: {
                // A single permission was requested, so exactly one grant result is expected; an
                // empty array from a cancelled request counts as a refusal and shows the toast.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadLatestImages();
                } else {
                    Toast.makeText(this, R.string.request_read_external_storage_permission, Toast.LENGTH_LONG).show();
                }
            }
            break;
            default:
                break;
        }
    }

    // shows up to 10 of the latest gallery images
    public void loadLatestImages() {
        List<String> latestImages = StorageUtils.getGalleryImagePaths(this);

        // Cleared first because onResume runs this again on every return to the screen; without it
        // the thumbnails would pile up.
        mLinearLatestImages.removeAllViews();
        // With 25 paths only the first 10 are shown; with 3, all 3 are.
        for (int i=0;i < Math.min(latestImages.size(), 10); i++) {
            FrameLayout imageLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.image_latest, mLinearLatestImages, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);

            // If decoding throws, the frame is still added, but without an image or a click
            // listener.
            try {
                final File file = new File(latestImages.get(i));

                Bitmap bmp = ImageUtils.decodeFile(file);
                imageView.setImageBitmap(bmp);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final file, so tapping a thumbnail opens
                        // that image.
                        selectedFile = file;
                        openEditor();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            mLinearLatestImages.addView(imageLayout);
        }
    }


    private void openEditor() {
        Intent editorIntent = new Intent(StartActivity.this, EditorActivity.class);
        editorIntent.putExtra("path", selectedFile.getAbsolutePath());
        startActivity(editorIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage checks whether the result belongs to it, and picker errors are ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {

                // An empty list opens nothing.
                if (imageFiles.size() > 0) {
                    // open the first picked image in the editor
                    selectedFile = imageFiles.get(0);
                    openEditor();
                }
            }
        });
    }
}
