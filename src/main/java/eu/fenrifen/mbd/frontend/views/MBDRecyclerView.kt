package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The result lists' RecyclerView, declared in their layouts under this name.
 */
class MBDRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
