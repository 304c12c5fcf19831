package art.dinkel.paperform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Shows the screen that belongs to the current route; unknown routes show nothing.
internal class MainActivityPaperFormAppClosure1x1(
    private val project: FormProject,
    private val store: PaperFormStore,
    private val routeDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        when (routeDelegate.value) {
            "home" -> Home(
                project = project,
                profile = store.vault.profile,
                onStart = { routeDelegate.value = "interview" },
                onScan = { store.startScan(); routeDelegate.value = "scan" },
                onProfile = { routeDelegate.value = "profile" },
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
                    routeDelegate.value = "home"
                },
                onBack = { routeDelegate.value = "home" },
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
                onReview = { routeDelegate.value = "review" },
            )
            "scan" -> ScanScreen(
                scan = store.vault.activeScan,
                onAddPage = { store.appendDemoCapturedPage() },
                onRemovePage = { id -> store.removeCapturedPage(id) },
                onAnalyze = {
                    val completed = store.finishActiveScan()
                    if (completed != null) {
                        routeDelegate.value = "interview"
                    }
                },
                onBack = { routeDelegate.value = "home" },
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
                onBack = { routeDelegate.value = "interview" },
            )
        }
    }
}
