/*
 * Hosts the photo editor: it shows one image, lets the user crop it, places bitmap stickers on top
 * of it and exports the composed result for sharing. The image path arrives in the "path" extra.
 * The image is decoded into the main ImageView, and the content root's aspect ratio is clamped to
 * bounds computed from the screen. Sticker sets are reloaded on every resume and turned into
 * category icons that fill the sticker grid. Crop, sticker and share buttons reach this class
 * through EditorActivity_ViewBinding. At most one sticker at a time is in edit mode, and all edit
 * borders are cleared before the content is drawn into a bitmap.
 */
package com.talmevex.ticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevex.ticker.adapter.StickerAdapter;
import com.talmevex.ticker.layout.PhotoEditorLayout;
import com.talmevex.ticker.model.StickerSet;
import com.talmevex.ticker.ui.InputDialog;
import com.talmevex.ticker.ui.StickerView;
import com.talmevex.ticker.ui.StickerView2;
import com.talmevex.ticker.util.ImageUtils;
import com.talmevex.ticker.util.StorageUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class EditorActivity extends StickerManagerActivity {

    static {
        // Runs once when the class is loaded, so the native library is present before any instance
        // exists.
        System.loadLibrary("NativeImageProcessor");
    }

    @BindView(R.id.image_main)
    ImageView mMainImage;
    @BindView(R.id.rl_content_root)
    PhotoEditorLayout mContentRootView;
    @BindView(R.id.water_mark)
    View mWaterMark;
    @BindView(R.id.layout_icon_category)
    LinearLayout mCategories;
    @BindView(R.id.frame_crop_image)
    FrameLayout mFrameCropImage;
    @BindView(R.id.crop_image_view)
    CropImageView mCropImageView;
    @BindView(R.id.layout_stickers)
    LinearLayout mLayoutStickers;
    @BindView(R.id.recycler_stickers_view)
    RecyclerView mRecyclerStickers;

    private String imagePath;
    private File imageFile;
    private int screenWidth;
    private int screenHeight;
    /**
     * Bounds for the content root's width-to-height ratio, set once in onCreate and applied in
     * setMainImage.
     */
    private float maxRatio;
    private float minRatio;
    /**
     * The sticker currently showing its edit border; it is swapped by setActiveSticker and by a
     * sticker's onSelected callback.
     */
    private StickerView2 activeSticker;
    private StickerView activeTextSticker;

    private InputDialog textStickerDialog;
    private StickerAdapter stickerAdapter;

    /**
     * Stickers in the order they were added; onBringToFront moves one to the end and onDelete
     * drops it.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    private ArrayList<StickerSet> stickerSets = new ArrayList<>();
    /**
     * Index of the selected category, used both as a child position in mCategories and as an index
     * into stickerSets.
     */
    private int selectedCategory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        ButterKnife.bind(this);

        // The intent must carry "path": the File constructor throws NullPointerException for a
        // null path.
        imagePath = getIntent().getStringExtra("path");
        imageFile = new File(imagePath);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // The crop view starts locked to 4:3; onClickChangeRatio changes this later.
        mCropImageView.setAspectRatio(4, 3);
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.setGuidelines(CropImageView.Guidelines.ON);
        mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        mCropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        mCropImageView.setAutoZoomEnabled(true);

        mCropImageView.setImageUriAsync(Uri.fromFile(new File(imagePath)));

        // On a 1080 x 1920 portrait screen, heightRatio is 1.78 and widthRatio is 0.5625, so
        // maxRatio becomes 1.78 and minRatio becomes 0.5625; on a landscape screen both bounds
        // fall back to 4:3 and 3:4.
        float heightRatio = ((float) screenHeight) / screenWidth;
        float widthRatio = ((float) screenWidth) / screenHeight;
        maxRatio = Math.max(heightRatio, 4.0f / 3.0f);
        minRatio = Math.min(widthRatio, 3.0f / 4);

        loadMainImage();

        // setup Text Sticker dialog
        textStickerDialog = new InputDialog(this);
        // The dialog hands back the view it was opened for, which is cast to StickerView before
        // the entered text is set on it.
        textStickerDialog.setListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v, String text) {
                ((StickerView) v).setText(text);
            }
        });

        stickerAdapter = new StickerAdapter();
        stickerAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each grid item carries the sticker's file path as its tag.
                addSticker((String)view.getTag());
            }
        });
        mRecyclerStickers.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerStickers.setAdapter(stickerAdapter);
    }

    private void loadMainImage() {
        // If decoding fails, the bitmap stays null, which clears the ImageView and leaves the
        // layout ratio unchanged.
        Bitmap bitmap = null;
        try {
            bitmap = ImageUtils.decodeFile(imageFile);
        } catch (IOException ignored) {}
        setMainImage(bitmap);
    }

    private void setMainImage(Bitmap bitmap) {
        mMainImage.setImageBitmap(bitmap);
        // Touching the photo drops edit mode on both kinds of sticker. Returning false lets the
        // touch continue to other handlers.
        mMainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(activeSticker != null)
                    activeSticker.setInEdit(false);
                if(activeTextSticker != null)
                    activeTextSticker.setInEdit(false);
                return false;
            }
        });

        // change the image ratio
        if(bitmap != null) {
            float ratio = ( ((float)bitmap.getWidth()) / bitmap.getHeight());
            // With bounds 0.5625 and 1.78, a 4000 x 3000 photo (1.33) is used as is, while 4000 x
            // 1000 (4.0) is clamped to 1.78. A ratio exactly equal to a bound is used as is.
            if(ratio >= minRatio && ratio <= maxRatio) {
                mContentRootView.setRatio(ratio);
            } else if(ratio > maxRatio) {
                mContentRootView.setRatio(maxRatio);
            } else if(ratio < minRatio) {
                mContentRootView.setRatio(minRatio);
            }
        }

    }

    private void addCategoryIcon(Bitmap bitmap, final int index) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with attachToRoot false returns the icon's own root, so its first child is the
        // ImageView, and the root is added by hand below.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.image_category_icon, mCategories, false);
        ImageView imageView = (ImageView) root.getChildAt(0);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured index is the sticker set's position in stickerSets, fixed when
                // onResume built the icons.
                selectCategory(index);
            }
        });
        mCategories.addView(root);
    }

    private void setActiveSticker(final StickerView2 stickerView) {
        // hide the border of the old sticker, and activate the new sticker
        if(activeSticker != null)
            activeSticker.setInEdit(false);
        if(activeTextSticker != null)
            activeTextSticker.setInEdit(false);
        activeSticker = stickerView;
        // The caller must pass a non-null view, because it is dereferenced right away.
        activeSticker.setInEdit(true);
    }

    private void selectCategory (int index) {
        // Only the child count is checked. When the index has no icon yet, a dialog is shown and
        // the selection stays as it was.
        if(mCategories.getChildCount() > index) {
            mCategories.getChildAt(selectedCategory).setSelected(false);
            selectedCategory = index;
            mCategories.getChildAt(selectedCategory).setSelected(true);
            stickerAdapter.setStickers(stickerSets.get(selectedCategory));
            stickerAdapter.notifyDataSetChanged();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.sticker_not_ready);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }
    }

    @OnClick
    public void onOpenStore() {
        // Its result comes back through onActivityResult's EasyImage branch, because only request
        // 203 is handled separately.
        startActivityForResult(new Intent(this, StoreActivity.class), 10001);
    }

    public void addSticker(String assetName) {
        Bitmap bitmap;
        final StickerView2 sticker = new StickerView2(this);

        // get sticker Bitmap
        try {
            // assetName is read as a file path. If decoding fails, the method returns before the
            // panel is hidden or any view is added.
            bitmap = ImageUtils.decodeFile(new File(assetName));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The sticker panel closes as soon as a sticker is chosen.
        mLayoutStickers.setVisibility(View.GONE);

        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView2.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(sticker);
                mContentRootView.removeView(sticker);
            }

            @Override
            public void onSelected(StickerView2 sticker) {
                if(activeTextSticker != null)
                    activeTextSticker.setInEdit(false);
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView2 sticker) {
                // For [A, B, C], bringing A forward gives [B, C, A]; if the sticker is already
                // last, nothing changes.
                int index = stickerViews.indexOf(sticker);
                if(index == stickerViews.size() - 1)
                    return;
                stickerViews.add(stickerViews.remove(index));
            }
        });

        // Each sticker fills the whole content root and handles its own position inside it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(sticker, params);

        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    public Bitmap getComposedBitmap() {

        // Edit borders are turned off first, so they are not drawn into the exported image.
        if(activeSticker != null)
            activeSticker.setInEdit(false);
        if(activeTextSticker != null)
            activeTextSticker.setInEdit(false);

        // The content root must already be laid out: Bitmap.createBitmap throws for a width or
        // height of zero. RGB_565 keeps no alpha channel.
        Bitmap resultImage = Bitmap.createBitmap(mContentRootView.getWidth(), mContentRootView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultImage);
        mContentRootView.draw(canvas);
        // The watermark is drawn onto the same canvas after the content, at the canvas origin.
        mWaterMark.draw(canvas);

        for(int i=0;i<mContentRootView.getChildCount();i++) {
            Log.i("Child", mContentRootView.getChildAt(i).getClass().getSimpleName());
        }

        return resultImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 203 is treated as a crop result; every other request code, including the
        // store's 10001, is passed to EasyImage.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // A successful crop replaces imageFile and reloads it through loadMainImage, so
                // the ratio clamp runs again.
                imageFile = new File(result.getUri().getPath());
                loadMainImage();
            } else if (resultCode == 204) {
                Exception error = result.getError();
                // TODO: handle errors
                Log.e(getLocalClassName(), error.getLocalizedMessage());
            }
        } else {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                }

                @Override
                public void onImagesPicked(List<File> list, EasyImage.ImageSource source, int type) {
                    // Only the first picked file is used, and the crop frame gets it too. An empty
                    // list or a failed decode keeps the current image. The bitmap is set directly,
                    // so the layout ratio keeps its previous value.
                    if(list.size() > 0) {
                        imageFile = list.get(0);
                        mCropImageView.setImageUriAsync(Uri.fromFile(imageFile));
                        try {
                            mMainImage.setImageBitmap(ImageUtils.decodeFile(imageFile));
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        }
    }

    @OnClick
    public void onClickChangeRatio(View view) {
        // Each fixed ratio breaks out of the switch to lock the ratio below. "Free" unlocks the
        // ratio and returns early, and an unknown id returns with nothing changed.
        int id = view.getId();
        switch (id) {
            case R.id.button_ratio_1_1:
                mCropImageView.setAspectRatio(1, 1);
                break;
            case R.id.button_ratio_3_4:
                mCropImageView.setAspectRatio(3, 4);
                break;
            case R.id.button_ratio_4_3:
                mCropImageView.setAspectRatio(4, 3);
                break;
            case R.id.button_ratio_free:
                mCropImageView.setAspectRatio(1, 1);
                mCropImageView.setFixedAspectRatio(false);
                return;
            case R.id.button_ratio_full:
                // Full uses the screen's pixel size, so a 1080 x 1920 screen gives 9:16.
                mCropImageView.setAspectRatio(screenWidth, screenHeight);
                break;
            default:
                return;
        }
        mCropImageView.setFixedAspectRatio(true);
    }

    @Override
    public void onBackPressed() {
        // Back closes the crop frame first, then the sticker panel, and only after that leaves the
        // activity.
        if(mFrameCropImage.getVisibility() == View.VISIBLE) {
            mFrameCropImage.setVisibility(View.GONE);
        } else if(mLayoutStickers.getVisibility() == View.VISIBLE) {
            mLayoutStickers.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick
    public void shareImage() {
        // The composed bitmap is saved first, and ShareActivity receives only the returned path
        // under "share-image".
        String path = StorageUtils.saveSharingImage(this, getComposedBitmap());

        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share-image", path);
        startActivity(intent);
    }

    @OnClick
    public void onCropImage() {
        mFrameCropImage.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onCropImage(View button) {
        if(button.getId() == R.id.button_cancel) {
            mFrameCropImage.setVisibility(View.GONE);
        } else if(button.getId() == R.id.button_crop) {
            // The listener is set again on each crop press, replacing the previous one. The result
            // goes through setMainImage, so the ratio clamp is applied to the cropped bitmap.
            mCropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
                @Override
                public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                    setMainImage(result.getBitmap());
                    mFrameCropImage.setVisibility(View.GONE);
                }
            });
            mCropImageView.getCroppedImageAsync();
        }
    }

    @OnClick
    public void showStickerPanel() {
        // Coming from the crop frame switches straight to the sticker panel, opened as below so
        // its category is selected; otherwise the button toggles it.
        if(mFrameCropImage.getVisibility() == View.VISIBLE) {
            mFrameCropImage.setVisibility(View.GONE);

            // Setting the panel to GONE first makes the recursive call take the opening branch. It
            // recurses only once, because the crop frame is hidden by then.
            mLayoutStickers.setVisibility(View.GONE);
            showStickerPanel();
        } else {
            if(mLayoutStickers.getVisibility() == View.GONE) {
                mLayoutStickers.setVisibility(View.VISIBLE);

                // The category is selected only if its icon exists. An empty icon row opens the
                // panel with whatever the adapter last held.
                if(mCategories.getChildCount() > selectedCategory) {
                    mCategories.getChildAt(selectedCategory).setSelected(true);
                    stickerAdapter.setStickers(stickerSets.get(selectedCategory));
                    stickerAdapter.notifyDataSetChanged();
                }
            } else {
                mLayoutStickers.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sets are reloaded on every resume, so the icon row below is rebuilt from scratch to
        // match them.
        loadStickerSets(stickerSets);

        mCategories.removeAllViews();
        for(int i=0;i<stickerSets.size();i++) {
            StickerSet stickerSet =  stickerSets.get(i);
            try {
                // If an icon fails to decode, it is left out, but the icons after it still carry
                // their own set index i.
                addCategoryIcon(ImageUtils.decodeSampled(stickerSet.getIcon(), 128, 128), i);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
