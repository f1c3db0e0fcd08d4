/*
 * A profile screen whose three rows (feedback, user agreement and privacy) each open
 * WebViewActivity with a different WebInfo entry.
 */
package com.quarolia.show.shelf.mine

import androidx.constraintlayout.widget.ConstraintLayout
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.web.WebViewActivity
import com.quarolia.show_utils.base.BaseFragment

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine;
    }


    override fun initData() {
        super.initData()
        // initData must run only after the fragment's view exists, because requireView throws
        // otherwise; each click reads requireContext at tap time.
        requireView().findViewById<ConstraintLayout>(R.id.clFeedback).setOnClickListener {
            WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.MAIN_ZE)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clAgreement).setOnClickListener {
            WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.YONG_HU)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clPrivacy).setOnClickListener {
            WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.YIN_SI)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
