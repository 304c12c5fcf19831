/*
 * Maps a string route held in shared mutable state to one screen composable and connects that
 * screen's callbacks to the store. Screen actions either assign route.value, which switches the
 * shown screen, or pass a change to store.update that replaces the project in the vault through
 * upsertProject. Project edits start from the project given to the constructor, not one read back
 * from the store.
 */
package art.dinkel.paperform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Shows the screen that belongs to the current route; unknown routes show nothing.
internal class CurrentRouteScreen(
    private val project: FormProject,
    private val store: PaperFormStore,
    private val route: MutableState<String>,
) {
    /**
     * As an invoke operator, an instance can be called like a composable function. Reading
     * route.value here lets Compose recompose when the route is reassigned.
     */
    @Composable
    operator fun invoke() {
        // Route strings must match these literals exactly. onScan calls startScan before it sets
        // the route to scan, so ScanScreen reads store.vault.activeScan only after the scan has
        // started.
        when (route.value) {
            "home" -> Home(
                project = project,
                profile = store.vault.profile,
                onStart = { route.value = "interview" },
                onScan = { store.startScan(); route.value = "scan" },
                onProfile = { route.value = "profile" },
                onApplyProfile = {
                    store.update { vault ->
                        vault.upsertProject(InterviewEngine.applyReusableProfileAnswers(project, store.vault.profile))
                    }
                },
            )
            "profile" -> ProfileScreen(
                profile = store.vault.profile,
                onSave = { profile ->
                    store.update { vault -> vault.withProfile(profile) }
                    route.value = "home"
                },
                onBack = { route.value = "home" },
            )
            "interview" -> Interview(
                project = project,
                onDraftAnswer = { id, answer ->
                    store.update { vault ->
                        vault.upsertProject(project.draftAnswer(id, answer))
                    }
                },
                onMarkUncertain = { id ->
                    store.update { vault ->
                        vault.upsertProject(project.markUncertain(id))
                    }
                },
                onReview = { route.value = "review" },
            )
            "scan" -> ScanScreen(
                scan = store.vault.activeScan,
                onAddPage = { store.appendDemoCapturedPage() },
                onRemovePage = { id -> store.removeCapturedPage(id) },
                onAnalyze = {
                    val completed = store.finishActiveScan()
                    if (completed != null) {
                        // The interview opens only when finishActiveScan returns a non-null
                        // result. On null the route stays on scan.
                        route.value = "interview"
                    }
                },
                onBack = { route.value = "home" },
            )
            "review" -> Review(
                project = project,
                onTransfer = {
                    store.update { vault ->
                        vault.upsertProject(project.confirmDraftsForTransfer())
                    }
                },
                onSignatureAcknowledged = {
                    store.update { vault ->
                        vault.upsertProject(project.acknowledgeManualSignature())
                    }
                },
                onBack = { route.value = "interview" },
            )
        }
    }
}
