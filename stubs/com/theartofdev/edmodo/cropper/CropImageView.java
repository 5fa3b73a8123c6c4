// Stand-in for Android Image Cropper's CropImageView: only the option enums the app passes to CropImage.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /**
     * This has only ON, where the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE, OVAL }
}
