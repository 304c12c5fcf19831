package art.dinkel.paperform

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult

/** Stops and releases the text-to-speech engine when the effect leaves the composition. */
class QuestionSpeakerRelease(
    val engine: TextToSpeech,
) : DisposableEffectResult {
    /**
     * stop comes first so a prompt being read is cut off. After shutdown the engine cannot be used
     * again.
     */
    override fun dispose() {
        engine.stop()
        engine.shutdown()
    }
}
