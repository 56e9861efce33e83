/*
 * Static setters that bindings call to push a value into a view. Each is a @JvmStatic member of an
 * object, so Java binding code calls it as a plain static method. Except for setText's equality
 * check, each setter passes its value through unchanged.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

/** The bindings' setters of a text. */
object TextBindingAdapters {
    /** Sets the text only when it differs, so an unchanged text keeps its cursor and layout. */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        // A null text compares as empty, so passing null to a view that is already empty sets
        // nothing.
        if (!TextUtils.equals(view.text, text ?: "")) {
            view.text = text
        }
    }
}

/** The bindings' setters of a background. */
object ViewBackgroundAdapters {
    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }
}

/** The bindings' setters of an image. */
object ImageViewBindingAdapters {
    @JvmStatic
    fun setImageDrawable(view: ImageView, drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}

/** The bindings' setters of a picture loaded from its address. */
object ImageBindingAdapters {
    @JvmStatic
    fun setUrl(view: SimpleDraweeView, url: String?) {
        view.setImageURI(url)
    }
}

/** The bindings' setters of a view's size in pixels. */
object SizeBindingAdapters {
    @JvmStatic
    fun setWidth(view: View, width: Int) {
        // Reassigning layoutParams, rather than only changing the field, makes the view request a
        // new layout. The view must already have layout params, as it does once it is attached to
        // a parent.
        view.layoutParams = view.layoutParams.apply { this.width = width }
    }

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }
}
