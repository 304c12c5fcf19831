/*
 * Hosts the Compose interface: the activity shows PaperFormApp, which keeps a PaperFormStore and a
 * route string and hands the current project to CurrentRouteScreen. The screens Home, ScanScreen,
 * ProfileScreen, Interview and Review are each laid out with Page. They fill CalmCard and HeroCard
 * with content functions that return ColumnScope lambdas, which are invoked with this. Interview
 * reads questions aloud through a TextToSpeech engine and accepts speech input.
 * OriginalPagePreview draws each field's bounds over a stylized page, colored by status.
 */
package art.dinkel.paperform

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import java.util.Locale

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { PaperFormApp() }
    }
}

/**
 * Dark page background that fades from a fixed dark color at the top into the theme background. It
 * is built once at file level and reused by every Page.
 */
private val PageBrush = Brush.verticalGradient(listOf(Color(0xFF101928), PfColor.bg))
private val CardShape = RoundedCornerShape(26.dp)
private val PillShape = RoundedCornerShape(999.dp)

@Composable
fun PaperFormApp() {
    val context = LocalContext.current
    // remember keeps one store for the lifetime of this composition, so recompositions reuse it
    // instead of creating a new store.
    val store = remember { PaperFormStore(context) }
    // Navigation starts at "home". The mutable state object itself is passed on rather than its
    // current value, so the receiver can also write it.
    val route = remember { mutableStateOf("home") }
    // The most recently upserted project counts as current, because upsertProject appends. With no
    // stored projects, the form from DemoIntakeForm.create is shown instead.
    val project = store.vault.projects.lastOrNull() ?: DemoIntakeForm.create()
    val colors = darkColorScheme(
        primary = PfColor.cyan,
        secondary = PfColor.green,
        background = PfColor.bg,
        onBackground = PfColor.text,
        surface = PfColor.surface,
        onSurface = PfColor.text
    )

    fun updateProject(next: FormProject) {
        store.update { it.upsertProject(next) }
    }

    MaterialTheme(colorScheme = colors) {
        // CurrentRouteScreen returns a function, and the trailing () invokes it right away.
        Surface(Modifier.fillMaxSize()) { CurrentRouteScreen(project, store, route)() }
    }
}

@Composable
fun Page(title: String, subtitle: String? = null, back: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    Box(Modifier.fillMaxSize().background(PageBrush)) {
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("PAPERFORM", color = PfColor.cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                    Text(title, fontSize = 29.sp, fontWeight = FontWeight.SemiBold, lineHeight = 32.sp)
                    subtitle?.let { Text(it, color = PfColor.muted, fontSize = 14.sp) }
                }
                if (back != null) {
                    OutlinedButton(onClick = back, shape = PillShape) { pageBackLabel() }
                }
            }
            content()
            Spacer(Modifier.height(18.dp))
        }
    }
}

@Composable
fun CalmCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first and fillMaxWidth is always appended, so every card spans
    // the available width.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = CardShape,
        colors = CardDefaults.cardColors(containerColor = PfColor.surface),
        border = BorderStroke(1.dp, PfColor.line)
    ) { Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = content) }
}

@Composable
fun HeroCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(34.dp),
        colors = CardDefaults.cardColors(containerColor = PfColor.surfaceHigh),
        border = BorderStroke(1.dp, PfColor.cyan.copy(alpha = 0.34f))
    ) {
        // The gradient is applied before the padding, so it fills the whole card, including the
        // padded margin.
        Column(
            Modifier.background(
                Brush.linearGradient(listOf(PfColor.cyan.copy(alpha = 0.18f), PfColor.surfaceHigh, PfColor.green.copy(alpha = 0.10f)))
            ).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

@Composable
fun Pill(label: String, color: Color = PfColor.cyan) {
    Surface(shape = PillShape, color = color.copy(alpha = 0.13f), border = BorderStroke(1.dp, color.copy(alpha = 0.45f))) {
        Text(label, Modifier.padding(horizontal = 10.dp, vertical = 6.dp), color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun Primary(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The 56dp minimum height keeps short labels at a large touch size while still letting the
    // button grow.
    Button(onClick = onClick, modifier = modifier.fillMaxWidth().heightIn(min = 56.dp), shape = RoundedCornerShape(20.dp), colors = ButtonDefaults.buttonColors(containerColor = PfColor.cyan, contentColor = Color(0xFF051012))) {
        Text(label, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun Home(project: FormProject, profile: PrivateProfile, onStart: () -> Unit, onScan: () -> Unit, onProfile: () -> Unit, onApplyProfile: () -> Unit) {
    Page("Papierbogen ausfüllen", "Erst Gespräch, dann Endübertragung aufs Original.") {
        // progress is destructured with done first, then total.
        val (done, total) = project.progress
        HeroCard { HomeHeroContent(onScan, onStart)(this) }
        CalmCard { ProjectProgressContent(project, total, done)(this) }
        CalmCard { ProfileSummaryContent(profile, onProfile, onApplyProfile)(this) }
        // Passing null highlights no field. Only the project's first page is drawn here.
        OriginalPagePreview(project, null)
    }
}

@Composable
fun ScanScreen(scan: ScanSession?, onAddPage: () -> Unit, onRemovePage: (String) -> Unit, onAnalyze: () -> Unit, onBack: () -> Unit) {
    Page("Originalseiten erfassen", "Mehrseitenscan zuerst lokal sichern, dann analysieren.", onBack) {
        // With no scan in progress, a new session object that this screen does not store is used
        // just for display, so the cards always have something to show.
        val current = scan ?: ScanSession("Neues Papierformular")
        HeroCard { ScanHeroContent(onAddPage, onAnalyze, current)(this) }
        CalmCard { CapturedPagesContent(current, onRemovePage)(this) }
        CalmCard {
            scanHelpContent()
        }
    }
}

@Composable
fun ProfileScreen(profile: PrivateProfile, onSave: (PrivateProfile) -> Unit, onBack: () -> Unit) {
    Page("Privates Profil", "Optional, lokal gespeichert, nur als Entwurf übernommen.", onBack) {
        // These states are remembered without keys, so they take the profile values from the first
        // composition only. A profile changed elsewhere while this screen stays composed is not
        // reflected here.
        val fullName = remember { mutableStateOf(profile.fullName) }
        val birthDate = remember { mutableStateOf(profile.birthDate) }
        val address = remember { mutableStateOf(profile.address) }
        val phone = remember { mutableStateOf(profile.phone) }
        val insurance = remember { mutableStateOf(profile.insurance) }
        val emergency = remember { mutableStateOf(profile.emergencyContact) }
        HeroCard { profileHeroContent() }
        CalmCard(
            content = { ProfileFormContent(onSave, fullName, birthDate, address, phone, insurance, emergency)(this) }
        )
    }
}

@Composable
fun rememberQuestionSpeaker(): TextToSpeech? {
    val context = LocalContext.current
    var tts by remember { mutableStateOf<TextToSpeech?>(null) }
    DisposableEffect(context) {
        val engine = TextToSpeech(context) { status ->
            // Switch to a German voice once the engine reports a successful start.
            if (status == TextToSpeech.SUCCESS) {
                // The callback cannot refer to engine while it is still being initialized, so it
                // goes through the state variable that is assigned just below.
                tts?.setLanguage(Locale.GERMAN)
            }
        }
        tts = engine
        // The returned object is the effect's disposal handler, which runs when the context
        // changes or the caller leaves composition.
        QuestionSpeakerRelease(engine)
    }
    return tts
}

@Composable
fun Interview(project: FormProject, onDraftAnswer: (String, String) -> Unit, onMarkUncertain: (String) -> Unit, onReview: () -> Unit) {
    Page("Gespräch", "Die App fragt, liest vor und merkt Antworten im Hintergrund vor.") {
        // A null question means the planner has nothing left to ask, which switches the screen to
        // the done card.
        val q = FormInterviewPlanner.nextQuestion(project)
        val tts = rememberQuestionSpeaker()
        // Keyed by the question's field id, so the typed or spoken draft resets to empty whenever
        // the next question appears.
        val answer = remember(q?.fieldId) { mutableStateOf("") }
        val speechLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val text = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull().orEmpty()
            if (text.isNotBlank()) answer.value = text.take(400)
        }
        HeroCard { interviewHeroContent() }
        CalmCard { ConversationContent(project)(this) }
        if (q == null) {
            HeroCard { InterviewDoneContent(onReview)(this) }
        } else {
            // first throws if no field has the question's id, so the question must name a field of
            // this project.
            val field = project.fields.first { it.id == q.fieldId }
            CalmCard(
                content = { QuestionCardContent(q, answer, onDraftAnswer, field, tts, speechLauncher, onMarkUncertain)(this) }
            )
            TextButton(onClick = onReview, modifier = Modifier.align(Alignment.CenterHorizontally)) { interviewContinueLabel() }
        }
    }
}

@Composable
fun ConversationBubble(turn: ConversationTurn) {
    // Assistant and user turns use their own bubble colors, and system turns use a faint amber.
    // The label text follows a similar split: green for the user, cyan otherwise.
    val color = when (turn.speaker) { Speaker.ASSISTANT -> PfColor.assistantBubble; Speaker.USER -> PfColor.userBubble; Speaker.SYSTEM -> PfColor.amber.copy(alpha = 0.12f) }
    val label = when (turn.speaker) { Speaker.ASSISTANT -> "PaperForm"; Speaker.USER -> "Du"; Speaker.SYSTEM -> "Status" }
    val align = if (turn.speaker == Speaker.USER) Alignment.CenterEnd else Alignment.CenterStart
    Box(Modifier.fillMaxWidth(), contentAlignment = align) {
        // System bubbles are slightly wider, at 92% of the row versus 82%. User bubbles sit at the
        // right edge and all others at the left.
        Surface(modifier = Modifier.fillMaxWidth(if (turn.speaker == Speaker.SYSTEM) 0.92f else 0.82f), shape = RoundedCornerShape(20.dp), color = color, border = BorderStroke(1.dp, PfColor.line.copy(alpha = 0.65f))) {
            Column(Modifier.padding(13.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(label, color = if (turn.speaker == Speaker.USER) PfColor.green else PfColor.cyan, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Text(turn.text, color = PfColor.text)
            }
        }
    }
}

@Composable
fun Review(project: FormProject, onTransfer: () -> Unit, onSignatureAcknowledged: () -> Unit, onBack: () -> Unit) {
    Page("Prüfen & übertragen", "Erst jetzt landen bestätigte Antworten als Overlay auf dem Original.", onBack) {
        // All three values are recomputed on each composition from the current project, so the
        // hero, export and review cards stay in step with the answers.
        val filled = OriginalDocumentRenderer.buildFilledOriginal(project)
        val gate = ExportReadiness.evaluate(project)
        val summary = ExportPackage.summary(project)
        HeroCard { ReviewHeroContent(gate, project, onTransfer, onSignatureAcknowledged, filled)(this) }
        CalmCard { ExportPackageContent(summary, gate)(this) }
        CalmCard { NeedsReviewContent(project)(this) }
        filled.originalPages.forEach { page ->
            val pageFields = project.fields.filter { it.pageId == page.id }
            // Each original page gets its own preview by narrowing a copy of the project to that
            // page and its fields, because OriginalPagePreview draws only the first page.
            OriginalPagePreview(project.copy(pages = listOf(page), fields = pageFields), null)
        }
        CalmCard { AllFieldsContent(project)(this) }
    }
}

@Composable
fun OriginalPagePreview(project: FormProject, highlightFieldId: String?) {
    // Expects at least one page, because first() throws on an empty list.
    val page = project.pages.first()
    CalmCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("Originalseite ${page.pageNumber}", fontWeight = FontWeight.SemiBold)
            Pill("Original bleibt Basis", PfColor.green)
        }
        // The 12dp padding sits inside the background, so field boxes are placed relative to the
        // inset canvas, not the rounded paper edge.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(0.707f)
                .background(Color(0xFFEDE7DC), RoundedCornerShape(18.dp))
                .padding(12.dp)
        ) {
            Canvas(Modifier.fillMaxSize()) {
                drawRect(Color(0xFFEDE7DC))
                // Eleven lines, for i from 1 to 11, split the page into twelve equal bands;
                // neither the top nor the bottom edge gets a line.
                for (i in 1 until 12) {
                    val y = i * size.height / 12
                    drawLine(Color(0xFFCEC3B4), Offset(0f, y), Offset(size.width, y), strokeWidth = 1.5f)
                }
                project.fields.filter { it.pageId == page.id }.forEach { field ->
                    val left = field.bounds.left * size.width
                    val top = field.bounds.top * size.height
                    val width = (field.bounds.right - field.bounds.left) * size.width
                    val height = (field.bounds.bottom - field.bounds.top) * size.height
                    // A highlighted field is cyan whatever its status. Otherwise confirmed is
                    // green, draft is amber, uncertain is red, and any other status gets a fixed
                    // gray-blue.
                    val color = when {
                        field.id == highlightFieldId -> PfColor.cyan
                        field.status == FieldStatus.CONFIRMED -> PfColor.green
                        field.status == FieldStatus.DRAFT -> PfColor.amber
                        field.status == FieldStatus.UNCERTAIN -> PfColor.red
                        else -> Color(0xFF506070)
                    }
                    // A faint fill at 18% alpha is drawn first, then a 3px outline in the full
                    // color on top of it.
                    drawRect(color.copy(alpha = 0.18f), Offset(left, top), androidx.compose.ui.geometry.Size(width, height))
                    drawRect(color, Offset(left, top), androidx.compose.ui.geometry.Size(width, height), style = Stroke(width = 3f))
                }
            }
            Column(Modifier.align(Alignment.BottomStart).padding(8.dp), verticalArrangement = Arrangement.Top) {
                Text("Originalscan bleibt Basis", color = Color(0xFF17212B), fontWeight = FontWeight.Bold)
                Text("Gelb = vorgemerkt · Grün = übertragen", color = Color(0xFF3A4652), fontSize = 12.sp)
            }
        }
    }
}

@Composable
fun pageBackLabel() {
    Text("Zurück")
}

@Composable
fun profileHeroContent() {
    Text("Deine Angaben bleiben auf diesem Gerät", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Text("PaperForm übernimmt sie nur als Entwurf; aufs Original kommen sie erst nach deiner Prüfung.", color = PfColor.muted)
}

@Composable
fun scanHelpContent() {
    Text("So geht's", fontWeight = FontWeight.SemiBold)
    Text("Seiten der Reihe nach aufnehmen, falsche Seiten entfernen, dann analysieren. Die Originalseiten bleiben die Basis für den Export.", color = PfColor.muted)
}

@Composable
fun interviewHeroContent() {
    Text("Eine Frage nach der anderen", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Text("Tippe, sprich oder lass dir die Frage vorlesen. Antworten bleiben Entwürfe, bis du sie prüfst.", color = PfColor.muted)
}

@Composable
fun interviewContinueLabel() {
    Text("Weiter zur Prüfung")
}
