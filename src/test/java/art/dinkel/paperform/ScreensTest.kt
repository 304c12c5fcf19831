/*
 * Drives MainActivity through its Compose UI under Robolectric and checks both the visible text
 * and what was persisted. The helpers find nodes by their text, scroll to them, and then click or
 * type. Each assertion on data builds a new PaperFormStore, so it sees what the store loads back
 * rather than what the screen holds.
 */
package art.dinkel.paperform

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The app's jobs as a user runs them, through MainActivity. */
@RunWith(AndroidJUnit4::class)
class ScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun store() = PaperFormStore(ApplicationProvider.getApplicationContext())
    /**
     * The current form is the last project in the vault, so after an analysis the newly added
     * project is the one checked.
     */
    private fun project() = store().vault.projects.last()
    /**
     * first throws if no field has the id, which fails the test at once.
     */
    private fun status(fieldId: String) = project().fields.first { it.id == fieldId }.status

    private fun click(text: String) {
        // performScrollTo brings a node below the fold into view before the action. onNodeWithText
        // fails if the text matches more than one node.
        rule.onNodeWithText(text).performScrollTo().performClick()
    }

    private fun type(label: String, text: String) {
        rule.onNodeWithText(label).performScrollTo().performTextInput(text)
    }

    private fun answer(text: String) {
        type("Antwort", text)
        click("Antwort vormerken")
    }

    private fun saveProfile() {
        click("Profil öffnen")
        type("Name, Vorname", "Erika Muster")
        type("Geburtsdatum", "01.02.1990")
        click("Profil speichern")
    }

    @Test
    fun privateProfileIsSavedAndShownOnHome() {
        saveProfile()
        rule.onNodeWithText("Papierbogen ausfüllen").assertExists()
        rule.onNodeWithText("Erika Muster · 01.02.1990").assertExists()
        // Only two values were typed, so every other profile property must still equal its
        // constructor default.
        assertEquals(PrivateProfile(fullName = "Erika Muster", birthDate = "01.02.1990"), store().vault.profile)
    }

    @Test
    fun applyingTheProfileDraftsItsValuesOnlyWhenItHoldsSome() {
        // With no profile saved yet, applying it drafts nothing and the count stays at 0 of 6.
        click("Als Entwurf übernehmen")
        rule.onNodeWithText("0 von 6 Feldern beantwortet").assertExists()
        assertEquals(FieldStatus.EMPTY, status("full_name"))

        saveProfile()
        click("Als Entwurf übernehmen")
        // Only name and birth date hold values, so exactly two fields become drafts and the
        // address stays EMPTY.
        rule.onNodeWithText("2 von 6 Feldern beantwortet").assertExists()
        assertEquals(FieldStatus.DRAFT, status("full_name"))
        assertEquals("01.02.1990", project().fields.first { it.id == "birth_date" }.value)
        assertEquals(FieldStatus.DRAFT, status("birth_date"))
        assertEquals(FieldStatus.EMPTY, status("address"))
    }

    @Test
    fun scannedPagesAreAnalyzedIntoTheCurrentForm() {
        click("Neuen Bogen scannen")
        // Analysing with no pages keeps the capture screen in place.
        click("Seiten analysieren")
        rule.onNodeWithText("Originalseiten erfassen").assertExists()

        // Example: three captures give pages 1 to 3. Removing the second and capturing again
        // renumbers the pages to 1, 2, 3, but the image URIs keep the capture indexes 1, 3, 4.
        repeat(3) { click("Demo-Seite aufnehmen") }
        rule.onAllNodesWithText("Entfernen")[1].performScrollTo().performClick()
        click("Demo-Seite aufnehmen")
        val scan = store().vault.activeScan!!
        assertEquals(listOf(1, 2, 3), scan.pages.map { it.pageNumber })
        assertEquals(listOf(1, 3, 4).map { OriginalPageStoragePlan.appPrivateUri(scan.id, it) }, scan.pages.map { it.sourceImageUri })
        rule.onNodeWithText("Seite 3").assertExists()
        rule.onNodeWithText("Seite 4").assertDoesNotExist()
        scan.pages.forEach { rule.onNodeWithText(it.sourceImageUri).assertExists() }

        click("Seiten analysieren")
        // The first question may appear in more than one node, hence the list and the index.
        rule.onNodeWithText("Gespräch").assertExists()
        rule.onAllNodesWithText("Wie ist dein vollständiger Name?")[0].assertExists()
        assertEquals(scan.pages, project().pages)
        assertEquals("Neues Papierformular", project().title)
    }

    @Test
    fun interviewByTypingDraftsSkipsAndMarksFields() {
        click("Gespräch starten oder fortsetzen")
        answer("Erika Muster")
        assertEquals(FieldStatus.DRAFT, status("full_name"))
        rule.onNodeWithText("Erika Muster").assertExists()
        rule.onAllNodesWithText("Wann bist du geboren?")[0].assertExists()

        // "überspringen" typed as an answer skips the field instead of storing the word.
        answer("überspringen")
        assertEquals(FieldStatus.SKIPPED, status("birth_date"))
        rule.onNodeWithText("übersprungen").assertExists()

        click("Als unsicher markieren")
        assertEquals(FieldStatus.UNCERTAIN, status("address"))

        // The review button appears only once no question is left; three more answers finish the
        // run.
        rule.onNodeWithText("Zur Prüfung").assertDoesNotExist()
        listOf("0171 2345678", "ja", "Pollen").forEach(::answer)
        click("Zur Prüfung")
        rule.onNodeWithText("Prüfen & übertragen").assertExists()
    }

    @Test
    fun voiceReadsThePromptAloudAndFillsTheAnswer() {
        click("Gespräch starten oder fortsetzen")
        click("Vorlesen")
        // The TextToSpeech shadow records the last spoken text, so no audio is needed.
        assertEquals("Wie ist dein vollständiger Name?", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        click("Sprechen")
        val activity = shadowOf(rule.activity)
        // The recognizer never runs; the test feeds back a result list on the started intent, the
        // way the recognizer would.
        val started = activity.nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)
        activity.receiveResult(
            started.intent,
            Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Max Mustermann")),
        )
        rule.onNodeWithText("Max Mustermann").assertExists()
    }

    @Test
    fun reviewTransfersDraftsOntoTheOriginalBehindTheExportGate() {
        click("Gespräch starten oder fortsetzen")
        listOf("Erika Muster", "01.02.1990", "Hauptstraße 1, Berlin").forEach(::answer)
        click("Weiter zur Prüfung")
        rule.onNodeWithText("Export gesperrt").assertExists()

        click("Entwürfe aufs Original übertragen")
        listOf("full_name", "birth_date", "address").forEach { assertEquals(FieldStatus.CONFIRMED, status(it)) }
        val overlays = OriginalDocumentRenderer.buildFilledOriginal(project()).overlays
        // distinct() folds the three overlays to their page ids, so all of them must belong to the
        // first page.
        assertEquals(listOf(project().pages[0].id), overlays.map { it.pageId }.distinct())
        rule.onNodeWithText("0 vorgemerkt · 3 übertragen · 3 Overlays auf dem Original").assertExists()

        click("Unterschrift als manuell bestätigen")
        assertEquals(FieldStatus.CONFIRMED, status("signature"))
        // The gate opens only after the signature is acknowledged. The export card then names the
        // file and counts 2 pages.
        rule.onNodeWithText("Export freigegeben").assertExists()
        rule.onNodeWithText("aufnahmebogen-demo-original-filled.pdf").assertExists()
        rule.onNodeWithText("2 Seiten · 3 Overlays").assertExists()

        click("Zurück")
        // Going back and marking the current question uncertain adds a blocker, which locks the
        // gate again.
        click("Als unsicher markieren")
        click("Weiter zur Prüfung")
        rule.onNodeWithText("1 Antworten sind als unsicher markiert").assertExists()
        rule.onNodeWithText("Export gesperrt").assertExists()
    }
}
