/*
 * Pages of a banner pager, one full-size, centre-cropped picture per address in urls.
 */
package five.npay.com.fivelines.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Banner pages: one picture per address.
 */
class PicAdapter(val ctx: Context, val urls: ArrayList<String>) : PagerAdapter() {
    override fun getCount(): Int = urls.size

    /**
     * The view itself is the page key that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val img = SimpleDraweeView(ctx, null)
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        img.setImageURI(urls[position % urls.size])
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return img
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView(obj as View)
    }
}
