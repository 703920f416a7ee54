/*
 * Fluent setter contract for the avatar crop row: an id, the image to show, and a function that
 * configures the CropImageView.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.net.Uri;

import com.ralvivik.elfinbook.view.CropImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface CropAvatarModelBuilder {
    CropAvatarModelBuilder id(CharSequence charSequence);

    CropAvatarModelBuilder imageUri(Uri imageUri);

    CropAvatarModelBuilder setCropViewConfigurator(Function1<? super CropImageView, Unit> cropViewConfigurator);
}
