package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.QuestionAnswer
import com.alrebex.ow.mvp.view.fragment.adapter.QAAdapter
import com.alrebex.ow.track.EventTracker
import com.bumptech.glide.Glide

class QADialog(
    private val activity: FragmentActivity,
    private val owConfig: OWConfig
) : FrameLayout(activity) {
    private var shown: Boolean = false
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (shown) {
                hide()
            }
        }
    }

    init {
        val qaView = View.inflate(activity, R.layout.roulax_layout_fragment_qa, this)
        val general: RecyclerView = qaView.findViewById(R.id.roulax_question_rv_1)
        val generalAdapter = QAAdapter(activity, owConfig, "general")

        val generalDataList = mutableListOf(
            QuestionAnswer(
                "How does Vextra ow work？",
                "Vextra ow rewards you for the time.you spend in apps.Pick any apps from your apps feed,play it and profit from the first minute!The longer you play the game,the more rewards tiy will earn.You need to open the app you want to play, so we can time and issue rewards for you"
            )
        )
        generalAdapter.setData(generalDataList)
        general.adapter = generalAdapter

        val discovery: RecyclerView = qaView.findViewById(R.id.roulax_question_rv_2)
        val discoveryAdapter = QAAdapter(activity, owConfig, "discovery")
        val discoveryDataList = mutableListOf(
            QuestionAnswer(
                "I selected an app, but it shows as 'pending'",
                "When the status of the task is Pending, please wait patiently. Our reward distribution needs the approval of the advertiser. You can continue to play the game. If the advertiser approves, we will distribute the reward to you according to your game time!"
            ),
            QuestionAnswer(
                "Why do I not see new apps to collect rewards with?",
                "Our recommendation system determines whether an app is suitable for you or not. It looks like we currently cannot find a match for your profile or you have already tried all our offers. If you open your game feed again in a few days time, we should have some new apps for you to explore and play!"
            ),
            QuestionAnswer(
                "I selected an app-but I keepgetting forwarded to the Play Store!",
                "Don't worry, this is what should happen! We can only reward your Vextra ow if you get the app from the Google Play Store."
            ),
            QuestionAnswer(
                "How can I get different apps in my app feed?",
                "Our recommendation system handpicks those offers that you are guaranteed to love the most! Why don't you try them out to convince yourself? If you don't like the apps for some reasons, you can always come back in a few days time - we add new apps on a regular basis, so they will end up in your suggestions at some point."
            )
        )
        discoveryAdapter.setData(discoveryDataList)
        discovery.adapter = discoveryAdapter

        val rewards: RecyclerView = qaView.findViewById(R.id.roulax_question_rv_3)
        val rewardsAdapter = QAAdapter(activity, owConfig, "rewards")
        val rewardsDataList = mutableListOf(
            QuestionAnswer(
                "Why am I not getting rewards?",
                "Are you sure you already finished the current level completely? If not, keep playing for a few more minutes to get your reward - the \"Installed Apps\" section tells you how much more Vextra ow is needed per game. In other cases, it could also be that you already finished all the levels for this game. Why don't you try out a new game?\n\nOtherwise, you might want to refresh the game feed, restart this app or check your network connection - it could be that we have not processed all of your Vextra ow yet. We also do not grant rewards for apps that were removed from the device and downloaded again at a later time."
            ),
            QuestionAnswer(
                "I played for very long but only got a few coins.",
                "Keep going, you probably only need to play a few more minutes to get there! Our Vextra ow reward mechanism gets more rewarding the longer you play. While you already earn from the first minute, the levels afterwards take a bit longer to complete - but they also give you a lot higher rewards! In your \"Installed Apps\" section, you can see in real-time how long it still takes you to reach your next reward. If you feel like the time isn't moving forward, you can try refreshing the game feed or check your network connection. Probably the system only needs a few more seconds to catch up with you! After you finished the last level, you can no longer earn with your Vextra ow - but you can move on to another game and start earning from scratch!"
            ),
            QuestionAnswer(
                "I installed an app but it is not shown in my \"Installed Apps\"section",
                "You were probably just too fast! Please wait for the app to finish downloading to your device and refresh the offerwall. Otherwise please bear in mind that you have to get an app from the Google Play Store after you selected it from your Vextra ow game feed. If you have not downloaded the game from the Play Store or you went directly to the Play Store for the download without selecting it from the game feed, we cannot reward your Vextra ow."
            ),
            QuestionAnswer(
                "Why don't I get rewarded every minute?",
                "Our Vextra ow reward mechanism gets more rewarding the longer you play. While you already earn from the first minute, the levels afterwards take a bit longer to complete - but they also give you a lot higher rewards! In your \"Installed Apps\" section, you can see in real-time how long it still takes you to reach your next reward."
            )
        )
        rewardsAdapter.setData(rewardsDataList)
        rewards.adapter = rewardsAdapter

        qaView.findViewById<ImageView>(R.id.btn_question_back).setOnClickListener {
            hide()
        }

        val ivTitleBg = qaView.findViewById<ImageView>(R.id.roulax_question_title_bg)
        val data = owConfig.setting?.appImage

        data?.let {
            Glide.with(ivTitleBg).load(it).into(ivTitleBg)
        }
        activity.onBackPressedDispatcher.addCallback(activity, backPressedCallback)
    }

    fun getShown(): Boolean {
        return shown
    }

    fun show() {
        EventTracker.logEvent(
            "ow_sp_impression",
            owConfig.unitId,
            owConfig.resourceId
        )
        hide()
        shown = true
        backPressedCallback.isEnabled = true
        activity.addContentView(
            this,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun hide() {
        (parent as ViewGroup?)?.let {
            shown = false
            backPressedCallback.isEnabled = false
            it.removeView(this)
        }
    }

    companion object {
        private fun detachView(view: View, clickView: View) {
            (view.parent as ViewGroup?)?.removeView(view)
        }
    }
}
