/*
 * Hosts the game's fragment screens and owns the sound, speech and photo sharing they use.
 * initScreen draws the window edge to edge, adds the home fragment on first creation only, loads
 * the click sound and registers the share dialog callback. Fragments such as GameTabsFragment cast
 * their host to this class to call playClickSound, showFragment and the other public methods.
 * shareEvent stores currentEvent, and the share callback later reads it to name its analytics
 * events. Music and text-to-speech are rebuilt in onResume and released in onPause, while the
 * sound pool lasts from initScreen until onDestroy.
 */
package tw.com.weltedor.invoice.ui.game

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.commit
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import app.game.GameViewModel2
import app.preferences.AppPreferences
import screenshot.ScreenshotCapture
import tw.com.weltedor.invoice.R
import ralvonex.Result
import game.model.BirdLevel
import tw.com.weltedor.invoice.databinding.ActivityGameBinding
import tw.com.weltedor.invoice.ui.base.BaseFragment
import tw.com.weltedor.invoice.util.ToastUtil
import java.util.Locale
import binding.BindingInflater

/**
 * 遊戲主活動
 *
 */
class GameActivity : HiltGameActivity() {

    /**
     * Set in initScreen and released in onDestroy; null after release, so playClickSound then does
     * nothing.
     */
    private var soundPool: SoundPool? = null
    private var clickSoundId: Int = 0
    private var musicPlayer: MediaPlayer? = null

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, GameActivity::class.java))
        }
    }

    private val viewModel: GameViewModel2 by viewModels()
    private var shareDialog: ShareDialog? = null
    private var textToSpeech: TextToSpeech? = null

    override val screenContent: BindingInflater<ActivityGameBinding> = ActivityGameBinding::inflate

    private val gameBinding get() = binding as ActivityGameBinding

    override fun initScreen(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true

        // On recreation the fragment manager restores its fragments itself, so adding home again
        // would stack a duplicate.
        if (savedInstanceState == null) showFragment(GameHomeFragment.create())

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .build()
        val pool = SoundPool.Builder().setAudioAttributes(audioAttributes).build()
        // The returned id is what playClickSound passes to play; 0 stays only if initScreen has
        // not run.
        clickSoundId = pool.load(this, R.raw.box, 0)
        soundPool = pool

        shareDialog = ShareDialog(this).apply {
            registerCallback(CallbackManager.Factory.create(), object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    // For example, currentEvent "bird" logs "share_game_bird_complete".
                    logEvent("share_game_${currentEvent}_complete")
                    viewModel.updateMemberName("", result.postId)
                    when (currentEvent) {
                        "bird" -> {
                            logEvent("share", "content_type" to "bird_home", "item_id" to "5")
                        }

                        "levelup" -> {
                            val param = Analytics.withEvent(Analytics.baseParams(), "post_score")
                            // The levelup branch requires memberStateLive to hold
                            // Result.Success; any other state makes these casts throw
                            // ClassCastException.
                            Analytics.addParam(param, "level", ((viewModel.memberStateLive.value as Result.Success<*>).data as BirdLevel).levelNum.toString())
                            // Score is hp plus mp of the current level, so hp 30 and mp 12 send
                            // "42".
                            Analytics.addParam(param, "score", ((viewModel.memberStateLive.value as Result.Success<*>).data as BirdLevel).hp.plus(((viewModel.memberStateLive.value as Result.Success<*>).data as BirdLevel).mp).toString())
                            Analytics.send(param)
                        }
                    }
                }

                override fun onCancel() {
                    logEvent("share_game_${currentEvent}_cancel")
                }

                override fun onError(error: FacebookException) {
                    logEvent("share_game_${currentEvent}_error")
                    ToastUtil.show(this@GameActivity, error.toString())
                }
            })
        }

        onBackPressedDispatcher.addCallback {
            // The home fragment is itself a back stack entry, so with one entry popping would
            // leave an empty container; finishing is used instead. With home plus tabs (two
            // entries) back pops to home.
            if (supportFragmentManager.backStackEntryCount == 1) finish() else supportFragmentManager.popBackStack()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stop, reset and release free the player's native resources; the field is then nulled so
        // onResume creates a fresh one.
        musicPlayer?.let {
            it.stop()
            it.reset()
            it.release()
        }
        musicPlayer = null
        textToSpeech?.shutdown()
    }

    override fun onResume() {
        super.onResume()
        // The player is created even with sound off but only starts, looping, when the preference
        // is on.
        musicPlayer = MediaPlayer.create(this, R.raw.mainbg).apply {
            if (AppPreferences.isSoundOn) {
                isLooping = true
                start()
            }
        }
        // The engine is created anew on each resume because onPause shuts the previous one down;
        // the init callback only logs whether the Taiwan locale is available.
        textToSpeech = TextToSpeech(this) {
            if (it != TextToSpeech.ERROR) {
                Log.d(GameActivity::class.java.name, textToSpeech?.isLanguageAvailable(Locale.TAIWAN).toString())
            }
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the pool's native resources are freed while the
        // activity is still alive.
        soundPool?.release()
        soundPool = null
        super.onDestroy()
    }

    fun dismissOverlays() {
        supportFragmentManager.fragments.forEach {
            if (it !is GameHomeFragment && it.isVisible) {
                onBackPressed()
            }
        }
    }

    fun playClickSound() {
        // Left and right volume 1, priority 0, loop 0 (plays once), rate 1.
        if (AppPreferences.isSoundOn) soundPool?.play(clickSoundId, 1f, 1f, 0, 0, 1f)
    }

    fun showFragment(fragment: BaseFragment<*>) {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            // Every shown fragment goes on the back stack, which the back callback counts to
            // decide between popping and finishing.
            addToBackStack(null)
            setCustomAnimations(R.anim.enterAnim, 0, 0, R.anim.exitAnim)
            // add rather than replace keeps earlier fragments beneath, which dismissOverlays
            // relies on when it finds visible non-home fragments.
            add(R.id.fragmentContainer, fragment)
        }
    }

    private var currentEvent: String = ""

    fun shareEvent(event: String) {
        currentEvent = event
        // The preview screenshot is set before getScreenContentBitmap renders the scroll content
        // below.
        gameBinding.rearImage.setImageBitmap(ScreenshotCapture.getInstance().takeScreenShotOfView(gameBinding.previewFrame))
        val photo = SharePhoto.Builder().setBitmap(getScreenContentBitmap()).build()
        val content = SharePhotoContent.Builder().addPhoto(photo).setShareHashtag(ShareHashtag.Builder().setHashtag("#發票存摺").build()).build()
        shareDialog?.show(content)
    }

    fun speak(text: String) {
        // QUEUE_FLUSH drops any utterance still pending, and the language is set again on every
        // call.
        if (AppPreferences.isSoundOn) textToSpeech?.apply {
            language = Locale.TAIWAN
            speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }

    // Renders the whole scroll content, including the part outside the screen
    private fun getScreenContentBitmap(): Bitmap {
        var height = 0
        for (i in 0 until gameBinding.contentScroll.childCount) height += gameBinding.contentScroll.getChildAt(i).height
        // Children of 1200 and 800 px give a 2000 px tall bitmap at the scroll's width; the scroll
        // must be laid out, as a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(gameBinding.contentScroll.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        gameBinding.contentScroll.draw(canvas)
        return bitmap
    }
}
