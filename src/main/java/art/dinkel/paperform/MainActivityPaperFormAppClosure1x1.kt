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
                onContinueInterview = { routeDelegate.value = "interview" },
                onScan = { store.startScan(); routeDelegate.value = "scan" },
                onRemember = { routeDelegate.value = "profile" },
                onApplyReusableProfile = {
                    store.update { vault ->
                        vault.withProject(InterviewEngine.applyReusableProfileAnswers(project, store.vault.profile))
                    }
                },
            )
            "profile" -> ProfileScreen(
                current = store.vault.profile,
                onSave = { profile ->
                    store.update { vault -> vault.withProfile(profile) }
                    routeDelegate.value = "home"
                },
                onBack = { routeDelegate.value = "home" },
            )
            "interview" -> Interview(
                project = project,
                onAnswer = { id, answer ->
                    store.update { vault ->
                        vault.withProject(project.draftAnswer(id, answer))
                    }
                },
                onUncertain = { id ->
                    store.update { vault ->
                        vault.withProject(project.markUncertain(id))
                    }
                },
                onOpenReview = { routeDelegate.value = "review" },
            )
            "scan" -> ScanScreen(
                session = store.vault.activeScan,
                onDemoPage = { store.appendDemoCapturedPage() },
                onRemovePage = { id -> store.removeCapturedPage(id) },
                onFinish = {
                    val completed = store.finishActiveScan()
                    if (completed != null) {
                        routeDelegate.value = "interview"
                    }
                },
                onBack = { routeDelegate.value = "home" },
            )
            "review" -> Review(
                project = project,
                onConfirm = {
                    store.update { vault ->
                        vault.withProject(project.confirmDraftsForTransfer())
                    }
                },
                onManualSignature = {
                    store.update { vault ->
                        vault.withProject(project.acknowledgeManualSignature())
                    }
                },
                onBack = { routeDelegate.value = "interview" },
            )
        }
    }
}
