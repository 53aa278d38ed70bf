package app.ui.list

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digcomp.R

class StickyHeaderDecoration(private val callbacks: HeaderCallbacks) : RecyclerView.ItemDecoration() {
    interface HeaderCallbacks {
        fun isHeader(position: Int): Boolean
        fun getHeaderPosition(position: Int): Int
        @LayoutRes
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeader(headerView: View, headerPosition: Int)
    }

    private var headerHeight: Int = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val topChild = parent.getChildAt(0) ?: return
        val topChildAdapterPosition = parent.getChildAdapterPosition(topChild)
        if (topChildAdapterPosition == RecyclerView.NO_POSITION) return

        val currentHeaderPosition = callbacks.getHeaderPosition(topChildAdapterPosition)
        val currentHeaderView = createHeaderView(currentHeaderPosition, parent)
        measureAndLayoutHeader(parent, currentHeaderView)
        val childInContact = findChildUnderHeader(parent, currentHeaderView.bottom, currentHeaderPosition)
        if (childInContact.parent === parent && callbacks.isHeader(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, currentHeaderView, childInContact)
        } else {
            drawStaticHeader(c, currentHeaderView)
        }
    }

    private fun drawStaticHeader(canvas: Canvas, header: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        header.draw(canvas)
        canvas.restore()
    }

    private fun drawPushedHeader(canvas: Canvas, header: View, nextHeader: View) {
        canvas.save()
        canvas.translate(0f, (nextHeader.top - header.height).toFloat())
        header.draw(canvas)
        canvas.restore()
    }

    /**
     * Measures the header view to make sure its size is greater than 0 and will be drawn
     */
    private fun measureAndLayoutHeader(parent: ViewGroup, header: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
        header.measure(childWidth, childHeight)
        val measuredWidth = header.measuredWidth
        headerHeight = header.measuredHeight
        header.layout(0, 0, measuredWidth, headerHeight)
    }

    /**
     * [findChildUnderHeader] will find the topmost child under the header decoration.
     * The header View will be overlaid on top of this item while scrolling.
     *
     * @param parent               ViewGroup: RecyclerView in this case.
     * @param topOfHeader          Int: bottom position of the header View.
     * @param currentHeaderPosition Headers adapter position (not raw position)
     * @return View touching the bottom of the header. If no View was found, a new empty View is returned.
     */
    private fun findChildUnderHeader(parent: RecyclerView, topOfHeader: Int, currentHeaderPosition: Int): View {
        var child: View? = null
        for (i in 0 until parent.childCount) {
            child = parent.getChildAt(i)
            // Heights of the header and the child under it
            var extraMeasure = 0
            val childInContactPos = parent.getChildAdapterPosition(child)
            if (currentHeaderPosition != i && callbacks.isHeader(childInContactPos)) {
                extraMeasure = headerHeight - child!!.height
            }
            val childBottomPosition: Int
            childBottomPosition = if (child!!.top > 0) {
                child!!.bottom + extraMeasure
            } else {
                child!!.bottom
            }
            if (childBottomPosition > topOfHeader && child!!.top <= topOfHeader) {
                return child
            }
        }
        return View(parent.context)
    }

    /**
     * Create a header view that will be drawn at the top. Inflates the header view and binds it.
     *
     * @param position Position of the header view to create.
     * @param parent   RecyclerView.
     * @return A new header view that can be drawn on the canvas at the top.
     */
    private fun createHeaderView(position: Int, parent: RecyclerView): View {
        val layoutResId = callbacks.getHeaderLayout(position)
        val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        header.setPadding(parent.context.resources.getDimensionPixelSize(R.dimen.events_header_padding), 0, 0, 0)
        callbacks.bindHeader(header, position)
        return header
    }
}
