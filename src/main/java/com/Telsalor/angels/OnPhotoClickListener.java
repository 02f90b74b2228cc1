/*
 * Callback taking the adapter position of the photo that was tapped.
 */
package com.Telsalor.angels;

public interface OnPhotoClickListener {
    void openPhotoAt(int position);
}
