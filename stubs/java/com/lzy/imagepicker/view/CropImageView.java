// Stand-in for the ImagePicker library (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.view;

/**
 * Only the crop frame shape that the picker settings take.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
