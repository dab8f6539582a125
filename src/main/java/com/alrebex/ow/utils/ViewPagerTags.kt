package com.alrebex.ow.utils

object ViewPagerTags {

    /** The tag FragmentPagerAdapter gives the fragment at [position] of the pager [viewId]. */
    fun buildSwitcherTag(viewId: Int, position: Int): String = "android:switcher:$viewId:$position"
}
