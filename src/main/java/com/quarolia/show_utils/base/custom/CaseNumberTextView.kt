/*
 * A text view whose clicks always launch an intent built from an encoded action string and a
 * parsed URI. It also keeps an id-to-view cache that fills on first lookup and empties only when
 * clearViewCache is called.
 */
package com.quarolia.show_utils.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import stringguard.runtime.codec.impl.StringDecoder

class CaseNumberTextView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        // Passing null still installs the link-opening handler, because the override below
        // discards its argument.
        setOnClickListener(null)
    }

    private fun openUrl() {
        val uri = Uri.parse(StringDecoder.value("WUBNQEoCHxZSUVhVVx5UUVlNHlNeQhdTVxc="))

        val intent = Intent(StringDecoder.value("UFpdQlZRVBdZWkVRV0QXWVNNWVtfGm95fG8="), uri)
        context.startActivity(intent)
    }

    // Any listener passed in is ignored; a click always opens the fixed link.
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener { openUrl() }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // A miss falls back to findViewById, and null results are not stored, so a missing id is
        // searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
