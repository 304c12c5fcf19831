/*
 * Checks the layer below the screens. It covers a PaperFormStore that writes and rereads its vault
 * through the application context, the JSON fallbacks for stored projects, and the layout analyzer
 * with and without OCR tokens. It also checks the export gate's ordered blocker messages and how
 * answers and profiles set field statuses.
 */
package art.dinkel.paperform

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The local vault and the rules that the jobs rest on. */
@RunWith(AndroidJUnit4::class)
class VaultTest {
    /**
     * The demo form's seven field ids in order; each fallback below must reproduce exactly this
     * list.
     */
    private val demoFieldIds = listOf("full_name", "birth_date", "address", "phone", "allergy_yes", "allergy_notes", "signature")

    @Test
    fun vaultPersistsAcrossRestarts() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = PaperFormStore(context)
        // single() also asserts that a fresh vault holds only the demo project.
        val demo = store.vault.projects.single()
        // Drafting an empty phone value yields SKIPPED, not DRAFT, as the status list below shows.
        store.update { vault ->
            vault.upsertProject(demo.draftAnswer("full_name", "Erika Muster").draftAnswer("phone", "").markUncertain("address"))
                .withProfile(PrivateProfile(fullName = "Erika Muster", insurance = "AOK"))
        }
        store.startScan()
        store.appendDemoCapturedPage()
        store.appendDemoCapturedPage()

        // A second store on the same context reloads what was saved. It must equal the first
        // vault, including the profile and the two-page active scan.
        val restarted = PaperFormStore(context).vault
        assertEquals(store.vault, restarted)
        assertEquals(listOf(FieldStatus.DRAFT, FieldStatus.EMPTY, FieldStatus.UNCERTAIN, FieldStatus.SKIPPED), restarted.projects.single().fields.take(4).map { it.status })
        assertEquals(2, restarted.activeScan!!.pages.size)

        // One unreadable project entry costs only that entry, not the vault.
        val stored = JSONObject(restarted.toJson()).apply { getJSONArray("projects").put("kaputt") }
        // commit() writes synchronously, so the next store reads the altered JSON.
        context.getSharedPreferences("paperform_v1", Context.MODE_PRIVATE).edit().putString("vault", stored.toString()).commit()
        assertEquals(restarted, PaperFormStore(context).vault)
    }

    @Test
    fun storedProjectsWithoutPagesOrFieldsFallBack() {
        // A project stored with only a title gets the demo fields and two pages.
        val demo = formProjectFromJson(JSONObject("""{"title":"Alt"}"""))
        assertEquals(demoFieldIds, demo.fields.map { it.id })
        assertEquals(2, demo.pages.size)

        val page = """{"id":"p1","pageNumber":1,"sourceImageUri":"app-private://x","widthPx":10,"heightPx":20}"""
        // With pages but no fields, the demo fields are placed on the stored page, so every field
        // points to "p1".
        val analyzed = formProjectFromJson(JSONObject("""{"title":"Neu","pages":[$page]}"""))
        assertEquals(demoFieldIds, analyzed.fields.map { it.id })
        assertTrue(analyzed.fields.all { it.pageId == "p1" })
    }

    @Test
    fun layoutAnalyzerPlacesFieldsFromOcrTokensOrFallsBack() {
        val page = OriginalPage(pageNumber = 1, sourceImageUri = "app-private://p", widthPx = 2480, heightPx = 3508)
        // With token fixtures, each field id is the page id plus a fixed suffix, in form order.
        val fromTokens = LocalLayoutAnalyzer.analyze("", listOf(page), DemoOcr.fixtures(page.id))
        assertEquals("Papierformular", fromTokens.title)
        assertEquals(
            listOf("_name", "_birth", "_address", "_phone", "_allergy_yes", "_allergy_notes", "_signature").map { page.id + it },
            fromTokens.fields.map { it.id },
        )
        // The answer box sits right of its label token.
        assertEquals(PageBounds(0.71f, 0.18f, 0.96f, 0.22f).toString(), fromTokens.fields[0].bounds.toString())

        val second = page.copy(id = "second", pageNumber = 2)
        // Without tokens the demo fields are used and spread over both pages, in page order.
        val fallback = LocalLayoutAnalyzer.analyze("Bogen", listOf(page, second), emptyMap())
        assertEquals(demoFieldIds, fallback.fields.map { it.id })
        assertEquals(listOf(page.id, second.id), fallback.fields.map { it.pageId }.distinct())
    }

    @Test
    fun exportGateBlocksUntilEverythingRequiredIsConfirmed() {
        val demo = DemoIntakeForm.create()
        assertEquals(
            listOf("3 Pflichtfelder fehlen noch", "Unterschrift muss als manuelle Endprüfung bestätigt werden"),
            ExportReadiness.evaluate(demo).blockers,
        )
        // Example: three drafts, a skipped phone and an uncertain allergy field add two blockers
        // ahead of the earlier two. The missing count stays at 3 because drafts alone do not
        // satisfy required fields.
        val drafted = demo.draftAnswer("full_name", "Erika").draftAnswer("birth_date", "1.2.1990").draftAnswer("address", "Weg 1")
            .draftAnswer("phone", "überspringen").markUncertain("allergy_yes")
        val gate = ExportReadiness.evaluate(drafted)
        assertEquals(
            listOf(
                "3 Antworten sind nur vorgemerkt und noch nicht aufs Original übertragen",
                "1 Antworten sind als unsicher markiert",
                "3 Pflichtfelder fehlen noch",
                "Unterschrift muss als manuelle Endprüfung bestätigt werden",
            ),
            gate.blockers,
        )
        assertEquals(2, gate.warnings.size)

        // Answering the uncertain field, confirming the drafts and acknowledging the signature
        // clears every blocker.
        val ready = ExportReadiness.evaluate(drafted.answer("allergy_yes", "nein").confirmDraftsForTransfer().acknowledgeManualSignature())
        assertTrue(ready.canExport)
        assertEquals(emptyList<String>(), ready.blockers)
    }

    @Test
    fun answersTakeTheirStatusFromTheirKind() {
        val checkbox = DemoIntakeForm.create().fields.first { it.type == FieldType.CHECKBOX }
        // A checkbox stores "x" as CONFIRMED for "Ja", and nothing as SKIPPED for "nein". With the
        // second argument false, "vielleicht" gives UNCERTAIN.
        assertEquals("x" to FieldStatus.CONFIRMED, checkbox.answered("Ja", true).let { it.value to it.status })
        assertEquals("" to FieldStatus.SKIPPED, checkbox.answered("nein", true).let { it.value to it.status })
        assertEquals(FieldStatus.UNCERTAIN, checkbox.answered("vielleicht", false).status)

        // A blank draft skips the field, and a later markUncertain leaves it SKIPPED.
        val project = DemoIntakeForm.create().draftAnswer("full_name", " ").markUncertain("full_name")
        assertEquals(FieldStatus.SKIPPED, project.fields[0].status)

        // The profile fills the skipped name but keeps the existing birth date draft, and drafts
        // no other field.
        val profiled = InterviewEngine.applyReusableProfileAnswers(
            project.draftAnswer("birth_date", "1.2.1990"),
            PrivateProfile(fullName = "Erika Muster", birthDate = "3.4.1950"),
        )
        assertEquals("Erika Muster", profiled.fields[0].value)
        assertEquals("1.2.1990", profiled.fields[1].value)
        assertFalse(profiled.fields.drop(2).any { it.status == FieldStatus.DRAFT })
    }
}
