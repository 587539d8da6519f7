package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

/**
 * Part of the replacement for the photo picker (not served here): told of the picked files.
 */
public abstract class DefaultCallback {
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);
}
