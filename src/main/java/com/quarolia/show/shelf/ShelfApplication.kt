package com.quarolia.show.shelf

import android.app.Application
import app.common.core.app.AppContext
import app.core.common.base.shared.helper.misc.StickerViewInitializer
import com.blankj.utilcode.util.Utils

class ShelfApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        // Set before any activity is created, so AppContext.get and DeviceParams work from then
        // on.
        AppContext.init(this)
        // Loads the drawing resources of the sticker editor's decorations.
        StickerViewInitializer.init(this)
    }
}
