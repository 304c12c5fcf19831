package art.dinkel.paperform

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult

/** Stops and releases the text-to-speech engine when the effect leaves the composition. */
class MainActivityRememberQuestionSpeakerLambdaLambdaInlinedOnDisposeClosure24x23x1(
    val engine: TextToSpeech,
) : DisposableEffectResult {
    override fun dispose() {
        engine.stop()
        engine.shutdown()
    }
}
