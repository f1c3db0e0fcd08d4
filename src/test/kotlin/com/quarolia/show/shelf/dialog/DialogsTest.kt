/*
 * Exercises the app's popup dialogs on a live HomeActivity: each test shows a dialog, reads its
 * texts, clicks a button and checks which popups remain. Popups are found as BasePopupView
 * children of the activity's content view, and text and click require exactly one of them to be
 * showing.
 */
package com.quarolia.show.shelf.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.core.util.LoadingHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show.shelf.home.HomeActivity
import com.quarolia.show.shelf.module.SaveSuccessDialog
import com.quarolia.show_base.dialog.Before2RequestPermissionDialog
import com.quarolia.show_base.dialog.PermissionHintDialog
import com.quarolia.show_utils.base.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var activity: HomeActivity

    @Before
    fun setUp() {
        TestServer.start()
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * Returns every popup attached to the content root, in child order; an empty list means all of
     * them were dismissed.
     */
    private fun popups() = activity.findViewById<ViewGroup>(android.R.id.content).let { content ->
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }

    private fun text(id: Int) = popups().single().findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = popups().single().findViewById<View>(id).performClick()

    @Test
    fun loadingDialogShowsItsTextOverTheTopActivityAndDismisses() {
        LoadingHelper.show("first")
        // A second show updates the text of the one loading dialog instead of stacking another.
        LoadingHelper.show("saving")
        assertTrue(popups().single() is LoadingDialog)
        assertEquals("saving", text(R.id.tvInfo))
        LoadingHelper.dismiss()
        assertEquals(emptyList<BasePopupView>(), popups())
    }

    @Test
    fun beforeRequestPermissionDialogShowsTextsAndItsButtonCallsBackTrue() {
        var answer: Boolean? = null
        // The callback records the Boolean that the dialog reports.
        XPopup.Builder(activity).asCustom(Before2RequestPermissionDialog(activity, "title", "message") { answer = it }).show()
        assertEquals("title", text(R.id.tvTitle))
        assertEquals("message", text(R.id.tvInfo))
        click(R.id.tvKnow)
        assertEquals(true, answer)
        assertEquals(emptyList<BasePopupView>(), popups())
    }

    @Test
    fun permissionHintDialogShowsItsMessage() {
        XPopup.Builder(activity).asCustom(PermissionHintDialog(activity, "why")).show()
        assertEquals("why", text(R.id.tvMessage))
    }

    @Test
    fun saveSuccessDialogClosesOnItsButton() {
        SaveSuccessDialog.show(activity)
        click(R.id.tvKnow)
        assertEquals(emptyList<BasePopupView>(), popups())
    }

    @Test
    fun backOpensExitDialogWhoseCloseAndCancelCloseItAndExitQuits() {
        // Close and cancel are each tried on a fresh exit dialog opened by back.
        for (id in listOf(R.id.imgClose, R.id.tvCancel)) {
            activity.onBackPressed()
            assertTrue(popups().single() is ExitDialog)
            click(id)
            assertEquals(emptyList<BasePopupView>(), popups())
        }
        activity.onBackPressed()
        var exitStatus: Int? = null // System.exit is stopped short to see it
        // Every other permission check is allowed, so resetting to null below works; checkExit
        // records the status before throwing.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) { exitStatus = status; throw SecurityException("exit") }
        })
        try {
            // The click reaches System.exit, and its SecurityException is swallowed here.
            click(R.id.tvExit)
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        // Exit status 0 together with a finishing activity shows that the exit button both
        // finishes and quits.
        assertEquals(0, exitStatus)
        assertTrue(activity.isFinishing)
    }
}
