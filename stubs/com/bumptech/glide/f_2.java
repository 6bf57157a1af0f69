// Stand-in for Glide's request chain under its scrambled names (com.bumptech.glide.f_2:
// Glide.with(activity).load(..).load(drawable).override(w, h).into(imageView)). Every step returns
// the same object; into() shows the Drawable in the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class f_2 {

    private Drawable drawable;

    /** Glide.with(context). */
    public static f_2 a(Context context) {
        return new f_2();
    }

    /** load(String): the app passes "", so it is ignored. */
    public f_2 a(String model) {
        return this;
    }

    /** load(Drawable). */
    public f_2 a(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /** override(width, height): the ImageView's own size rules apply. */
    public f_2 a(int width, int height) {
        return this;
    }

    /** into(ImageView). */
    public void a(ImageView view) {
        view.setImageDrawable(drawable);
    }
}
