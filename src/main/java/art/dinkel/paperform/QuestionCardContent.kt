/*
 * Drives one interview question. The pill, the prompt and the hint are read from the FormField and
 * the InterviewQuestion. The answer box shows and writes an answer state that the caller owns.
 * "Vorlesen" speaks the prompt through an optional TextToSpeech, and "Sprechen" starts the
 * platform speech recognizer through the caller's launcher, whose result handling sits with the
 * caller. The two bottom buttons report the field id to the caller, and the draft button also
 * sends the current answer.
 */
package art.dinkel.paperform

import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card content of the current question: its prompt and voice hint, the answer typed or
 * spoken, read-aloud and voice input, and the buttons that note the answer as a draft
 * or mark the field as uncertain.
 */
internal class QuestionCardContent(
    val q: InterviewQuestion,
    val answer: MutableState<String>,
    val onDraftAnswer: (String, String) -> Unit,
    val field: FormField,
    val tts: TextToSpeech?,
    val speechLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val onMarkUncertain: (String) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        cardScope: ColumnScope,
    ) {
        Pill(field.label)
        Text(
            text = q.prompt,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = q.voiceHint,
            color = PfColor.muted,
            fontSize = 13.sp,
        )
        // The box shows answer.value, so text written into the same state elsewhere, such as a
        // recognized phrase, shows up here. ScreensTest sees "Max Mustermann" appear this way.
        OutlinedTextField(
            value = answer.value,
            onValueChange = { answer.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Antwort") },
        )
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
            // With no TextToSpeech engine, the null-safe call makes the button do nothing.
            // QUEUE_FLUSH cuts off any prompt still being spoken, and the field id serves as the
            // utterance id.
            OutlinedButton(
                onClick = { tts?.speak(q.prompt, TextToSpeech.QUEUE_FLUSH, null, q.fieldId) },
                shape = RoundedCornerShape(16.dp),
            ) {
                Text("Vorlesen")
            }
            // Asks for German free-form recognition and shows the question as the recognizer's
            // prompt.
            OutlinedButton(
                onClick = {
                    speechLauncher.launch(
                        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE")
                            .putExtra(RecognizerIntent.EXTRA_PROMPT, q.prompt)
                    )
                },
                shape = RoundedCornerShape(16.dp),
            ) {
                Text("Sprechen")
            }
        }
        // The answer is passed exactly as typed; any handling of blanks or of words such as
        // "überspringen" happens in the receiver.
        Primary("Antwort vormerken") { onDraftAnswer(field.id, answer.value) }
        TextButton(onClick = { onMarkUncertain(field.id) }) {
            Text("Als unsicher markieren")
        }
    }
}
