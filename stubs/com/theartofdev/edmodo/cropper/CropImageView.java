// Stand-in for Android-Image-Cropper's CropImageView (not served): the guideline modes the SDK names.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }
}
